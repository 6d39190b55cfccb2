/*
 * Shows a bird image that bobs up and down with its frame animation running while the view is
 * visible, and stops both when it is hidden. The child is found in onFinishInflate(), so
 * setVisibility() depends on the view being inflated from a layout that holds a child with id
 * progress_bird. The same translate animation object is reused on every show.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obogeap.mogen.R;

public class LoadingBirdView extends FrameLayout {

    private ImageView birdImage;
    private Animation flyAnimation;

    public LoadingBirdView(Context context) {
        super(context);
    }

    public LoadingBirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingBirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        birdImage = (ImageView) findViewById(R.id.progress_bird);
        // setVisibility() casts this drawable to AnimationDrawable, so refresh_bird must be a
        // frame animation drawable.
        birdImage.setImageResource(R.drawable.refresh_bird);
        flyAnimation = createAnimation();
    }

    private Animation createAnimation() {
        // X stays fixed, while Y moves from 0 to -0.2 of the view's own height, which is upward.
        // With REVERSE and INFINITE repeats, the bird rises for 800 ms and falls for 800 ms, over
        // and over.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.2f );
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setDuration(800);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        return translateAnimation;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            birdImage.startAnimation(flyAnimation);
            ((AnimationDrawable)birdImage.getDrawable()).start();
        } else {
            birdImage.clearAnimation();
            ((AnimationDrawable)birdImage.getDrawable()).stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view that is still visible when detached keeps both animations running.
        if (getVisibility() != View.VISIBLE) {
            birdImage.clearAnimation();
            ((AnimationDrawable)birdImage.getDrawable()).stop();
        }
    }
}
