package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.AppUpdateActivity;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.download.core.DownloadManager;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;
import java.util.Map;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {
    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void toolsTabCountsUpdatesAndUpdateAllQueuesThem() {
        StoreServer server = StandIn.start();
        List<Map<String, Object>> apps = server.apps("app");
        for (int i = 0; i < 3; i++) {
            int latest = Integer.parseInt((String) apps.get(i).get("versionCode"));
            // the first two are older than the catalog's version, the third is current
            ToolsScreens.install((String) apps.get(i).get("packageName"), i < 2 ? latest - 1 : latest, "old");
        }
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        ToolsScreens.runAppScan();
        MainActivity main = ToolsScreens.openToolsTab();

        TextView count = main.findViewById(R.id.view_tools_home_update_count);
        StandIn.waitUntil(() -> count.getText().toString().startsWith("2 "));
        System.out.println("COUNT " + count.getText() + " " + server.requests());
        TextView phone = main.findViewById(R.id.view_tools_home_phone_size_status);
        System.out.println("PHONE " + phone.getText());
        LinearLayout icons = main.findViewById(R.id.view_tools_home_app_update_icon);
        assertEquals(2, icons.getChildCount());

        main.findViewById(R.id.view_tools_home_update_all).performClick();
        for (int i = 0; i < 3; i++) {
            String id = (String) apps.get(i).get("publishId");
            StandIn.waitUntil(() -> DownloadManager.getInstance().getTaskInfo(id) != null);
            System.out.println("TASK " + i + " " + DownloadManager.getInstance().getTaskInfo(id));
        }
        AppUpdateActivity updates = ToolsScreens.follow(main, AppUpdateActivity.class);
        RecyclerView list = updates.findViewById(R.id.view_app_update);
        System.out.println("ITEMS " + list.getAdapter().getItemCount());
    }
}
