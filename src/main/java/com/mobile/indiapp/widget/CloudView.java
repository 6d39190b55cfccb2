package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Cloud image of the update header. The header's animators drive it through the "ratio" and
 * "alphaRatio" properties: the cloud grows from nothing to full size while it fades in.
 */
public class CloudView extends ImageView {

    public CloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size as a share of the full size, 0 to 1.
     */
    public void setRatio(float ratio) {
        // Scales about the view's pivot, which by default is its centre.
        setScaleX(ratio);
        setScaleY(ratio);
    }

    /**
     * How transparent the cloud is, 0 (opaque) to 255 (invisible).
     */
    public void setAlphaRatio(float alphaRatio) {
        // Inverted: alphaRatio 0 gives image alpha 255 (opaque) and 255 gives 0. For example, 55
        // gives 200.
        setImageAlpha(255 - (int) alphaRatio);
    }
}
