/*
 * Shows wallpaper files in a two-column grid inside the shared file-manager page. onCreate sets
 * the file type. onActivityCreated runs after the base class has prepared the list and header,
 * then pads the list, builds the adapter, loads the files of that type and gives the adapter
 * checkedFiles. Finally it attaches the layout manager, the item spacing and the adapter.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;

import com.bumptech.glide.Glide;
import com.mobile.indiapp.adapter.FileManagerWallpaperRecycleAdapter;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.widget.BasicItemDecoration;
import com.obogeap.mogen.R;

/**
 *  file Manager wallpaper 类型的fragment
 */
public class FileManagerWallpaperFragment extends FileManagerFilePageCommonFragment {


    /**
     * Fragments are built with no arguments; the file type is set in onCreate() rather than passed in.
     */
    public static FileManagerWallpaperFragment newInstance() {
        return new FileManagerWallpaperFragment();
    }


    /**
     * Two-column grid manager, created in onActivityCreated and kept as a field.
     */
    GridLayoutManager layoutManager;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // wallpaper file type
        fileType = 2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The wallpaper list has no pull-to-refresh; the files are loaded once during setup.
        rlFileManagerCommon.setPullRefreshEnabled(false);
        LayoutInflater.from(context).inflate(R.layout.tools_file_manager_file_recycleview_item_header_layout,null,false);

        // A 10dp side padding, converted to pixels, keeps the grid off the screen edges; the list
        // has no top or bottom padding.
        int margin = DisplayUtils.dpToPx(context,10);

        rlFileManagerCommon.setPadding(margin,0,margin,0);
        fileHeaderText.setText(R.string.file_manager_wallpaper_file_type);
        layoutManager = new GridLayoutManager(context,2);
        adapter = new FileManagerWallpaperRecycleAdapter(context,fileType,Glide.with(context));

        // Loading comes before setFiles, so the adapter receives checkedFiles for this type.
        loadFilesForType(fileType);
        adapter.setFiles(checkedFiles);

        rlFileManagerCommon.setLayoutManager(layoutManager);

        // The item spacing comes from a dimension resource, not from the 10dp padding above.
        rlFileManagerCommon.addItemDecoration(new BasicItemDecoration(context,context.getResources().getDimensionPixelSize(R.dimen.file_manager_wallpaper_item_margin)));
        rlFileManagerCommon.setAdapter(adapter);
    }
}
