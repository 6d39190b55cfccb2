/*
 * Shows an app's detail page whose header collapses as the content scrolls. On binding, it either
 * reveals the content at once over an opaque white background or keeps the root transparent and
 * shows an opening icon. setUpScrollRange turns dimension resources into the collapse range of the
 * root ScrollLayout. Two scroll listeners then connect the views: the root's offset becomes a 0–1
 * progress that tints the header and its icons, and the inner scroll view's movement drives the
 * root's offset. An empty result can send the user back to MainActivity.
 */
package com.mobile.indiapp.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.widget.ColorUtil;
import com.mobile.indiapp.widget.ObservableScrollView;
import com.mobile.indiapp.widget.ScrollLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.FloatEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obogeap.mogen.R;

public class AppDetailFragment extends AppDetailBaseFragment {

    /**
     * Static factory that returns a new instance with no arguments set.
     */
    public static AppDetailFragment reportEntry() {
        return new AppDetailFragment();
    }


    /**
     * Runs the base binding first, then branches on blurEnabled. Without blur, the page gets an
     * opaque white background and submitRating reveals the content. With blur, the root stays
     * transparent and the opening view shows the icon bitmap when one is set, or a default
     * drawable otherwise.
     */
    @Override
    protected void onBindListeners() {
        super.onBindListeners();
        if (!blurEnabled) {
            rootView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            submitRating();
        } else {
            rootView.setBackgroundColor(Color.TRANSPARENT);
            mHeaderLayout.setBackgroundResource(R.drawable.app_detail_title_bg);
            if (icon != null) {
                mOpenIconView.setImageBitmap(icon);
            } else {
                mOpenIconView.setImageResource(R.drawable.app_green_icon);
            }
            loadRecommend();
        }
    }


    /**
     * Both runnables go through the shared handler, 100 ms and 200 ms after this call, so they run
     * after binding has returned.
     */
    private void loadRecommend() {
        handler.postDelayed((new Runnable() {
            public void run() {
            }
        }), 100L);
        handler.postDelayed(
                (new Runnable() {
                    public void run() {

                    }
                }), 200L);
    }

    /**
     * Copies the view's current params, places it at left i and top j, and sets its height to k.
     * An ImageView becomes a k-by-k square, and any other view spans the screen width. For
     * example, an ImageView with i=10, j=20, k=48 ends up 48×48 at (10, 20).
     */
    private void layoutView(View view, int i, int j, int k) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                view.getLayoutParams());
        margin.setMargins(i, j, i + margin.width, j + margin.height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        layoutParams.height = k;
        if (view instanceof ImageView) {
            layoutParams.width = k;
        } else {
            layoutParams.width = DisplayUtils.getScreenWidth(activity);
        }
        view.setLayoutParams(layoutParams);
    }


    /**
     * Does nothing unless AndroidUtils2.isFragmentAlive(this) holds. Otherwise it makes the
     * header, top image, info and scroll views visible and binds the app info before the opening
     * layout is removed.
     */
    final void submitRating() {
        if (!AndroidUtils2.isFragmentAlive(this)) {
            return;
        }

        mHeaderLayout.setBackgroundResource(R.drawable.app_detail_title_bg);
        mTopImgLayout.setVisibility(View.VISIBLE);
        mAppInfoLayout.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.VISIBLE);
        bindAppInfo();
        // On API 11 and above, the opening layout fades out over 300 ms and is set GONE when the
        // fade ends, since a view at alpha 0 still takes layout and touches. On older levels it is
        // hidden at once.
        if (Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator localObjectAnimator = ObjectAnimator.ofObject(mOpenLayout, "alpha", new FloatEvaluator(), new Object[]{Integer.valueOf(1), Integer.valueOf(0)});
            localObjectAnimator.setDuration(300L);
            localObjectAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mOpenLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            localObjectAnimator.start();
        } else {
            mOpenLayout.setVisibility(View.GONE);
        }
        handler.postDelayed(new Runnable() {
            public void run() {
            }
        }, 300L);
    }

    /**
     * Pixel sizes written by setUpScrollRange; each reads 0 until that runs.
     */
    private int bigHeaderHeight;
    int topImageOffset;
    int normalHeaderHeight;
    int actionBarHeight;

    /**
     * Worked example with illustrative pixels: big=300, normal=200, action bar=56, 192dp=192px.
     * Then topImageOffset=(300−192)/2=54, and the range is 144 to 244. The scroll view starts at
     * offset 144, the top image is shifted up by 54, and the info layout's minimum is also 144.
     */
    @Override
    protected void setUpScrollRange() {
        bigHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.app_detail_big_height);
        // Half the height left over after a 192dp image in the big header; applied negatively, it
        // centres the top image vertically.
        topImageOffset = (bigHeaderHeight - DisplayUtils
                .dpToPx(getContext(), 192.0F)) / 2;
        normalHeaderHeight = getResources().getDimensionPixelOffset(
                R.dimen.app_detail_normal_height);
        actionBarHeight = getResources().getDimensionPixelOffset(
                R.dimen.app_actionbar_height);
        rootView.setRange(normalHeaderHeight - actionBarHeight, bigHeaderHeight
                - actionBarHeight);
        ScrollLayout.setViewOffset(mScrollView, rootView.getMinRange());
        ScrollLayout.setViewOffset(mTopImgLayout, -topImageOffset);
        mAppInfoLayout.setMinRange(rootView.getMinRange());
    }


    /**
     * Runs on every scroll event. It loads the header drawable anew and overlays it, SRC_OVER,
     * with white whose alpha ColorUtil.applyAlpha derives from progress.
     */
    private void applyHeaderAlpha(float progress) {

        Drawable mSolidDrawable = getResources().getDrawable(
                R.drawable.app_detail_title_bg);
        mSolidDrawable.setColorFilter(
                ColorUtil.applyAlpha(progress, 0xffffffff),
                PorterDuff.Mode.SRC_OVER);
        mHeaderLayout.setBackgroundDrawable(mSolidDrawable);
    }

    /**
     * Halving progress caps the black tint on the four header icons at half weight. The title
     * appears only when progress equals exactly 1, which in onScroll means offset is 0.
     */
    private void applyTitleAlpha(float progress) {
        int alpha = ColorUtil.applyAlpha(progress * 0.5f, 0xff000000);
        mHeadBackView.setColorFilter(alpha, PorterDuff.Mode.SRC_ATOP);
        mHeadDownloadView.setColorFilter(alpha, PorterDuff.Mode.SRC_ATOP);
        mHeadSearchView.setColorFilter(alpha, PorterDuff.Mode.SRC_ATOP);
        mHeadShareView.setColorFilter(alpha, PorterDuff.Mode.SRC_ATOP);
        if (progress == 1) {
            mHeadTitleView.setVisibility(View.VISIBLE);
        } else {
            mHeadTitleView.setVisibility(View.GONE);
        }
    }


    /**
     * Connects the two scroll sources: the root layout's movement drives the header tint, and the
     * inner scroll view's movement pushes the root layout's offset.
     */
    @Override
    protected void onBindListeners2() {
        rootView.setOnScrollListener(new ScrollLayout.OnScrollListener() {

            public void onScroll(float percentage, int offset) {
                // Example with a range of 100: offset 100 gives progress 0, offset 40 gives 0.6,
                // offset 0 gives 1, and any offset above 100 is clamped to 0 by the max.
                int height = rootView.getRange();
                // The header collapses while the content moves up from minRange to the top.
                float mScrollY = Math.max(0, height - offset);
                // This divides by the range, which comes from setRange in setUpScrollRange and must be
                // non-zero.
                float progress = mScrollY / height;
                applyHeaderAlpha(progress);
                applyTitleAlpha(progress);
            }
        });

        mScrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(ObservableScrollView view, int x, int scrollY, int oldX, int oldY) {
                // Ignores the scroll arguments and recomputes from view positions. For example,
                // recommend top 500 plus view offset 144 minus content height 400 gives 244, so
                // the root scrolls to 244. A result of zero or less leaves the root as it is.
                int offset = (int) (mRecommendView.getTop()
                        + ScrollLayout.getViewOffset(mScrollView) - mAppInfoLayout.getContentHeight());
                if (offset > 0) {
                    rootView.scrollToOffset(offset);
                }
            }
        });
    }

    /**
     * Repeats the same offset calculation after the base handling, so the header also follows
     * changes reported through this hook and not only through the scroll view listener.
     */
    @Override
    protected void onScrollChanged() {
        super.onScrollChanged();
        int offset = mRecommendView.getTop()
                + (int) ScrollLayout.getViewOffset(mScrollView) - mAppInfoLayout.getContentHeight();
        if (offset > 0) {
            rootView.scrollToOffset(offset);
        }
    }

    /**
     * After the base shows its empty state, a set returnHome flag starts MainActivity and finishes
     * the host activity.
     */
    @Override
    public void showEmpty() {
        super.showEmpty();
        if (returnHome) {
            MainActivity.start(activity);
            getActivity().finish();
        }

    }
}
