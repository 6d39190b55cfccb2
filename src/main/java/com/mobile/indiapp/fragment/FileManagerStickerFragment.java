/*
 * Shows sticker files in a three-column grid inside the shared file-manager page. onCreate sets
 * fileType. onActivityCreated then uses the fields that the base class prepared in its own
 * onActivityCreated to set up the list, load the files of that type and give the adapter
 * checkedFiles.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.mobile.indiapp.adapter.FileManagerStickerFileRecyleAdapter;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.widget.BasicItemDecoration;
import com.obogeap.mogen.R;

/**
 *  file Manager  sticker 类型的fragment
 */
public class FileManagerStickerFragment extends FileManagerFilePageCommonFragment {


    /**
     * Fragments are built with no arguments; the file type is set in onCreate() rather than passed in.
     */
    public static FileManagerStickerFragment newInstance() {
        return new FileManagerStickerFragment();
    }


    /**
     * Kept as a field so the grid layout manager stays reachable after setup.
     */
    GridLayoutManager layoutManager;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sticker file type
        fileType = 7;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The sticker list has no pull-to-refresh; the files are loaded once during setup.
        rlFileManagerCommon.setPullRefreshEnabled(false);
        layoutManager = new GridLayoutManager(context,3);
        rlFileManagerCommon.setLayoutManager(layoutManager );


        // One 6dp value, converted to pixels for the screen, sets the list's side padding, its
        // negative top padding and all four insets of each item.
        int margin = DisplayUtils.dpToPx(context,6);

        rlFileManagerCommon.setPadding(margin,-margin,margin,0);
        fileHeaderText.setText(R.string.file_manager_sticker_file_type);
        adapter = new FileManagerStickerFileRecyleAdapter(context,fileType, Glide.with(context));

        // loadFilesForType runs before setFiles, so the adapter receives checkedFiles after they
        // have been loaded for this type.
        loadFilesForType(fileType);
        adapter.setFiles(checkedFiles);

        rlFileManagerCommon.addItemDecoration(new BasicItemDecoration(context,margin,margin,margin,margin));
        rlFileManagerCommon.setAdapter(adapter);
    }
}
