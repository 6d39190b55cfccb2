/*
 * Shows video files as a vertical list inside the shared file-manager page. The file type set in
 * onCreate is later used in onActivityCreated, after the base class has prepared the list view and
 * header. At that point the files of that type are loaded and checkedFiles is handed to the
 * adapter.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.mobile.indiapp.adapter.FileManagerVideoRecycleAdapter;
import com.obogeap.mogen.R;

/**
 *  file manager 视频类型的fragment
 */
public class FileManagerVideoFragment extends FileManagerFilePageCommonFragment {


    /**
     * Fragments are built with no arguments; the file type is set in onCreate() rather than passed in.
     */
    public static FileManagerVideoFragment newInstance() {
        return new FileManagerVideoFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // video file type
        fileType = 5;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The video list has no pull-to-refresh; the files are loaded once during setup.
        rlFileManagerCommon.setPullRefreshEnabled(false);
        rlFileManagerCommon.setLayoutManager(new LinearLayoutManager(context));


        // spacingDecoration comes from the base class and sets the gap between rows.
        rlFileManagerCommon.addItemDecoration(spacingDecoration);


        fileHeaderText.setText(R.string.file_manager_video_file_type);
        // Glide is bound to this fragment, so the thumbnail requests follow the fragment's
        // lifecycle.
        adapter = new FileManagerVideoRecycleAdapter(context,fileType,Glide.with(FileManagerVideoFragment.this));
        // Loading comes first so that setFiles receives the checkedFiles filled for this type.
        loadFilesForType(fileType);
        adapter.setFiles(checkedFiles);
        rlFileManagerCommon.setAdapter(adapter);
    }
}
