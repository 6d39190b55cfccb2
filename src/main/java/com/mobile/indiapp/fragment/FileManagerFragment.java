/*
 * Hosts the file manager screen: a ViewPager of five typed child pages linked to a sliding tab
 * strip, a header with a right button, and a bottom delete bar. Each FileSelectedListEvent carries
 * a file type and its selected files; handleMulitDelete stores one list per type and shows the
 * combined count and size. The delete button deletes every stored file, posts
 * UpdateFileItemUIEvent so the child pages reload, clears the stored selection, then flips
 * multiDeleteEnabled and broadcasts MultiDeleteSwitchEvent. The fragment joins the bus in onCreate
 * or onViewCreated and leaves it in onDestroyView.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.indiapp.event.FileSelectedListEvent;
import com.mobile.indiapp.event.MultiDeleteSwitchEvent;
import com.mobile.indiapp.event.UpdateFileItemUIEvent;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.SlidingTabLayout;
import com.obogeap.mogen.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileManagerFragment extends ResultStateFragment implements ViewPager.OnPageChangeListener {


    @Bind(R.id.sliding_file_manager_tab)
    SlidingTabLayout mSlidingFileManagerTab;
    @Bind(R.id.viewpager_file_manager)
    ViewPager mViewpagerFileManager;
    @Bind(R.id.textview_file_manager_item_selected_title)
    TextView textviewFileManagerItemSelectedTitle;
    @Bind(R.id.button_tools_file_manager_delete_all)
    Button buttonToolsFileManagerDeleteAll;
    @Bind(R.id.rl_file_manager_delete_all_layout)
    RelativeLayout rlFileManagerDeleteAllLayout;
    @Bind(R.id.file_manager_shader)
    View fileManagerShader;

    /**
     * Set from getActivity() in onCreate and used for resources, size formatting and preferences,
     * so it is only valid from onCreate onward.
     */
    Context context;
    /**
     * Created in createHeaderBar and configured in onActivityCreated, which therefore depends on
     * createHeaderBar having run first; onClick also rewrites its right-button text.
     */
    ChildHeaderBar headerBar17;
    private FileManagerPagerAdapter pagerAdapter;
    public String logTag;

    //对外公布的方法，提供静态的方法生成一个FileManagerFragment的实例
    public static FileManagerFragment newInstance() {
        return new FileManagerFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        //加入 EventBug
        EventBus.getDefault().register(this);
        //调试的标记
        logTag = getClass().getSimpleName();
    }


    @Override
    protected HeaderBar createHeaderBar(Context context) {
        headerBar17 = new ChildHeaderBar(getActivity());
        return headerBar17;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tools_file_manager_fragment_main, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //加载Title集合
        Resources resources = context.getResources();
        // The order of these titles fixes the page positions in FileManagerPagerAdapter.getItem,
        // and their count of five sets getCount.
        String[] titles = new String[]{
                resources.getString(R.string.tools_file_manager_music),
                resources.getString(R.string.tools_file_manager_video),
                resources.getString(R.string.tools_file_manager_sticker),
                resources.getString(R.string.tools_file_manager_wallpaper),
                resources.getString(R.string.tools_file_manager_ringtone),
        };
        //自定义headerBar的样式
        headerBar17.setTitle(context.getResources().getString(R.string.file_manager));
        headerBar17.hideDownloadNotice();
        headerBar17.setRightButtonVisible(true);
        headerBar17.setRightButtonText(getString(R.string.download_menu_delete));
        // The header's right button gets a listener built around this fragment.
        headerBar17.setRightButtonListener(new FileManagerHeaderClickListener(FileManagerFragment.this));


        //设置携带Fragment的ViewPager
        pagerAdapter = new FileManagerPagerAdapter(getChildFragmentManager(), titles);
        mViewpagerFileManager.setAdapter(pagerAdapter);
        //设置ViewPager的滑动监听器
        mViewpagerFileManager.addOnPageChangeListener(this);
        // With five pages, a limit of 4 on each side keeps all five child fragments alive
        // whichever tab is shown, so every page stays registered and receives the update and
        // switch events.
        mViewpagerFileManager.setOffscreenPageLimit(4);
        mViewpagerFileManager.setCurrentItem(0);

        //设置 tab 的样式并关联 ViewPager
        mSlidingFileManagerTab.setCustomTabView(R.layout.discover_tab_item_text_layout, R.id.tab_desc);
        mSlidingFileManagerTab.setDividerColors(Color.TRANSPARENT);
        mSlidingFileManagerTab.setViewPager(mViewpagerFileManager);


        //设置底部"删除  0B"默认禁用状态
        buttonToolsFileManagerDeleteAll.setSelected(true);
    }

    /**
     * The three page-change callbacks are empty, so registering this fragment as a listener
     * changes nothing on scroll or selection.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreate runs once, so if the view is recreated it is onViewCreated that registers the
        // fragment again.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    /**
     * Flipped only in onClick and copied to preferences under key_multi_delete_switch; it decides
     * whether the bottom bar and shader are shown.
     */
    boolean multiDeleteEnabled = false;
    private List<File> selectedFiles = new ArrayList<>();
    private int selectedFileType;
    /**
     * One selection list per file type; ConcurrentHashMap rejects null values, so an event with a
     * null fileList throws in put.
     */
    private Map<Integer, List<File>> selectedFilesByType = new ConcurrentHashMap<>();

    @Subscribe
    public void handleMulitDelete(FileSelectedListEvent event) {
        //更新当前的选中的数据
        selectedFileType = event.fileType;
        // A new event for a type replaces that type's earlier list instead of adding to it.
        selectedFiles = event.fileList;
        //通过 selectedFileType 将每一种类型文件对应的选中的数量和大小都分发进
        selectedFilesByType.put(selectedFileType, selectedFiles);

        //重新计算Map集合中目标数据的总大小和数量
        long countSize = 0l;
        int count = 0;
        if (selectedFilesByType != null) {
            for (int index : selectedFilesByType.keySet()) {
                List<File> appArrayList = selectedFilesByType.get(index);
                count += appArrayList.size();
                for (File file : appArrayList) {
                    countSize += file.length();
                }
            }
        }
        // formatFileSize turns the byte total into a short readable size for the current locale.
        String resultSize = Formatter.formatFileSize(context, countSize);
        //底部字体的文本内容设置
        String itemSelectedTitle = getString(R.string.app_manager_app_uninstall_all_count, String.valueOf(count), resultSize);
        textviewFileManagerItemSelectedTitle.setText(Html.fromHtml(itemSelectedTitle));
        //设置底部删除按钮的状态
        buttonToolsFileManagerDeleteAll.setSelected(count == 0);


        Logger.log("event", logTag + "--收到event------FileSelectedListEvent---文件类型---" + selectedFileType + "-----对应的选中选中的条数----" + selectedFiles.size() + "---总共包含的文件类型----" + selectedFilesByType.size());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Guards against a second register, which EventBus rejects by throwing, because onCreate
        // has already registered when the view is first created.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick(R.id.button_tools_file_manager_delete_all)
    public void onClick() {
        // Files are deleted before UpdateFileItemUIEvent is posted, because the child pages
        // re-read their directories while handling it. The subscribers use the default posting
        // thread mode, so the reload finishes before post returns.
        deleteSelectedFiles();
        //通知各个对应的子页面更新自己(每一个子Fragment都要接这个消息)
        EventBus.getDefault().post(new UpdateFileItemUIEvent());
        //清除已选中的数据
        selectedFilesByType.clear();

        //设置总大小和总数量为0
        String itemSelectedTitle = getString(R.string.app_manager_app_uninstall_all_count, String.valueOf(0), "0KB");
        textviewFileManagerItemSelectedTitle.setText(Html.fromHtml(itemSelectedTitle));

        //设置HeaderBar的按钮内容和删除框是否显示
        headerBar17.setRightButtonText("Delete");
        // Each click flips the mode. The child pages have just left select mode while handling the
        // update event, and the switch event below then sets their checkbox mode to the new value.
        multiDeleteEnabled = !multiDeleteEnabled;
        //发布事件，通知各个 Fragment 显示或隐藏 CheckBox
        EventBus.getDefault().post(new MultiDeleteSwitchEvent(multiDeleteEnabled));
        AppPreferences.putBoolean(context, "key_multi_delete_switch", multiDeleteEnabled);
        rlFileManagerDeleteAllLayout.setVisibility(multiDeleteEnabled ? View.VISIBLE : View.GONE);
        fileManagerShader.setVisibility(multiDeleteEnabled ? View.VISIBLE : View.GONE);
    }

    // 删除所有已选中的文件
    private void deleteSelectedFiles() {
        // With no stored selection nothing is deleted. Otherwise every file in every type's list
        // is deleted.
        if (selectedFilesByType != null && selectedFilesByType.size() != 0) {
            for (int index : selectedFilesByType.keySet()) {
                List<File> fileArrayList = selectedFilesByType.get(index);
                for (File file : fileArrayList) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view built by the superclass is bound here so the fields are set before
        // onActivityCreated uses them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 控制页面Pager的适配器
     */
    static class FileManagerPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;

        /**
         * titles must hold exactly the five titles in page order, because getCount and
         * getPageTitle read from this array.
         */
        public FileManagerPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Positions must follow the order of the titles array built in onActivityCreated(): music,
                    // video, sticker, wallpaper, ringtone.
                    return FileManagerMusicFragment.newInstance();
                case 1:
                    return FileManagerVideoFragment.newInstance();
                case 2:
                    return FileManagerStickerFragment.newInstance();
                case 3:
                    return FileManagerWallpaperFragment.newInstance();
                case 4:
                    return FileManagerRingtoneFragment.newInstance();
            }
            // Reached only for positions outside 0 to 4, which getCount excludes while titles has
            // five entries.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be below titles.length, or the array access throws.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

}
