/*
 * Handles a tap on a keyword view whose tag holds a KeyWord. Jump type 0 fills the search box with
 * the word, moves the cursor to its end, sets the search source to 2 and runs the search. Jump
 * type 1 opens SpecialDetailsActivity with the keyword's data source, and other types do nothing.
 */
package com.mobile.indiapp.fragment;

import android.text.TextUtils;
import android.view.View;

import com.mobile.indiapp.activity.SpecialDetailsActivity;
import com.mobile.indiapp.bean.KeyWord;

/**
 * Click the keyword event listener.
 */
class SearchKeywordClickListener implements View.OnClickListener
{
    final SearchFragment fragment;

    SearchKeywordClickListener(SearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {


        // The view's tag must be a KeyWord; a different type throws ClassCastException and a null
        // tag fails at getJumpType.
        KeyWord keyword = (KeyWord) v.getTag();

        fragment.needSuggest = false;
        if (keyword.getJumpType() == 0) {
            String text = keyword.getWord();
            // An empty word does nothing, although needSuggest has already been cleared.
            if (!TextUtils.isEmpty(text)) {
                fragment.searchInput.setText(text);
                fragment.searchInput.setSelection(text.length());
                fragment.searchSource = 2;
                fragment.search();
            }
        } else if (keyword.getJumpType() == 1) {
            SpecialDetailsActivity.start(fragment.context,keyword.getDataSource());
        }

    }
}
