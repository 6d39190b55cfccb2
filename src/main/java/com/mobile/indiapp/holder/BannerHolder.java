/*
 * Shows one banner image, loaded from its URL with a default banner placeholder and center-crop,
 * and on tap hands the banner's jump URL to ShareUtil.handleJumpUrl.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mobile.indiapp.bean.Variety;
import com.mobile.indiapp.util.ShareUtil;
import com.obogeap.mogen.R;

public class BannerHolder extends BaseBannerHolder implements View.OnClickListener
{
    private ImageView imageView;

    private com.bumptech.glide.RequestManager glide;
    private Variety banner;
    private Context context;

    public BannerHolder(Context context, View itemView, com.bumptech.glide.RequestManager glide)
    {
        super(itemView);
        bindViews(context, glide);
    }

    private void bindViews(Context context, com.bumptech.glide.RequestManager glide)
    {
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        this.glide = glide;
        this.context = context;
    }

    public void bind(Variety data)
    {
        // Null data leaves the previous banner in place; the click listener is attached only once
        // a banner has been bound.
        if (data != null)
        {
            imageView.setOnClickListener(this);
            banner = data;
            glide.asDrawable().load(banner.imgUrl).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.common_default_banner).centerCrop()).into(imageView);
        }
    }

    @Override
    public void onClick(View v)
    {
        // A tap does nothing unless a banner is bound and its image URL is non-empty; the jump
        // itself uses jumpUrl.
        if (banner != null && !TextUtils.isEmpty(banner.imgUrl))
        {
            ShareUtil.handleJumpUrl(context, banner.jumpUrl, "1");
        }
    }
}
