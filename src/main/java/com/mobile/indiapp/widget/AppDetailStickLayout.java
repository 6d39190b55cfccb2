/*
 * A header panel on an app detail page. It shows the app's icon, name, version and update time,
 * rating, size, a free tag and download buttons, and it can be clipped from the bottom as the page
 * scrolls. bindAppDetails fills the views once, and bindDownloadInfo later pushes progress to the
 * extra-data button. Callers set how much to clip through setClipAmount, which is capped by
 * getClipHeight, and switch clipping with setClipEnable. draw then paints a white background,
 * draws the children only above the clipped band and adds a fading shadow strip. setMinRange and
 * setScrollOffset move the whole view through ScrollLayout.setViewOffset.
 */
package com.mobile.indiapp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.util.BitmapUtils;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.HashMap;

public class AppDetailStickLayout extends RelativeLayout {

    /**
     * These fields are filled by ButterKnife.bind in onFinishInflate and stay null until then, so
     * bindAppDetails only works after inflation. They are package-private so the binder can assign
     * them.
     */
    @Bind(R.id.detail_icon_view) ImageView mIconView;
    @Bind(R.id.detail_name_view) TextView mNameView;
    @Bind(R.id.detail_version_time_view) TextView mVersionTimeView;
    @Bind(R.id.detail_rating_view) TextView mRatingView;
    @Bind(R.id.detail_size_view) TextView mSizeView;
    @Bind(R.id.detail_app_download_view) DownloadButton mDetailAppDownloadView;
    @Bind(R.id.detail_property_layout) LinearLayout mPropertyLayout;
    @Bind(R.id.detail_property_free_view) TextView mPropertyFreeView;

    @Bind(R.id.detail_line_view) TextView mLineView;
    @Bind(R.id.detail_data_layout) RelativeLayout mDataLayout;
    @Bind(R.id.detail_data_size_view) TextView mDataSizeView;
    @Bind(R.id.detail_data_download_view) DataDownloadButton mDataDownloadView;

    /**
     * Pixels cut from the bottom of the panel. It starts at -1 so that the first setClipAmount
     * call with any non-negative amount passes the change check.
     */
    private int clipAmount = -1;
    /**
     * The clamped amount that was last invalidated. It starts at 0, so a first clamped value of 0
     * triggers no redraw.
     */
    private int lastClipAmount;

    /**
     * Reused by every draw call. Its bottom marks where the children stop and the shadow strip
     * begins.
     */
    private RectF clipRect = new RectF();
    private Paint paint;
    /**
     * The height that is never clipped: 36dp plus the icon width. getClipHeight subtracts it from
     * the view height.
     */
    private int contentHeight;

    private Drawable shadowDrawable;
    private int shadowHeight;

    /**
     * setScrollOffset adds this to every offset, and getOffset returns it unchanged.
     */
    private int actionBarHeight;

    /**
     * When false, draw skips the white fill and the clipping, and still draws the shadow.
     */
    boolean clipEnabled;
    private Paint maskPaint;


    /**
     * All four constructors repeat the same paint, height and shadow setup, so a change here has
     * to be made in each of them.
     */
    public AppDetailStickLayout(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        actionBarHeight = getResources().getDimensionPixelSize(R.dimen.app_actionbar_height);

        shadowHeight = DisplayUtils.dpToPx(getContext(), 1.5f);
        contentHeight = DisplayUtils.dpToPx(getContext(), 36f)
                + getResources().getDimensionPixelSize(R.dimen.apps_item_icon_width);



        // The gradient runs from black at 0x30 alpha at the top to fully transparent at the
        // bottom. draw stretches it across a strip shadowHeight tall, just under the visible
        // content.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                , new int[]{
                0x30000000, 0x00000000
        });
        shadowDrawable = gradientDrawable;


    }

    public AppDetailStickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        actionBarHeight = getResources().getDimensionPixelSize(R.dimen.app_actionbar_height);

        shadowHeight = DisplayUtils.dpToPx(getContext(), 1.5f);
        contentHeight = DisplayUtils.dpToPx(getContext(), 36f)
                + getResources().getDimensionPixelSize(R.dimen.apps_item_icon_width);


        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                , new int[]{
                0x30000000, 0x00000000
        });
        shadowDrawable = gradientDrawable;
    }

    public AppDetailStickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        actionBarHeight = getResources().getDimensionPixelSize(R.dimen.app_actionbar_height);

        shadowHeight = DisplayUtils.dpToPx(getContext(), 1.5f);
        contentHeight = DisplayUtils.dpToPx(getContext(), 36f)
                + getResources().getDimensionPixelSize(R.dimen.apps_item_icon_width);


        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                , new int[]{
                0x30000000, 0x00000000
        });
        shadowDrawable = gradientDrawable;
    }

    @TargetApi(21)
    public AppDetailStickLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        actionBarHeight = getResources().getDimensionPixelSize(R.dimen.app_actionbar_height);

        shadowHeight = DisplayUtils.dpToPx(getContext(), 1.5f);
        contentHeight = DisplayUtils.dpToPx(getContext(), 36f)
                + getResources().getDimensionPixelSize(R.dimen.apps_item_icon_width);


        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM
                , new int[]{
                0x30000000, 0x00000000
        });
        shadowDrawable = gradientDrawable;
    }

    /**
     * Binding happens here because the child views exist only after inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    //绑定页面详细数据
    public void bindAppDetails(AppDetails appDetails, RequestManager requestManager, Bitmap iconBitmap, HashMap<String, String> extraStatMap, boolean autoDownload, String pageStatInfo) {

        // When a bitmap is given, it is shown as the placeholder while Glide loads the icon URL;
        // otherwise the bundled green icon is. Both branches center-crop the image and round its
        // corners by 2dp.
        if (iconBitmap != null) {
            requestManager.asDrawable().load(appDetails.getIcon())
                    .apply(((com.bumptech.glide.request.RequestOptions) com.bumptech.glide.request.RequestOptions.placeholderOf(BitmapUtils.bitmapToDrawable(getContext(), iconBitmap))
                            .centerCrop())
                            .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DisplayUtils.dpToPx(getContext(), 2f))))
                    .into(mIconView);
        } else {
            requestManager.asDrawable().load(appDetails.getIcon())
                    .apply(((com.bumptech.glide.request.RequestOptions) com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.app_green_icon)
                            .centerCrop())
                            .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DisplayUtils.dpToPx(getContext(), 2f))))
                    .into(mIconView);
        }
        mNameView.setText(appDetails.getTitle());
        // The score is halved before display, so a stored score of 9 shows as "4.5".
        float rating = appDetails.getRateScore() / 2f;
        mRatingView.setText(String.valueOf(rating));
        mSizeView.setText(appDetails.getSize());
        String versionString = getResources().getString(R.string.detail_version_time, appDetails.getVersionName(), appDetails.getUpdatetime());
        Spannable spannable = new SpannableString(versionString);
        // The formatted string must contain a "|". That one character is made bold and light grey.
        // Without it, i is -1 and setSpan is given a negative range.
        int i = versionString.indexOf("|");
        spannable.setSpan(new StyleSpan(Typeface.BOLD), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(0xffd0d0d0), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mVersionTimeView.setText(spannable);

        // This only turns the free tag on; nothing in this class hides it again.
        if ("free".equals(appDetails.getPrice())) {
            mPropertyFreeView.setVisibility(View.VISIBLE);
        }

        // The app download button is bound only when there is a download address. autoDownload
        // then calls performClick, which runs the button's own click listener as if the user had
        // tapped it.
        if(!TextUtils.isEmpty(appDetails.getDownloadAddress())) {
            mDetailAppDownloadView.bindApp(appDetails, pageStatInfo, extraStatMap);
            if (autoDownload) {
                mDetailAppDownloadView.performClick();
            }
        }

        // The divider and the extra-data row appear only when an extra file id exists. Otherwise
        // they keep whatever visibility the layout gave them.
        if (!TextUtils.isEmpty(appDetails.getExtraFileId())) {
            mLineView.setVisibility(View.VISIBLE);
            mDataLayout.setVisibility(View.VISIBLE);
            mDataSizeView.setText(appDetails.getExtraFileSize());
            mDataDownloadView.setApp(appDetails);
        }
    }

    //绑定数据下载详细数据
    public void bindDownloadInfo(DownloadTaskInfo downloadInfo, int source, int downloadCount) {
        // Progress goes only to the extra-data button; the app download button is not touched
        // here.
        mDataDownloadView.updateDownloadInfo(downloadInfo, source, downloadCount);
    }

    /**
     * The raw amount is compared first, then clamped into [0, getClipHeight()]. For example, with
     * a height of 300 and contentHeight 120, an amount of 250 becomes 180, and only the band from
     * y 120 to 300 is invalidated. Repeating 250 passes the first check again, because 250 != 180.
     * The lastClipAmount check is what stops that repeat from redrawing.
     */
    public void setClipAmount(int amount) {
        if (amount != clipAmount) {
            clipAmount = ColorUtil.clamp(amount, 0, getClipHeight());

            if (lastClipAmount != clipAmount) {
                invalidate(0, getHeight() - clipAmount, getWidth(), getHeight());
                lastClipAmount = clipAmount;
            }
        }
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * This depends on getHeight(), so it is only meaningful after layout.
     */
    public int getClipHeight() {
        return getHeight() - contentHeight;
    }

    /**
     * Only the top strip is invalidated, because the divider line drawn in clip mode sits at y =
     * shadowHeight.
     */
    public void setClipEnable(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
        invalidate(0, 0, getWidth(), shadowHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        // The matrix is saved so that the translate before the shadow is undone by the final
        // restoreToCount.
        final int restoreCount = canvas.save(Canvas.MATRIX_SAVE_FLAG);
        clipRect.set(0, 0, getWidth(), getHeight());

        shadowDrawable.setBounds(0, 0, getWidth(), shadowHeight);


        // The children stop shadowHeight above the clip edge. With a height of 300, a clip of 180
        // and a 3px shadow, the bottom becomes 117 and the shadow fills 117 to 120. This is
        // computed in both branches, so the shadow moves with clipAmount even when clipping is
        // off.
        clipRect.bottom -= clipAmount + shadowHeight;
        if (clipEnabled) {
            // The outer clip keeps the white fill and everything after it above the clipped band.
            canvas.clipRect(0, 0, getWidth(), getHeight() - clipAmount);
            paint.setColor(Color.WHITE);
            canvas.drawRect(clipRect, paint);



            // The children are drawn only inside clipRect. Restoring this inner save afterwards
            // lets the divider line be drawn outside it.
            final int restoreCount1 = canvas.save(Canvas.CLIP_SAVE_FLAG);
            canvas.clipRect(clipRect);
            super.draw(canvas);
            canvas.restoreToCount(restoreCount1);
            paint.setColor(0x30000000);
            canvas.drawLine(0, shadowHeight, getWidth(), shadowHeight, paint);
        } else {
            super.draw(canvas);
        }

        // The drawable's bounds start at y 0, so translating to clipRect.bottom places the strip
        // directly under the children.
        canvas.translate(0, clipRect.bottom);
        shadowDrawable.draw(canvas);

        canvas.restoreToCount(restoreCount);
    }

    /**
     * Starts the info block at the content's resting offset, level with the scroll view.
     */
    public void setMinRange(int minRange) {
        ScrollLayout.setViewOffset((View) this, (float) minRange);
    }

    public void setScrollOffset(int offset) {
        // For example, an actionBarHeight of 150 and an offset of -40 pass 110 to
        // ScrollLayout.setViewOffset.
        ScrollLayout.setViewOffset((View) this, (float) (actionBarHeight + offset));
    }

    /**
     * This returns only the action bar height, not the last offset given to setScrollOffset.
     */
    public int getOffset() {
        return actionBarHeight;
    }

    OnLayoutChangedListener layoutChangedCallback;

    public void setOnLayoutChangedCallback(OnLayoutChangedListener listener) {
        this.layoutChangedCallback = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The listener is told only when the bounds actually changed, and it receives the same
        // parent-relative coordinates as onLayout.
        if (changed && layoutChangedCallback != null) {
            layoutChangedCallback.onLayoutChanged(l, t, r, b);
        }

    }

    public interface OnLayoutChangedListener {
        void onLayoutChanged(int left, int top, int right, int bottom);
    }
}
