/*
 * Shows an app's screenshots in a RecyclerView that repeats them over and over: getItemCount
 * reports a fixed 1000 rows whenever a URL list exists, and bindScreenshot wraps each row back
 * onto the real list with a modulo. Each bind loads the image as a bitmap through Glide into a
 * ScreenshotLoadTarget and attaches a ScreenshotClickListener carrying the real index. The
 * constructor also turns a semicolon-separated string into customUrls, filling empty entries from
 * imageUrls when both lists have the same length.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ScreenshotsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<String> imageUrls;
    ArrayList<String> customUrls;
    private RequestManager glideManager;
    int thumbWidth;

    public ScreenshotsAdapter(Context context, RequestManager glideManager, ArrayList<String> imageUrls, String customUrls) {
        this.context = context;
        this.glideManager = glideManager;
        this.imageUrls = imageUrls;

        // 192 dp converted to pixels for this context, computed once at construction.
        thumbWidth = DisplayUtils.dpToPx(this.context, 192.0f);

        if (!TextUtils.isEmpty(customUrls)) {
            // String.split drops trailing empty strings, so "a;;b" gives three entries but "a;b;;"
            // gives two, which can make the size check below fail.
            String[] urls = customUrls.split(";");
            if (urls.length != 0) {
                this.customUrls = new ArrayList<>(Arrays.asList(urls));

                // imageUrls must be non-null whenever customUrls is non-empty, because its size is
                // read here.
                int imageSize = this.imageUrls.size();
                int customSize = this.customUrls.size();
                // When the counts differ no fallback happens and customUrls keeps its empty
                // entries.
                if (customSize == imageSize) {
                    // empty entries fall back to the matching image url
                    for (int i = 0; i < imageSize; i++) {
                        if (TextUtils.isEmpty(this.customUrls.get(i))) {
                            this.customUrls.set(i, this.imageUrls.get(i));
                        }
                    }
                }

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createScreenshotViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindScreenshot((ScreenshotsAdapter.ScreenshotViewHolder) holder, position);
    }

    public ScreenshotViewHolder createScreenshotViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item layout's root are not applied;
        // the RecyclerView supplies default layout params when the view is added.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_screenshots_item_layout, null);
        ScreenshotViewHolder holder = new ScreenshotViewHolder(contentView);
        return holder;
    }

    /**
     * imageUrls must hold at least one URL because its size is the modulo divisor. Example: with 5
     * URLs, row 12 shows index 2, and the click listener also receives 2, not 12.
     */
    public void bindScreenshot(ScreenshotViewHolder holder, int position) {
        // the screenshots repeat over the fixed item count
        int realPosition = position % imageUrls.size();
        String url = imageUrls.get(realPosition);
        glideManager.asBitmap().load(url)
                .apply(RequestOptions.placeholderOf(R.drawable.details_default))
                .into(new ScreenshotLoadTarget(this, holder));
        holder.itemView.setOnClickListener(new ScreenshotClickListener(this, realPosition));
    }


    class ScreenshotViewHolder extends RecyclerView.ViewHolder {

        ImageView picture;

        public ScreenshotViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.detail_screenshots_pic_view);
        }
    }

    /**
     * Only forwards to the base attach hook; the override below casts first, so every holder this
     * adapter sees must be a ScreenshotViewHolder.
     */
    public void onViewAttachedToWindowHolder(ScreenshotViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewAttachedToWindowHolder(((ScreenshotViewHolder) holder));
    }

    @Override
    public int getItemCount() {
        // A fixed 1000 rows, independent of how many URLs there are, together with the modulo in
        // bindScreenshot, repeats the screenshots in order; a null list gives 0.
        return imageUrls == null ? 0 : 1000;
    }
}
