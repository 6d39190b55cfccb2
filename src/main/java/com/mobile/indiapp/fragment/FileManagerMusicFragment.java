/*
 * Music page of the file manager. onCreate fixes fileType at 4, and onActivityCreated then sets up
 * a vertical list without pull-to-refresh, labels the shared header text and attaches a
 * FileManagerMusicRecycleApater built for that type. The list view, header text, spacing
 * decoration, adapter field, checkedFiles and loadFilesForType all come from
 * FileManagerFilePageCommonFragment.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.indiapp.adapter.FileManagerMusicRecycleApater;
import com.obogeap.mogen.R;

public class FileManagerMusicFragment extends FileManagerFilePageCommonFragment {

    public static FileManagerMusicFragment newInstance() {
        FileManagerMusicFragment fragment = new FileManagerMusicFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so it overrides whatever the base class sets, and before onActivityCreated() uses it
        // for the adapter and the file load.
        fileType = 4;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The page has no pull-to-refresh, so its list changes only through the load below.
        rlFileManagerCommon.setPullRefreshEnabled(false);
        rlFileManagerCommon.setLayoutManager(new LinearLayoutManager(context));

        rlFileManagerCommon.addItemDecoration(spacingDecoration);

        View view = LayoutInflater.from(context).inflate(R.layout
                .tools_file_manager_file_recycleview_item_header_layout, null, false);
        view.findViewById(R.id.file_manager_header_content_layout).setPadding(0,0,0,0);
        view.findViewById(R.id.divider_line).setVisibility(View.INVISIBLE);
        TextView textView = (TextView) view.findViewById(R.id.file_header_text);

        fileHeaderText.setText(R.string.file_manager_music_file_type);
        // The file load for this type runs first; the adapter is given checkedFiles after it and
        // is attached to the list last.
        adapter = new FileManagerMusicRecycleApater(context,fileType);
        loadFilesForType(fileType);
        adapter.setFiles(checkedFiles);
        rlFileManagerCommon.setAdapter(adapter);
    }
}
