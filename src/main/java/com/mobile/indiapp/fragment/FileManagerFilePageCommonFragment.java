/*
 * Base for the file manager's per-type pages: inflates one shared layout with a list, a header and
 * dividers, and keeps the entries of one download directory as CheckableFile objects.
 * loadFilesForType rebuilds checkedFiles from the directory for a type, and handleUpdateUI passes
 * that list to the adapter. MultiDeleteSwitchEvent switches checkbox mode on or off, and
 * UpdateFileItemUIEvent reloads the directory and resets selection. adapter and fileType are not
 * assigned here and must be set before either event arrives.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.adapter.CheckableFileAdapter;
import com.mobile.indiapp.bean.CheckableFile;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.event.MultiDeleteSwitchEvent;
import com.mobile.indiapp.event.UpdateFileItemUIEvent;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.widget.GridSpacingItemDecoration2;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件管理各个功能的页面的Fragment的父类，加入EventBug(首页和每一个子功能模块都要接到它的通知)
 */
public abstract class FileManagerFilePageCommonFragment extends Fragment {

    @Bind(R.id.recyclerview_setting_file_manager_common)
    XRecyclerView rlFileManagerCommon;
    @Bind(R.id.divider_view_bg)
    View dividerViewBg;
    @Bind(R.id.file_header_text)
    TextView fileHeaderText;
    @Bind(R.id.divider_line)
    View dividerLine;
    @Bind(R.id.file_manager_header_content_layout)
    LinearLayout fileManagerHeaderContentLayout;

    // RecyclerView 适配器
    protected CheckableFileAdapter adapter;
    // 要加载的默认目录文件列表
    protected File[] currentFiles;
    // 当前加载的目录
    protected File currentDir;
    //当前加载的文件类型
    protected int fileType;
    // 上下文对象
    protected Context context;
    /**
     * Rebuilt by setupDecoration on every view creation; this class only builds and stores it and
     * does not attach it to the list.
     */
    protected GridSpacingItemDecoration2 spacingDecoration;
    /**
     * One CheckableFile per entry of the last loaded directory; it is public and is given to the
     * adapter in handleUpdateUI.
     */
    public List<CheckableFile> checkedFiles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs once when the fragment is created, so the context and the event-bus registration
        // stay in place until the matching unregister in onDestroyView().
        super.onCreate(savedInstanceState);
        this.context = getContext();
        //加入 EventBug
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every subclass inflates this same layout, so all pages get the same bound views.
        View rootView = inflater.inflate(R.layout.tools_file_manager_music_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // onCreate already registered, and registering an object twice makes EventBus throw, so
        // this only registers again when onDestroyView has unregistered and the view is being
        // recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //初始化RecycleView的间隔设置
        setupDecoration();
        return rootView;
    }

    private void setupDecoration() {
        // The 12dp value converted to pixels is used for the first two spacing arguments and zero
        // for the other two.
        spacingDecoration = new GridSpacingItemDecoration2(context, 1);
        int padding = DisplayUtils.dpToPx(context, 12f);
        spacingDecoration.setSpacing(padding, padding, 0, 0);
    }


    /**
     * 按文件类型加载对应下载目录中的文件
     */
    protected void loadFilesForType(int fileType) {
        // The type is mapped to a download directory path; an empty or null path ends the load and
        // leaves the previous currentDir, currentFiles and checkedFiles as they were.
        String fileDir = DownloadFileUtils.getDownloadDirByType(fileType);
        if (TextUtils.isEmpty(fileDir)) return;
        currentDir = new File(fileDir);
        // listFiles returns null when the path is not a readable directory, and the load then
        // stops. currentDir has already been replaced, but the old file lists are kept.
        if (currentDir == null || currentDir.listFiles() == null) return;
        // The list is emptied before it is refilled, so a reload never adds the same files twice.
        // For example, a directory holding 3 files always ends up as exactly 3 entries.
        if (checkedFiles.size() != 0) {
            checkedFiles.clear();
        }
        // listFiles is called again here, and its order is not guaranteed, so the list order can
        // change between reloads.
        currentFiles = currentDir.listFiles();
        for (int i = 0; i < currentFiles.length; i++) {
            checkedFiles.add(new CheckableFile(currentFiles[i]));
        }
    }

    /**
     * 切换多选框的显示状态
     */
    @Subscribe
    public void handleMulitDelete(MultiDeleteSwitchEvent event) {
        // Relies on adapter already being assigned. Every page still on the bus gets this event,
        // so all pages switch checkbox mode together.
        adapter.setSelectMode(event.showCheckbox);
        Logger.log("event", getClass().getSimpleName() + "---收到event-----ShowCheckboxEvent---------是否显示多选框--" + event.showCheckbox);
    }

    @Subscribe
    public void handleUpdateUI(UpdateFileItemUIEvent event) {
        // Order matters: the directory is read again after the files are deleted, then the adapter
        // gets the new list and is redrawn, and only after that are its selection and select mode
        // reset.
        loadFilesForType(fileType);
        adapter.setFiles(checkedFiles);
        adapter.notifyDataSetChanged();
        adapter.clearSelection();
        adapter.setSelectMode(false);
        Logger.log("event", getClass().getSimpleName() + "---收到event-----UpdateFileItemUI-----");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the bus registration made at creation or view creation, so a destroyed page no longer
        // receives events.
        EventBus.getDefault().unregister(this);

    }
}
