/*
 * Runs the entrance and exit animations of the third guide page over a fixed set of inflated
 * views. Construction inflates the layout, binds the views, reads the screen size and four pixel
 * dimensions once, and then posts a StartAnimRunnable so that it runs after the constructor has
 * returned. playEnterAnimation first calls resetViews to put every animated view into a known
 * start pose, then builds and starts enterAnimSet. playExitAnimation fades and moves the same
 * views out through exitAnimSet. hideRootLayout sets the root layout's alpha to 0,
 * playEnterAnimation sets it back to 1, and button1 replays the entrance.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.indiapp.util.AnimUtils;
import com.mobile.indiapp.util.DisplayUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.obogeap.mogen.R;

public class GuidePageThirdView extends FrameLayout {
    @Bind(R.id.pager_three_big_ball)
    ImageView pagerThreeBigBall;
    @Bind(R.id.pager_three_rocket_ball)
    ImageView pagerThreeRocketBall;
    @Bind(R.id.page_three_download_ball)
    ImageView pageThreeDownloadBall;
    @Bind(R.id.page_three_purplel_ball_one)
    ImageView pageThreePurplelBallOne;
    @Bind(R.id.page_three_purplel_ball_two)
    ImageView pageThreePurplelBallTwo;
    @Bind(R.id.tv_new_version)
    TextView tvNewVersion;
    @Bind(R.id.tv_new_version_description)
    TextView tvNewVersionDescription;
    @Bind(R.id.page_three_text_layout)
    RelativeLayout pageThreeTextLayout;
    @Bind(R.id.page_three_root_layout)
    RelativeLayout pageThreeRootLayout;
    @Bind(R.id.button1)
    Button button1;
    private int screenWidth;
    private int screenHeight;
    /**
     * These pixel sizes are read from dimension resources once, at construction. They fix where
     * the rocket, the download ball, the text and the purple balls end up.
     */
    private int rocketMoveDistance;
    private int textYFinal;
    private int purpleOneYFinal;
    private int purpleTwoYFinal;
    private Context context;
    private AnimatorSet enterAnimSet;
    private AnimatorSet exitAnimSet;
    private AnimEndListener onAnimEndListener;
    boolean animReady;
    AnimEndListener animEndListener;
    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    public GuidePageThirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    @OnClick(R.id.button1)
    public void onClick() {
        playEnterAnimation();
    }
    public void setOnAnimEndListener(AnimEndListener onAnimEndListener) {
        this.onAnimEndListener = onAnimEndListener;
    }

    public GuidePageThirdView(Context context) {
        super(context);
        initView();
    }
    private void initView() {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout.
        // ButterKnife.bind(this) then searches those children by id, so inflation must come first.
        LayoutInflater.from(getContext()).inflate(R.layout.guide_page_third_view_layout, this, true);
        ButterKnife.bind(this);
        context = getContext();
        // The screen size comes from DisplayUtils, not from this view's own size. The purple-ball
        // positions below are therefore measured against the whole screen.
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        rocketMoveDistance = context.getResources().getDimensionPixelSize(R.dimen.page_three_rocket_ball_y_move_distance);
        textYFinal = context.getResources().getDimensionPixelSize(R.dimen.page_three_text_y_final);
        purpleTwoYFinal = context.getResources().getDimensionPixelSize(R.dimen.page_three_purple_two__y_final);
        purpleOneYFinal = context.getResources().getDimensionPixelSize(R.dimen.page_three_purple_one__y_final);
        // Both sets are created here. Each playEnterAnimation or playExitAnimation call replaces
        // its set, so a replay runs only its own animators and listener.
        enterAnimSet = new AnimatorSet();
        exitAnimSet = new AnimatorSet();
        startGuideAnimation();
    }
    public void startGuideAnimation() {
        // post queues the runnable on this view's message queue. It runs later on the UI thread,
        // not inside the constructor that calls startGuideAnimation.
        post(new StartAnimRunnable(this));
    }
    /**
     * 要执行固定的动画之前，需要把动画View的位置等属性preset到指定状态
     */
    public void resetViews() {
        // The text starts invisible at Y 96dp and the three big balls start invisible. Both purple
        // balls collapse to scale 0 at X half the screen width and Y 160dp. The enter animators
        // fade, grow or move each view from these values.
        ViewHelper.setAlpha(pageThreeTextLayout, 0f);
        ViewHelper.setY(pageThreeTextLayout, DisplayUtils.dpToPx(context, 96f));
        ViewHelper.setAlpha(pagerThreeBigBall, 0f);
        ViewHelper.setAlpha(pagerThreeRocketBall, 0f);
        ViewHelper.setAlpha(pageThreeDownloadBall, 0f);
        ViewHelper.setX(pageThreePurplelBallOne,screenWidth/2);
        ViewHelper.setY(pageThreePurplelBallOne, DisplayUtils.dpToPx(context, 160f));
        ViewHelper.setX(pageThreePurplelBallTwo,screenWidth/2);
        ViewHelper.setY(pageThreePurplelBallTwo, DisplayUtils.dpToPx(context, 160f));
        scaleToZero(pageThreePurplelBallOne);
        scaleToZero(pageThreePurplelBallTwo);
    }
    private void scaleToZero(View view) {
        ViewHelper.setScaleX(view, 0f);
        ViewHelper.setScaleY(view, 0f);
    }

    public void hideRootLayout() {
        // Only the root layout's alpha changes here, and playEnterAnimation sets it back to 1
        // before playing.
        ViewHelper.setAlpha(pageThreeRootLayout,0f);
    }

    public void playExitAnimation() {
        ObjectAnimator rocketBallFadeOut = ObjectAnimator.ofFloat(pagerThreeRocketBall, "alpha", 1f, 0f);
        ObjectAnimator bigBallFadeOut = ObjectAnimator.ofFloat(pagerThreeBigBall, "alpha", 1f, 0f);
        ObjectAnimator downloadBallFadeOut = ObjectAnimator.ofFloat(pageThreeDownloadBall, "alpha", 1f, 0f);
        AnimatorSet text = AnimUtils.createMoveOutSet(pageThreeTextLayout, DisplayUtils.dpToPx(context, 240f));
        // Purple ball one follows a radius-90 arc to (-40dp, 242dp), past the left edge. Ball two
        // follows a radius-70 arc to a point 30dp short of the right edge and 20dp below the
        // bottom of the screen.
        AnimatorSet purpleLBallOne = createArcFadeOutSet(pageThreePurplelBallOne, DisplayUtils.dpToPx(context, -40f),
                DisplayUtils.dpToPx(context, 242f), 90f,ArcDirection.LEFT,4800);
        AnimatorSet purpleLBallTwo = createArcFadeOutSet(pageThreePurplelBallTwo, screenWidth - DisplayUtils.dpToPx(context, 30f),
                screenHeight + DisplayUtils.dpToPx(context, 20f), 70f,ArcDirection.LEFT,4800);
        exitAnimSet = new AnimatorSet();
        exitAnimSet.playTogether(rocketBallFadeOut, bigBallFadeOut, downloadBallFadeOut, text,purpleLBallOne,purpleLBallTwo);
        // AnimatorSet.setDuration is applied to every child. The 4800 passed to the arc sets, and
        // any duration set inside createMoveOutSet, are replaced, so the whole exit lasts 480 ms.
        exitAnimSet.setDuration(480L);
        //动画进行中渐变，快出时加速
        exitAnimSet.setInterpolator(new AccelerateInterpolator());
        exitAnimSet.addListener(new ExitAnimListener(this));
        exitAnimSet.start();
    }

    public void scheduleExitAnimation() {
        post(new ExitAnimRunnable(this));
    }
    public void playEnterAnimation() {
        Log.d("jdoe","第san页动画");
        // This undoes hideRootLayout before the reset; without it the whole entrance would play
        // under an invisible root.
        ViewHelper.setAlpha(pageThreeRootLayout, 1f);
        resetViews();
        // The text fades in, scales up and moves to translationY textYFinal during 0–480 ms. The
        // big ball, rocket, download ball and purple ball two run from 480 to 960 ms, and ball one
        // from 480 to 1200 ms. enterAnimSet sets no duration of its own, so these timings stand
        // and the entrance takes 1200 ms.
        AnimatorSet textAnimSet = createFadeInSet(pageThreeTextLayout, textYFinal, 480);
        ObjectAnimator bigBallFadeInAnim = ObjectAnimator.ofFloat(pagerThreeBigBall, "alpha", 0f, 1f);
        bigBallFadeInAnim.setDuration(480L);
        bigBallFadeInAnim.setStartDelay(480L);

        //respectively Y move & fadeIn
        AnimatorSet rocketBallAnim = new AnimatorSet();
        // Each translationY animator gets only one value, so it starts from the ball's current
        // translation. The rocket moves to -rocketMoveDistance (upward) and the download ball to
        // +rocketMoveDistance (downward), and both fade from 0 to 1.
        rocketBallAnim.playTogether(ObjectAnimator.ofFloat(pagerThreeRocketBall, "translationY", -rocketMoveDistance),
                ObjectAnimator.ofFloat(pagerThreeRocketBall, "alpha", 0f, 1f));
        rocketBallAnim.setDuration(480L);
        rocketBallAnim.setStartDelay(480L);

        AnimatorSet downloadBallAnim = new AnimatorSet();
        downloadBallAnim.playTogether(ObjectAnimator.ofFloat(pageThreeDownloadBall, "translationY", rocketMoveDistance),
                ObjectAnimator.ofFloat(pageThreeDownloadBall, "alpha", 0f, 1f));
        downloadBallAnim.setDuration(480L);
        downloadBallAnim.setStartDelay(480L);

        //两个紫色小球
        AnimatorSet pageThreePurplelBallOneAniaSet = createArcFadeSet(pageThreePurplelBallOne, screenWidth/2-DisplayUtils.dpToPx(context, 57f),
                purpleOneYFinal, 60f,ArcDirection.RIGHT,0.84f,720);
        // The set built above moves ball one along a radius-60 arc to the right. It ends 57dp left
        // of the screen's centre at purpleOneYFinal, with a final alpha of 0.84.
        pageThreePurplelBallOneAniaSet.setStartDelay(480L);
        // Ball two follows a radius-70 arc to the left. It ends 99dp left of centre at
        // purpleTwoYFinal, with a final alpha of 0.72.
        AnimatorSet pageThreePurplelBallTwoFadeInAnimaSet = createArcFadeSet(pageThreePurplelBallTwo,  screenWidth/2-DisplayUtils.dpToPx(context, 99f),
                purpleTwoYFinal, 70f,ArcDirection.LEFT,0.72f,480);
        pageThreePurplelBallTwoFadeInAnimaSet.setStartDelay(480L);
        // Listeners are removed before cancel so that the old EnterAnimListener does not react to
        // the cancel and end callbacks of the set being dropped. The new set then gets its own
        // listener.
        enterAnimSet.removeAllListeners();
        enterAnimSet.cancel();
        enterAnimSet = new AnimatorSet();
        // AnimatorSet passes its interpolator to every child, so each piece accelerates over its
        // own duration.
        enterAnimSet.setInterpolator(new AccelerateInterpolator());
        enterAnimSet.playTogether(textAnimSet,bigBallFadeInAnim,rocketBallAnim,downloadBallAnim
        ,pageThreePurplelBallOneAniaSet,pageThreePurplelBallTwoFadeInAnimaSet);
        enterAnimSet.addListener(new EnterAnimListener(this));
        enterAnimSet.start();
    }

    private  AnimatorSet createFadeInSet(View target,int moveY,int duration){
        AnimatorSet animatorSet = new AnimatorSet();
        // translationY gets a single end value and so starts from the target's current
        // translation. Alpha and both scales go from 0 to 1 over the same duration.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(target, "translationY", moveY));
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * 根据移动的角度创建在指定的x，y坐标画圆的动画，淡入，放大，旋转
     */
    private AnimatorSet createArcFadeSet(final View target, final float endPointX, float endPointY, final float radius,ArcDirection direction,float alpha,int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The ObjectAnimator on "degree" sweeps the ArcAnimator from its metric's start degree to
        // its end degree. Meanwhile the view fades from 0 to the given alpha and grows from scale
        // 0 to 1, all over the given duration.
        ArcAnimator arcAnimatorSet = ArcAnimator.createArcAnimator(target, endPointX, endPointY, radius,direction);
        animatorSet.playTogether(ObjectAnimator.ofFloat(arcAnimatorSet, "degree", arcAnimatorSet.getmArcMetric().getStartDegree(), arcAnimatorSet.getmArcMetric().getEndDegree()),
                ObjectAnimator.ofFloat(target, "alpha", 0, alpha),
                ObjectAnimator.ofFloat(target, "scaleX",  0, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 0, 1f));
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    /**
     * 渐变消失的圆弧动画
     */
    private AnimatorSet createArcFadeOutSet(final View target, final float endPointX, float endPointY, final float radius,final ArcDirection direction, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ArcAnimator arcAnimatorSet = ArcAnimator.createArcAnimator(target, endPointX, endPointY, radius, direction);
        // Alpha gets a single end value here, so the fade starts from the view's current alpha.
        // The duration set below is replaced once the caller's set applies its own.
        animatorSet.playTogether(ObjectAnimator.ofFloat(arcAnimatorSet, "degree", arcAnimatorSet.getmArcMetric().getStartDegree(), arcAnimatorSet.getmArcMetric().getEndDegree()),
                ObjectAnimator.ofFloat(target, "alpha", 0));
        animatorSet.setDuration(duration);
        return animatorSet;
    }
}
