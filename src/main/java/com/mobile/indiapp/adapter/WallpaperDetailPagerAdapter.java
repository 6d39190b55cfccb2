/*
 * Pages wallpapers in a ViewPager of zoomable PhotoViews and keeps the owning fragment's save and
 * set buttons in step with the current page. Pages are inflated empty in instantiateItem; the
 * picture is loaded only in setPrimaryItem, which records the last primary page in boundPage so
 * repeated calls for the same page do nothing. When the fragment's pageType is not 10001, the page
 * shows the remote big thumbnail and may log event 10022; otherwise it shows the fragment's local
 * file. destroyItem clears the drawable before detaching, and POSITION_NONE rebuilds every page on
 * a data change.
 */
package com.mobile.indiapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.indiapp.bean.Wallpaper;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.fragment.WallpaperDetailFragment;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.Logger;
import com.obogeap.mogen.R;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class WallpaperDetailPagerAdapter extends PagerAdapter {

    private List<Wallpaper> wallpapers;

    private String logFormat;

    WallpaperDetailFragment fragment;

    private RequestManager glideManager;

    /**
     * Identity of the page object last handled by setPrimaryItem; compared with != so only a
     * different page object starts a load.
     */
    private Object boundPage;

    public WallpaperDetailPagerAdapter(WallpaperDetailFragment fragment, List<Wallpaper> wallpapers, RequestManager glideManager) {
        this.fragment = fragment;
        this.wallpapers = wallpapers;
        this.glideManager = glideManager;
    }

    public void setLogFormat(String logFormat) {
        this.logFormat = logFormat;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero pages.
        return wallpapers == null || wallpapers.isEmpty() ? 0 : wallpapers.size();
    }

    /**
     * 创建PageView
     *
     * @param container   Pager所属Layout
     * @param position    Pager的位置
     * @return            Pager
     */
    public View createPageView(ViewGroup container, int position) {
        // Inflated with attachToRoot false and added by hand, so the page view itself is returned
        // and matched by identity in isViewFromObject.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.wallpapery_detail_item_layout, container, false);
        container.addView(view);
        return view;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        Logger.log("Wallpapers", "destroyItem position" + position);
        final View viewLayout = ((View) object);
        final PhotoView photoView = (PhotoView) viewLayout.findViewById(R.id.wallpaper_detail_photo_view);
        // Clearing the drawable before removal drops the page's hold on the loaded image.
        photoView.setImageDrawable(null);
        container.removeView(viewLayout);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // the big picture is loaded once for each page that becomes primary
        if (object != boundPage) {
            View mCurrenView = (View) object;
            // A null page returns before boundPage is assigned, so the next call with a real page
            // still loads.
            if (mCurrenView == null) {
                return;
            }
            final PhotoView photoView = (PhotoView) mCurrenView.findViewById(R.id.wallpaper_detail_photo_view);
            String url;
            if (fragment.pageType != 10001) {
                // Both buttons are enabled first, then save alone may be disabled. It is disabled
                // when the task for this wallpaper's publish id reports isStateFive() and its file
                // still exists, or reports isRunning(). Example: an isStateFive() task whose file
                // was deleted leaves save enabled; with no task both stay enabled.
                fragment.mSaveView.setEnabled(true);
                fragment.mSetView.setEnabled(true);

                Wallpaper wallpaper = wallpapers.get(position);
                DownloadTaskInfo taskInfo = DownloadManager.getInstance().getTaskInfo(wallpaper.getPublishId());
                if(taskInfo != null){
                  if (taskInfo.isStateFive()) {
                      if (FileUtils.fileExists(taskInfo.getFilePath())) {
                          fragment.mSaveView.setEnabled(false);
                      }else{
                          fragment.mSaveView.setEnabled(true);
                      }
                  } else if(taskInfo.isRunning()){
                      fragment.mSaveView.setEnabled(false);
                  }
                }

                url = wallpaper.getThumbBigPictureUrl();
                glideManager.asDrawable()
                        .load(url)
                        .apply(RequestOptions.placeholderOf(R.drawable.wallpaper_ic_big_default))
                        .into(new RemoteWallpaperTarget(this, photoView, photoView));
                // Event 10022 is sent only when a log format is set, with each "ID" replaced by
                // the wallpaper id; because of the boundPage check it fires once per change of
                // primary page.
                if(!TextUtils.isEmpty(logFormat)){
                    StatisticsManager.getInstance().logEvent("10022",
                            logFormat.replace("ID", wallpaper.getId()+""), null, null);
                }
            } else {//显示本地已下载图片
                // The local branch loads fragment.filePath regardless of position, into a
                // WallpaperImageTarget that drives the fragment's loading layout.
                glideManager.asDrawable()
                        .load(new File(fragment.filePath))
                        .into(new WallpaperImageTarget(this, photoView, photoView));
            }
        }
        // Later calls for the same page skip loading.
        boundPage = object;
    }


}
