/*
 * Drives the search screen from the main header and checks each stage against StandIn's server.
 * The first four top apps appear as hot words, typing shows a hint popup with the matching titles,
 * and the search button lists those results and sends the keyword. A result opens the app detail,
 * a query without matches shows the no-data hint, and an empty query sends no search request.
 * Expected texts come from the server's data, while StoreScreens launches the screens, collects
 * their texts and clicks.
 */
package com.mobile.indiapp.fragment;

import static com.mobile.indiapp.fragment.StoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.activity.SearchActivity;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/** Search from the header bar: hot words, hints while typing, results opening the detail, no match, empty query. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SearchTest {
    @After
    public void stop() {
        // StandIn is started inside the test, so stopping it here keeps the next test from
        // inheriting it; JUnit runs this even after a failed assertion.
        StandIn.stop();
    }

    @Test
    public void searchShowsHotWordsHintsAndResultsThatOpenTheDetail() {
        StandIn.start();
        MainActivity main = main();
        main.findViewById(R.id.view_search_layout).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        SearchFragment fragment = fragment(search, SearchFragment.class);
        List<String> hotWords = StandIn.server().top("app").stream().limit(4)
                .map(a -> ((String) a.get("title")).substring(6)).collect(Collectors.toList());
        assertTrue(StandIn.waitUntil(() -> texts(search.findViewById(R.id.flow_layout)).containsAll(hotWords)));

        EditText input = (EditText) search.findViewById(R.id.search_edit_text);
        input.setText("cha");
        List<String> matches = titles(StandIn.server().search("cha"));
        // hintPopup stays null until the fragment builds it, so the null check comes first.
        assertTrue(StandIn.waitUntil(() -> fragment.hintPopup != null && fragment.hintPopup.isShowing()
                && texts(fragment.hintPopup.getContentView()).containsAll(matches)));

        search.findViewById(R.id.search_button).performClick();
        assertTrue(StandIn.waitUntil(() -> texts(search.findViewById(R.id.search_recyclerview)).containsAll(matches)));
        assertEquals("cha", StandIn.server().last("/app/search").params.get("keyword"));
        click(search.findViewById(R.id.search_recyclerview), matches.get(0));
        next(search, AppDetailActivity.class);

        input.setText("zzz");
        search.findViewById(R.id.search_button).performClick();
        String noMatch = search.getString(R.string.search_no_data_hint, "zzz");
        assertTrue(StandIn.waitUntil(() -> texts(search.findViewById(R.id.search_recyclerview)).contains(noMatch)));

        int searches = (int) StandIn.server().requests().stream().filter("/app/search"::equals).count();
        input.setText("");
        search.findViewById(R.id.search_button).performClick();
        // The condition never holds, so this only lets the wait run out. That gives any search
        // request from the empty query time to reach the server before the count is compared.
        StandIn.waitUntil(() -> false);
        assertEquals(searches, StandIn.server().requests().stream().filter("/app/search"::equals).count());
    }
}
