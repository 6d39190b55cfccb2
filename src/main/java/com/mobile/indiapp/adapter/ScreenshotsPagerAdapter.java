/*
 * Pages full-size screenshots in a ViewPager whose pages are zoomable PhotoViews. instantiateItem
 * only inflates and attaches an empty page; the image is loaded in setPrimaryItem, so a page
 * receives its picture once it becomes the current page. destroyItem clears the drawable before
 * detaching the page. Tapping a photo calls onBackPressed on the owning fragment's activity.
 * getItemPosition answers POSITION_NONE so all pages are rebuilt whenever the adapter reports a
 * change.
 */
package com.mobile.indiapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.indiapp.fragment.ScreenshotsFragment;
import com.mobile.indiapp.util.Logger;
import com.obogeap.mogen.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ScreenshotsPagerAdapter extends android.support.v4.view.PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {

    private List<String> imageUrls;

    ScreenshotsFragment fragment;

    private RequestManager glideManager;

    public ScreenshotsPagerAdapter(ScreenshotsFragment fragment, List<String> imageUrls, RequestManager glideManager) {
        this.fragment = fragment;
        this.imageUrls = imageUrls;
        this.glideManager = glideManager;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero pages.
        return imageUrls == null || imageUrls.isEmpty() ? 0 : imageUrls.size();
    }

    /**
     * 创建PageView
     *
     * @param container   Pager所属Layout
     * @param position    Pager的位置
     * @return            Pager
     */
    public View createPageView(ViewGroup container, int position) {
        // Inflated with attachToRoot false and added by hand, so the returned object is the page
        // view itself, which isViewFromObject compares by identity.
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
        // POSITION_NONE tells ViewPager that no existing page keeps its place, so after
        // notifyDataSetChanged every page is destroyed and created again.
        return POSITION_NONE;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        View mCurrenView = (View) object;
        if (mCurrenView != null) {
            final PhotoView photoView = (PhotoView) mCurrenView.findViewById(R.id.wallpaper_detail_photo_view);
            // The tap listener is set here, so a page reacts to taps only after it has been
            // primary once.
            photoView.setOnPhotoTapListener(this);
            // Each call starts a new Glide load for the current position into a
            // ScreenshotPageTarget wrapping this page's PhotoView, with the large default image as
            // placeholder.
            glideManager.asDrawable()
                    .load(imageUrls.get(position))
                    .apply(RequestOptions.placeholderOf(R.drawable.wallpaper_ic_big_default))
                    .into(new ScreenshotPageTarget(this, photoView, photoView));
        }

    }


    @Override
    public void onPhotoTap(View view, float x, float y) {
        fragment.activity.onBackPressed();
    }


}
