/*
 * Hosts a file manager fragment in its own layout. start opens it with an otherwise empty intent,
 * so the fragment receives no arguments.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.FileManagerFragment;
import com.obogeap.mogen.R;

public class FileManagerActivity extends BaseActivity {

    private FileManagerFragment fileManagerFragment;

    public static void start(Context context) {
        // No new-task flag is set, so the context should be an activity.
        Intent intent = new Intent(context, FileManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools_file_manager_activity_main);

        fileManagerFragment = FileManagerFragment.newInstance();
        // The container here is the root of the file manager layout, not the shared empty root
        // container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.linearLayout_file_manager_root_layout, fileManagerFragment).commit();
    }

}
