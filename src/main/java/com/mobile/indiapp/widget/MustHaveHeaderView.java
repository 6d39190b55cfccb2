/*
 * Frame layout that inflates the header of the recommended-apps dialog: two title texts, a close
 * icon, a phone image and a background. Each constructor funnels into the three-argument one. It
 * inflates the layout, binds the children, creates an empty AnimatorSet, reads five pixel sizes
 * from dimension resources and places the phone image. The dialog sets the texts and the close
 * listener through the public methods, and detaching cancels the animator set.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.util.DisplayUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;
import com.obogeap.mogen.R;

public class MustHaveHeaderView extends FrameLayout {

    /**
     * Static, so every header instance shares one instance of each interpolator.
     */
    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator();

    /**
     * These pixel sizes are read once from dimension resources in initView.
     */
    private int bgHeight;
    private int layoutHeight;
    private int phoneWidth;
    private int phoneStartX;
    private int phoneEndY;


    private AnimatorSet animatorSet;
    @Bind(R.id.tv_must)
    TextView tvMust;
    @Bind(R.id.tv_have)
    TextView tvHave;
    @Bind(R.id.iv_must_have_close)
    ImageView ivMustHaveClose;
    @Bind(R.id.iv_must_have_phone)
    ImageView ivMustHavePhone;
    @Bind(R.id.rl_bg_layout)
    RelativeLayout rlBgLayout;
    @Bind(R.id.iv_must_have_bg)
    ImageView ivMustHaveBg;

    public MustHaveHeaderView(Context context) {
        this(context, null);
    }

    public MustHaveHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Lets the owning dialog attach its close listener without reaching into the layout.
     */
    public ImageView getIvMustHaveClose() {
        return ivMustHaveClose;
    }

    public MustHaveHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot true makes the inflated layout a child of this frame, so
        // ButterKnife.bind(this) finds the ids beneath it.
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_must_have_header_layout, this, true);
        ButterKnife.bind(this);

        animatorSet = new AnimatorSet();

        bgHeight = getContext().getResources().getDimensionPixelSize(R.dimen.must_have_bg_height);
        layoutHeight = getContext().getResources().getDimensionPixelSize(R.dimen.must_have_layout_height);
        phoneWidth = getContext().getResources().getDimensionPixelSize(R.dimen.must_have_phone_width);
        phoneEndY = getContext().getResources().getDimensionPixelSize(R.dimen.must_have_phone_final_y_location);
        phoneStartX = getContext().getResources().getDimensionPixelSize(R.dimen.must_have_phone_frist_x_location);

        // Sets the phone image's y offset within its parent to 156dp, converted to pixels by
        // dpToPx.
        ViewHelper.setY(ivMustHavePhone, DisplayUtils.dpToPx(getContext(), 156));
    }

    public void setLeftText(int strId) {
        // Returns silently when tvMust is null.
        if (tvMust == null) {
            return;
        }
        tvMust.setText(strId);
    }

    public void setRightText(int strId) {
        if (tvMust == null) {
            return;
        }
        tvHave.setText(strId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any animators in the set so none keep running on a detached view.
        animatorSet.cancel();
    }
}
