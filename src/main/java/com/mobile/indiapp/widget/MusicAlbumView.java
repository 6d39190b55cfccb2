/*
 * Inflates the music album item layout into itself and exposes its cover image, song text, singer
 * text and item container through getters, so that callers fill and wire them. The lookups run in
 * both constructors, so the getters return the views as soon as the object exists.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obogeap.mogen.R;

public class MusicAlbumView  extends FrameLayout{
    private ImageView ivCover;
    private TextView tvSong;
    private TextView tvSinger;
    private RelativeLayout layoutItem;

    public MusicAlbumView(Context context) {
        super(context);
        initViews(context);
    }

    public MusicAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true, rootView is this frame, and the lookups search the inflated
        // children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.discover_music_item_layout , this , true);
        ivCover = (ImageView) rootView.findViewById(R.id.iv_cd_cover);
        tvSong = (TextView) rootView.findViewById(R.id.tv_song);
        tvSinger = (TextView) rootView.findViewById(R.id.tv_singer);
        layoutItem = (RelativeLayout) rootView.findViewById(R.id.layout_music_item);
    }

    public ImageView getIvCDCover() {
        return ivCover;
    }

    public TextView getTvSong() {
        return tvSong;
    }

    public TextView getTvSinger() {
        return tvSinger;
    }

    public RelativeLayout getLayoutItem() {
        return layoutItem;
    }
}
