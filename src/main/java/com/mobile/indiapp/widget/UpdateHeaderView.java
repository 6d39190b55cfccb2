/*
 * Draws a header where clouds slide in and a rocket rises, then notifies a listener when the
 * animation ends. initView inflates the layout, binds the views and reads the start and end
 * positions from dimension resources. It also parks the rocket and its circle at the start offset,
 * with the circle transparent. startAnimation then builds one animator set that moves and fades
 * all parts together, and calls the AnimationEndListener, if one is set, once the set ends.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.obogeap.mogen.R;

public class UpdateHeaderView extends LinearLayout implements View.OnClickListener{
    @Bind(R.id.iv_left_cloudy)
    ImageView ivLeftCloudy;
    @Bind(R.id.iv_middle_cloudy)
    CloudView ivMiddleCloudy;
    @Bind(R.id.iv_right_cloudy)
    ImageView ivRightCloudy;
    @Bind(R.id.rocket_circle)
    ImageView rocketCircle;
    @Bind(R.id.rocket)
    ImageView rocket;
    @Bind(R.id.fl_rocket_layout)
    FrameLayout flRocketLayout;

    private static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

    private int left_cloud_init_X;
    private int right_cloud_init_X;

    private int left_cloud_moved_X;
    private int right_cloud_moved_X;

    private int rocket_init_Y;
    AnimationEndListener animationEndListener;

    private AnimatorSet animatorSet;

    private int width;
    private int height;

    public UpdateHeaderView(Context context) {
        super(context);
        initView();
    }

    public UpdateHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_update_header_layout, this,true);
        // Binding must come before the lines below, which use rocket and rocketCircle.
        ButterKnife.bind(this);
        setOnClickListener(this);

        // These are the start and end translationX values for the side clouds, in pixels, read
        // from dimension resources.
        left_cloud_init_X = getContext().getResources().getDimensionPixelSize(R.dimen.left_cloud_init_location);
        left_cloud_moved_X = getContext().getResources().getDimensionPixelSize(R.dimen.left_cloud_location_after_moved);

        right_cloud_init_X = getContext().getResources().getDimensionPixelSize(R.dimen.right_cloud_init_location);
        right_cloud_moved_X = getContext().getResources().getDimensionPixelSize(R.dimen.right_cloud_location_after_moved);

        rocket_init_Y = getContext().getResources().getDimensionPixelSize(R.dimen.rocket_init_location);

        // Places the rocket and the circle at the offset the move animations start from, so they
        // sit there until startAnimation runs; the circle also starts fully transparent.
        ViewHelper.setY(rocket, rocket_init_Y);
        ViewHelper.setY(rocketCircle, rocket_init_Y);
        ViewHelper.setAlpha(rocketCircle, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    public void onClick(View v) {
    }

    public void startAnimation() {

        // Shown here because the animators only change position and alpha, not visibility.
        ivLeftCloudy.setVisibility(VISIBLE);
        ivRightCloudy.setVisibility(VISIBLE);
        rocket.setVisibility(VISIBLE);
        rocketCircle.setVisibility(VISIBLE);

        // A new set is built on every call and kept in animatorSet.
        animatorSet = new AnimatorSet();

        ObjectAnimator leftCloudMove = ObjectAnimator.ofFloat(ivLeftCloudy, "translationX", left_cloud_init_X, left_cloud_moved_X);
        leftCloudMove.setDuration(720);
        ObjectAnimator leftCloudFade = ObjectAnimator.ofFloat(ivLeftCloudy, "alpha", 0, 1);
        leftCloudFade.setDuration(720);

        ObjectAnimator rightCloudMove = ObjectAnimator.ofFloat(ivRightCloudy, "translationX", right_cloud_init_X, right_cloud_moved_X);
        rightCloudMove.setDuration(720);
        ObjectAnimator rightCloudFade = ObjectAnimator.ofFloat(ivRightCloudy, "alpha", 0, 1);
        rightCloudFade.setDuration(720);

        // These two animate the CloudView properties ratio and alphaRatio, which ObjectAnimator
        // reaches through setters of those names; renaming the setters on CloudView stops the
        // middle cloud from animating.
        ObjectAnimator middleCloudFade = ObjectAnimator.ofFloat(ivMiddleCloudy, "ratio", 0, 1);
        middleCloudFade.setDuration(480);
        middleCloudFade.setStartDelay(240);
        ObjectAnimator middleCloudScale = ObjectAnimator.ofFloat(ivMiddleCloudy, "alphaRatio", 254, 0);
        middleCloudScale.setDuration(480);
        middleCloudScale.setStartDelay(240);

        // Moves the rocket from its start offset to translationY 0, its laid-out position.
        ObjectAnimator rocketMove = ObjectAnimator.ofFloat(rocket, "translationY", rocket_init_Y, 0);
        rocketMove.setDuration(480);
        rocketMove.setStartDelay(240);

        ObjectAnimator rocketCircleFade = ObjectAnimator.ofFloat(rocketCircle, "alpha", 0 ,1);
        rocketCircleFade.setDuration(480);
        rocketCircleFade.setStartDelay(240);
        ObjectAnimator rocketCircleMove = ObjectAnimator.ofFloat(rocketCircle, "translationY", rocket_init_Y, 0);
        rocketCircleMove.setDuration(480);
        rocketCircleMove.setStartDelay(240);



        // The clouds run for 720 ms from the start, while the other animators wait 240 ms and then
        // run for 480 ms, so all nine end together at 720 ms.
        animatorSet.playTogether(leftCloudFade, leftCloudMove, rightCloudFade, middleCloudFade,
                middleCloudScale, rocketMove, rightCloudMove, rocketCircleFade, rocketCircleMove);

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener may be null, and setAnimationEndListener can be called at any time
                // before the set ends.
                if(animationEndListener != null) {
                    animationEndListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The set's interpolator applies to every child animator, so each one accelerates.
        animatorSet.setInterpolator(ACCELERATE_INTERPOLATOR);
        animatorSet.start();
    }

    /**
     * Callback for owners that need to act once the header animation finishes.
     */
    public interface AnimationEndListener  {
        public void onAnimationEnd();
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.animationEndListener = listener;
    }
}
