/*
 * A sticker tile in a three-column grid, with share and download buttons. The two-argument
 * constructor inflates the layout, binds the views with ButterKnife and makes the image square at
 * a third of the screen width minus the spacing. Callers set the request manager and the
 * statistics context before calling bindSticker, which takes the sticker from the list, sets the
 * download icon and loads the thumbnail. While attached, the tile listens to DownloadDispatcher
 * and switches to the finished icon when this sticker's task reaches the state isStateFiveCode
 * checks.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.activity.DiscoverStickerDetailActivity;
import com.mobile.indiapp.bean.Sticker;
import com.mobile.indiapp.common.BackgroundThread;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.dispatch.DownloadDispatcher;
import com.mobile.indiapp.download.dispatch.DownloadTaskListener;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.glide.GlideContextTransform;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.ArrayList;

/**
 * 贴纸列表分享、下载跳转详情页的控件
 * <br>1.设置控件尺寸和显示图片
 * <br>2.设置点击事件，跳转详情页
 */
public class StickerImageView extends FrameLayout implements View.OnClickListener, DownloadTaskListener {

    @Bind(R.id.iv_sticker_src)
    ImageView mIvStickerSrc;//贴纸图片

    @Bind(R.id.iv_sticker_share)
    ImageView mIvStickerShare;//分享按钮

    @Bind(R.id.iv_sticker_download)
    ImageView mIvStickerDownload;//下载按钮

    private int imageSize;//贴纸图片尺寸
    private FrameLayout.LayoutParams imageLayoutParams;

    private com.bumptech.glide.RequestManager requestManager;

    private ArrayList<Sticker> stickers;
    private int currentIndex;//当前贴纸在列表的位置
    String fromWhere;//用于统计，记录从列表的哪一个进去的贴纸详情页
    int categoryId;//分类ID，用于分类详情页跳转详情页的统计
    int specialId;//专题ID，用于专题详情页跳转详情页的统计
    Sticker sticker;//该控件对应的那个贴纸

    private StickerClickListener clickListener;//点击贴纸事件的监听器

    public interface StickerClickListener {
        public void onStickerClick();
    }

    public StickerImageView(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
         // Registered for the time the view is attached and removed on detach, so status changes
         // are applied only while the view is attached.
         DownloadDispatcher.getInstance().addTaskListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
         DownloadDispatcher.getInstance().removeTaskListener(this);
         // Clearing the request manager makes bindSticker return early until setRequestManager is
         // called again.
         requestManager = null;

    }

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initView because bindSticker, the detail-page start and the Glide
        // transform all use this field.
        this.context=context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.discover_sticker_image_layout, this, true);
        ButterKnife.bind(this, view);

        //根据3列重新计算图片尺寸
        int spaceDp = (int) context.getResources().getDimension(R.dimen.discover_sticker_top_new_recommend_space);
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // Four gaps sit around three columns, and the dimension is read in pixels and truncated.
        // With a 1080px screen and 12px spacing: (1080 - 48) / 3 = 344px per side; integer
        // division drops any remainder.
        imageSize = (screenWidth - spaceDp * 4) / 3;
        imageLayoutParams = new LayoutParams(imageSize, imageSize);
        mIvStickerSrc.setLayoutParams(imageLayoutParams);
        mIvStickerDownload.setOnClickListener(this);
        mIvStickerShare.setOnClickListener(this);
        mIvStickerSrc.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // An image tap goes to the external listener when one is set, instead of opening the
        // detail page. Share runs ShareRunnable on a background thread.
        switch (view.getId()) {
            case R.id.iv_sticker_src:
                if (clickListener != null) {
                    clickListener.onStickerClick();
                } else {
                    // The detail page receives the whole list and the current index, plus a
                    // statistics string whose {optype} is still unfilled.
                    DiscoverStickerDetailActivity.start(context, fromWhere, buildStatUrl(fromWhere, categoryId, specialId), stickers, currentIndex);
                }
                break;
            case R.id.iv_sticker_share:
                BackgroundThread.execute(new ShareRunnable(this));
                break;
            case R.id.iv_sticker_download:
                String statUrl = buildStatUrl(fromWhere, categoryId, specialId);
                // Download fills {optype} with 1. An unrecognised fromWhere gives an empty string,
                // which stays empty.
                statUrl = statUrl.replace("{optype}", "1");
                DownloadHelper.downloadSticker(sticker, statUrl);
                break;
        }
    }

    /**
     * 生成统计地址
     *
     * @param fromWhere  贴纸图片所在列表的类型，比如精选
     * @param categoryId 贴纸分类的ID
     * @param albumId    合辑的ID
     * @return 统计地址
     */
    public static String buildStatUrl(String fromWhere, int categoryId, int albumId) {
        // Top, New, Category and Album match case-sensitively; the stickerHome values ignore case.
        // A null or unknown fromWhere returns an empty string. Example: Category with id 7 gives
        // 75_8_{optype}_7_0.
        String url = "";
        if ("Top".equals(fromWhere)) {
            url = "75_6_{optype}_0_0";
        } else if ("New".equals(fromWhere)) {
            url = "75_7_{optype}_0_0";
        } else if ("Category".equals(fromWhere)) {
            url = "75_8_{optype}_categoryId_0";
            url = url.replace("categoryId", String.valueOf(categoryId));
        } else if ("stickerHomeCategory".equalsIgnoreCase(fromWhere)) {
            url = "75_4_{optype}_{categoryid}_0";
            url = url.replace("{categoryid}", String.valueOf(categoryId));
        } else if ("stickerHomeAlbum".equalsIgnoreCase(fromWhere)) {
            url = "75_5_{optype}_{albumid}_0";
            url = url.replace("{albumid}", String.valueOf(albumId));
        } else if ("stickerHomeNew".equalsIgnoreCase(fromWhere)) {
            url = "75_3_{optype}_0_0";
        } else if ("stickerHomeTop".equalsIgnoreCase(fromWhere)) {
            url = "75_2_{optype}_0_0";
        } else if ("stickerHomeRecommend".equalsIgnoreCase(fromWhere)) {
            url = "75_1_{optype}_0_0";
        } else if ("Album".equals(fromWhere)) {
            url = "75_9_{optype}_{albumid}_0";
            url = url.replace("{albumid}", String.valueOf(albumId));
        }
        return url;
    }

    /**
     * 根据情况，刷新下载按钮的图标
     */
    public void refreshDownloadIcon() {
        if (mIvStickerDownload != null) {
            String tag = (String) mIvStickerDownload.getTag();
            // The tag holds the publish id once the sticker is known to be downloaded. A missing
            // or different tag shows the download icon; a matching tag shows the finished icon.
            // sticker is read only when the tag is non-empty.
            if (TextUtils.isEmpty(tag) || !tag.equals(sticker.getPublishId())) {
                mIvStickerDownload.setImageResource(R.drawable.discover_sticker_dowbload_btn);
            } else {
                mIvStickerDownload.setImageResource(R.drawable.sticker_download_finish);
            }
        }
    }

    /**
     * 设置下载按钮的tag
     */
    public void setImageTag(String tag) {
        // Empty tags are ignored, leaving any earlier tag in place.
        if (mIvStickerDownload != null&&!TextUtils.isEmpty(tag)) {
            mIvStickerDownload.setTag(tag);
        }
    }

    Context context;

    /**
     * 绑定贴纸
     *
     * @param stickers 贴纸列表
     * @param index    当前贴纸在列表的位置
     */
    public void bindSticker(ArrayList<Sticker> stickers, int index) {
        //当前所隶属的activity已经销毁了，就不loadImage了
        if (!AndroidUtils2.isActivityAlive(context)) {
            return;
        }
        // Both the image view and a request manager are needed. The manager is null until
        // setRequestManager is called, and again after detach.
        if (mIvStickerSrc == null || requestManager == null) {
            return;
        }
        this.stickers = stickers;
        currentIndex = index;
        // index must be valid for the list; the list is kept so the detail page can page through
        // it.
        Sticker sticker2 = stickers.get(index);
        sticker = sticker2;
        // Only downloaded stickers get a tag, which refreshDownloadIcon then compares with the
        // publish id.
        if (Sticker.isDownloaded(sticker2)) {
            sticker2 = this.sticker;
            setImageTag(sticker2.getPublishId());
        }
        refreshDownloadIcon();

        // Shows a placeholder until the thumbnail loads, applies GlideContextTransform, then
        // cross-fades in over 300ms.
        requestManager.asDrawable().load(sticker.getThumbPictureUrl())
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.sticker_default_icon).transform(new GlideContextTransform(context)))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300)).into(mIvStickerSrc);
    }


    @Override
    public void onTaskAdded(DownloadTaskInfo downloadInfo) {

    }

    @Override
    public void onTaskProgress(DownloadTaskInfo downloadInfo, int downloadState) {

    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo downloadInfo, int state, int errorCode) {
        // Tasks for other stickers are skipped by matching the task's unique id against the
        // publish id. Only the state isStateFiveCode accepts changes the icon; other states leave
        // it as it is.
        if (downloadInfo==null||sticker==null){
            return;
        }
        String taskId=downloadInfo.getUniqueId();
        if (TextUtils.isEmpty(taskId)||!taskId.equals(sticker.getPublishId())){
            return;
        }
        if ( downloadInfo.isStateFiveCode(state)){

            mIvStickerDownload.setImageResource(R.drawable.sticker_download_finish);
        }
    }

    /**
     * When this is set, image taps call the listener instead of opening the detail page.
     */
    public void setOnStickerImageClickListener(StickerClickListener listener) {
        clickListener = listener;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    /**
     * Must be called before bindSticker, and again after each detach.
     */
    public void setRequestManager(com.bumptech.glide.RequestManager requestManager2) {
        requestManager = requestManager2;
    }

}
