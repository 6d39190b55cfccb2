/*
 * Ringtone page of the file manager. onCreate fixes fileType at 3, and onActivityCreated sets up a
 * vertical list without pull-to-refresh, labels the shared header text and attaches a
 * FileManagerRingtoneRecycleAdapter built for that type. The list and helpers come from
 * FileManagerFilePageCommonFragment.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.mobile.indiapp.adapter.FileManagerRingtoneRecycleAdapter;
import com.obogeap.mogen.R;

public class FileManagerRingtoneFragment extends FileManagerFilePageCommonFragment {

    public static FileManagerRingtoneFragment newInstance() {
        FileManagerRingtoneFragment fragment = new FileManagerRingtoneFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so that onActivityCreated() builds the adapter and loads the files for ringtones.
        fileType = 3;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rlFileManagerCommon.setPullRefreshEnabled(false);
        rlFileManagerCommon.setLayoutManager(new LinearLayoutManager(context));

        rlFileManagerCommon.addItemDecoration(spacingDecoration);

        fileHeaderText.setText(R.string.file_manager_ringtone_file_type);
        // The adapter uses the fileType set in onCreate. The load for that type runs before
        // checkedFiles is handed over and before the adapter is attached.
        adapter = new FileManagerRingtoneRecycleAdapter(context,fileType);
        loadFilesForType(fileType);
        adapter.setFiles(checkedFiles);
        rlFileManagerCommon.setAdapter(adapter);

    }
}
