/*
 * A FrameLayout that inflates its own layout, binds its children and animates four icon groups, a
 * background image and a text block onto the screen. Both constructors run initialize, which reads
 * the screen size and dimension resources into fields and then posts a StartRunnable.
 * startEnterAnimation first uses resetPositions to put every group at the top centre with zero
 * scale and then plays arc, fade and scale animations together; the button's onClick either resets
 * or replays it, depending on isAnimating. fadeOutPageOne, fadeRingsOut and fadeRingsIn build
 * further sets whose listener objects receive this view, and onDetachedFromWindow cancels the ring
 * and enter sets.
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

/**
 * 引导页第二页
 */
public class GuidePageSecondView extends FrameLayout  implements View.OnClickListener{
    /**
     * Bound fields stay package-private because the binder in the same package assigns them
     * directly; they are only valid after ButterKnife.bind in initialize has run.
     */
    @Bind(R.id.pager_two_bg)
    ImageView pagerTwoBg;
    @Bind(R.id.pager_two_music_ball)
    ImageView pagerTwoMusicBall;
    @Bind(R.id.pager_two_ic_music)
    ImageView pagerTwoIcMusic;
    @Bind(R.id.page_one_fl_music)
    FrameLayout pageOneFlMusic;
    @Bind(R.id.pager_two_video_ball)
    ImageView pagerTwoVideoBall;
    @Bind(R.id.pager_two_ic_video)
    ImageView pagerTwoIcVideo;
    @Bind(R.id.page_one_fl_video)
    RelativeLayout pageOneFlVideo;
    @Bind(R.id.pager_two_app_ball)
    ImageView pagerTwoAppBall;
    @Bind(R.id.pager_two_ic_app)
    ImageView pagerTwoIcApp;


    @Bind(R.id.page_one_fl_app)
    RelativeLayout pageOneFlApp;
    @Bind(R.id.pager_two_game1_ball)
    ImageView pagerTwoGame1Ball;
    @Bind(R.id.pager_two_ic_game1)
    ImageView pagerTwoIcGame1;
    @Bind(R.id.video_circular_ring_one)
    ImageView videoCircularRingOne;
    @Bind(R.id.video_circular_ring_two)
    ImageView videoCircularRingTwo;
    @Bind(R.id.video_circular_ring_three)
    ImageView videoCircularRingThree;
    @Bind(R.id.app_circular_ring_one)
    ImageView appCircularRingOne;
    @Bind(R.id.app_circular_ring_two)
    ImageView appCircularRingTwo;
    @Bind(R.id.app_circular_ring_three)
    ImageView appCircularRingThree;
    @Bind(R.id.game_circular_ring_one)
    ImageView gameCircularRingOne;
    @Bind(R.id.game_circular_ring_two)
    ImageView gameCircularRingTwo;
    @Bind(R.id.game_circular_ring_three)
    ImageView gameCircularRingThree;
    @Bind(R.id.page_one_fl_game1)
    RelativeLayout pageOneFlGame1;
    @Bind(R.id.tv_new_version)
    TextView tvNewVersion;
    @Bind(R.id.tv_new_version_description)
    TextView tvNewVersionDescription;
    @Bind(R.id.page_second_text_layout)
    RelativeLayout pageSecondTextLayout;

    /**
     * Created once in initialize and reused by every fadeOutPageOne call, unlike the ring and
     * enter sets, which are replaced on each call.
     */
    private AnimatorSet pageExitSet;
    /**
     * Replaced by each startEnterAnimation call and cancelled there and in onDetachedFromWindow if
     * it is still running.
     */
    AnimatorSet pageEnterSet;
    /**
     * 按钮点击后的动画set
     */
    private AnimatorSet tapSet;
    /**
     * Stays null until setAnimEndListener is called.
     */
    AnimEndListener animEndListener;
    /**
     * Screen size is read once in initialize, so every position derived from it stays fixed for
     * the life of the view.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * 背景的宽度
     */
    private int bgWidth;
    /**
     * 音乐的Y最终值
     */
    private int musicFinalY;
    /**
     * 视频的Y最终值
     */
    private int videoFinalY;
    /**
     * 应用的Y最终值
     */
    private int appFinalY;
    /**
     * 游戏的Y最终值
     */
    private int gameFinalY;
    /**
     * 文字部分的Y的最终值
     */
    private int textFinalY;
    /**
     * 周围球初始的X
     */
    private int startX;
    /**
     * 周围球初始的Y
     */
    private int ballY;

    /**
     * Cached from getContext() in initialize for the resource and DisplayUtils calls.
     */
    private Context context;
    /**
     * Both ring sets are null until the first fadeRingsOut or fadeRingsIn call; each call replaces
     * the set, cancelling the previous one first if it is still running.
     */
    public AnimatorSet ringFadeOutSet;
    public AnimatorSet ringFadeInSet;


    /**
     * Within this class it is only ever cleared; onClick reads it to choose between resetting the
     * page and replaying the enter animation.
     */
    public boolean isAnimating = false;

    @Bind(R.id.button)
    Button button;
    @Bind(R.id.page_two_root_layout)
    RelativeLayout pageTwoRootLayout;

    /**
     * Each constructor ends in initialize, so inflation, binding and the posted start happen for
     * code-built and XML-inflated instances alike.
     */
    public GuidePageSecondView(Context context) {
        super(context);
        initialize();
    }

    public GuidePageSecondView(Context context,AttributeSet attrs) {
        super(context,attrs);
        initialize();
    }

    public void setAnimEndListener(AnimEndListener animEndListener){
        this.animEndListener = animEndListener;
    }


    /**
     * Goes through ViewHelper so the scale is set through the same nineoldandroids property path
     * that the animators here use.
     */
    private void scaleToZero(View view){
        ViewHelper.setScaleX(view,0);
        ViewHelper.setScaleY(view,0);
    }
    private void initialize(){



        // attachToRoot is true, so the layout's views become children of this FrameLayout; this
        // must come before ButterKnife.bind, which searches those children.
        LayoutInflater.from(getContext()).inflate(R.layout.guide_page_second_view_layout, this, true);

        ButterKnife.bind(this);

        context = getContext();

        // tapSet and pageExitSet are created once here, while the ring and enter sets are only
        // built when their methods run.
        tapSet  = new AnimatorSet();
        pageExitSet = new AnimatorSet();

        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);

        bgWidth = context.getResources().getDimensionPixelSize(R.dimen.page_two_bg_width);

        musicFinalY = context.getResources().getDimensionPixelSize(R.dimen.page_two_music_final_y);
        videoFinalY = context.getResources().getDimensionPixelSize(R.dimen.page_two_video_final_y);
        appFinalY = context.getResources().getDimensionPixelSize(R.dimen.page_two_app_final_y);
        gameFinalY = context.getResources().getDimensionPixelSize(R.dimen.page_two_game_final_y);
        textFinalY = context.getResources().getDimensionPixelSize(R.dimen.page_two_text_final_y);

        // Starting X of the music ball: half the screen minus half the background width, minus
        // 10dp. For example, with a 1080px screen, a 600px background and a density of 3, this is
        // 540 - 300 - 30 = 210.
        startX = screenWidth/2 - context.getResources().getDimensionPixelSize(R.dimen.page_two_bg_width)/2 - DisplayUtils.dpToPx(context,10);
        // Top offset shared by every group in resetPositions; 96dp is 288px at a density of 3.
        ballY = DisplayUtils.dpToPx(context,96);



        // post runs the StartRunnable on a later UI-thread message, after the constructor has
        // returned, rather than inside it.
        scheduleStart();

    }

    public void scheduleStart(){
        StartRunnable startRunnable = new StartRunnable(this);
        post(startRunnable);

    }
    /**
     * Puts all four icon groups at x = screenWidth/2, y = ballY (540, 288 in the example above),
     * moves the text block to y = ballY without changing its x, scales them all to zero and hides
     * the background. Group alpha is not reset here; createArcSet starts it from 0 anyway.
     */
    public void resetPositions() {

        ViewHelper.setX(pageOneFlMusic,screenWidth/2);
        ViewHelper.setY(pageOneFlMusic,ballY);
        ViewHelper.setX(pageOneFlGame1,screenWidth/2);
        ViewHelper.setY(pageOneFlGame1,ballY);
        ViewHelper.setX(pageOneFlApp,screenWidth/2);
        ViewHelper.setY(pageOneFlApp,ballY);
        ViewHelper.setX(pageOneFlVideo,screenWidth/2);
        ViewHelper.setY(pageOneFlVideo,ballY);
        ViewHelper.setY(pageSecondTextLayout,ballY);
        scaleToZero(pageOneFlMusic);
        scaleToZero(pageOneFlGame1);
        scaleToZero(pageOneFlApp);
        scaleToZero(pageOneFlVideo);
        ViewHelper.setAlpha(pagerTwoBg,0);
        scaleToZero(pageSecondTextLayout);
    }

    /**
     * The View.OnClickListener method; the button's listener calls onClick() instead, so this runs
     * only where a view registers this object as its listener. It reuses tapSet for a 960ms arc,
     * fade and scale-in of the music group.
     */
    @Override
    public void onClick(View v) {
        int from = 120;
        int to = 324;
        int radius = 30;

        /**
         * 音频图标
         */
        ArcAnimator arcAnimatorOfMusic = ArcAnimator.createArcAnimator(pageOneFlMusic, from, to, radius, ArcDirection.RIGHT);

        // ObjectAnimator on the "degree" property calls setDegree(float) on the ArcAnimator,
        // stepping between the arc metric's start and end degrees.
        ObjectAnimator musicAniamtor = ObjectAnimator.ofFloat(arcAnimatorOfMusic, "degree", arcAnimatorOfMusic.getmArcMetric().getStartDegree(), arcAnimatorOfMusic.getmArcMetric().getEndDegree());
        ObjectAnimator alphaAniamtor = ObjectAnimator.ofFloat(pageOneFlMusic, "alpha", 0, 1);
        ObjectAnimator scaleXAniamtor = ObjectAnimator.ofFloat(pageOneFlMusic, "scaleX", 0, 1);
        ObjectAnimator scaleYAniamtor = ObjectAnimator.ofFloat(pageOneFlMusic, "scaleY", 0, 1);


        // tapSet is the same object on every click, so each call adds four more animators to it
        // before start.
        tapSet.playTogether(musicAniamtor,alphaAniamtor,scaleYAniamtor,scaleXAniamtor);
        tapSet.setDuration(960);
        tapSet.start();

    }
    /**
     * Only the alpha changes; the root layout keeps its size and position.
     */
    public void hideRootLayout() {
        ViewHelper.setAlpha(pageTwoRootLayout, 0);
    }

    /**
     * Each fade starts from the alpha that startEnterAnimation leaves its view at (music 0.72,
     * video 0.72, app 0.84, game 0.96, background 1), so a page that finished entering fades with
     * no jump.
     */
    public void fadeOutPageOne() {
        ObjectAnimator alphaFadeOutMusic = AnimUtils.createFadeOutAnimator(pageOneFlMusic, 0.72f, 0);
        ObjectAnimator alphaFadeOutVideo = AnimUtils.createFadeOutAnimator(pageOneFlVideo, 0.72f, 0);
        ObjectAnimator alphaFadeOutApp = AnimUtils.createFadeOutAnimator(pageOneFlApp, 0.84f, 0);
        ObjectAnimator alphaFadeOutGame = AnimUtils.createFadeOutAnimator(pageOneFlGame1, 0.96f, 0);
        ObjectAnimator alphaFadeOutBg = AnimUtils.createFadeOutAnimator(pagerTwoBg, 1, 0);
        AnimatorSet textSet = AnimUtils.createFadeOutSet(pageSecondTextLayout, 480);


        // setDuration on the set gives every child 480ms, and the accelerate interpolator makes
        // the fade speed up towards the end. FadeOutListener receives this view to react to the
        // set's events.
        pageExitSet.playTogether(alphaFadeOutMusic,
                alphaFadeOutVideo, alphaFadeOutApp, alphaFadeOutGame, alphaFadeOutBg, textSet);
        pageExitSet.setDuration(480);
        pageExitSet.setInterpolator(new AccelerateInterpolator());
        pageExitSet.addListener(new FadeOutListener(this));
        pageExitSet.start();
    }

    /**
     * Cross-fades each group's rings: rings one and three go from 1 to 0 and ring two goes from 0
     * to 1 over 1000ms. fadeRingsIn plays the exact reverse, so the two methods alternate the
     * rings.
     */
    public void fadeRingsOut() {
        Log.d("guide","\u5706\u5f62\u52a8\u753b\u8fd8\u5728\u7ee7\u7eed");

        ObjectAnimator alphaGameOne0 = ObjectAnimator.ofFloat(gameCircularRingOne, "alpha", 1, 0);
        ObjectAnimator alphaGameThree0 = ObjectAnimator.ofFloat(gameCircularRingThree, "alpha", 1, 0);
        ObjectAnimator alphaGameTwo0 = ObjectAnimator.ofFloat(gameCircularRingTwo, "alpha", 0, 1);

        ObjectAnimator alphaAPPOne0 = ObjectAnimator.ofFloat(appCircularRingOne, "alpha", 1, 0);
        ObjectAnimator alphaAPPThree0 = ObjectAnimator.ofFloat(appCircularRingThree, "alpha", 1, 0);
        ObjectAnimator alphaAPPTwo0 = ObjectAnimator.ofFloat(appCircularRingTwo, "alpha", 0, 1);

        ObjectAnimator alphaVideoOne0 = ObjectAnimator.ofFloat(videoCircularRingOne, "alpha", 1, 0);
        ObjectAnimator alphaVideoThree0 = ObjectAnimator.ofFloat(videoCircularRingThree, "alpha", 1, 0);
        ObjectAnimator alphaVideoTwo0 = ObjectAnimator.ofFloat(videoCircularRingTwo, "alpha", 0, 1);


        // Cancelling first keeps two sets from driving the same alpha properties at once.
        if (ringFadeOutSet != null && ringFadeOutSet.isRunning()) {
            ringFadeOutSet.cancel();
        }


        ringFadeOutSet = new AnimatorSet();
        ringFadeOutSet.playTogether(alphaGameOne0, alphaGameThree0, alphaGameTwo0,
                alphaAPPTwo0, alphaVideoTwo0,
                alphaAPPOne0, alphaAPPThree0,
                alphaVideoOne0, alphaVideoThree0);

        ringFadeOutSet.setDuration(1000);

        ringFadeOutSet.addListener(new RingFadeOutListener(this));

        ringFadeOutSet.start();
    }

    /**
     * Stops the ring and enter sets so they no longer update views of a detached page; pageExitSet
     * and tapSet are left as they are.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(ringFadeOutSet != null && ringFadeOutSet.isRunning()){
            ringFadeOutSet.cancel();
        }

        if(ringFadeInSet != null && ringFadeInSet.isRunning()){
            ringFadeInSet.cancel();
        }
        if(pageEnterSet != null && pageEnterSet.isRunning()){
            pageEnterSet.cancel();
        }
    }

    /**
     * Mirror of fadeRingsOut: rings one and three fade in and ring two fades out over 1000ms,
     * ending in the opposite state.
     */
    public void fadeRingsIn() {
        //新的外环的渐显配置
        ObjectAnimator alphaGameOne0 = ObjectAnimator.ofFloat(gameCircularRingOne, "alpha", 0, 1);
        ObjectAnimator alphaGameThree0 = ObjectAnimator.ofFloat(gameCircularRingThree, "alpha", 0, 1);
        ObjectAnimator alphaGameTwo0 = ObjectAnimator.ofFloat(gameCircularRingTwo, "alpha", 1, 0);

        ObjectAnimator alphaAPPOne0 = ObjectAnimator.ofFloat(appCircularRingOne, "alpha", 0, 1);
        ObjectAnimator alphaAPPThree0 = ObjectAnimator.ofFloat(appCircularRingThree, "alpha", 0, 1);
        ObjectAnimator alphaAPPTwo0 = ObjectAnimator.ofFloat(appCircularRingTwo, "alpha", 1, 0);

        ObjectAnimator alphaVideoOne0 = ObjectAnimator.ofFloat(videoCircularRingOne, "alpha", 0, 1);
        ObjectAnimator alphaVideoThree0 = ObjectAnimator.ofFloat(videoCircularRingThree, "alpha", 0, 1);
        ObjectAnimator alphaVideoTwo0 = ObjectAnimator.ofFloat(videoCircularRingTwo, "alpha", 1, 0);

        if (ringFadeInSet != null && ringFadeInSet.isRunning()) {
            ringFadeInSet.cancel();
        }



        ringFadeInSet = new AnimatorSet();
        ringFadeInSet.playTogether(alphaGameOne0, alphaGameThree0, alphaGameTwo0,
                alphaAPPOne0, alphaAPPThree0, alphaAPPTwo0,
                alphaVideoOne0, alphaVideoThree0, alphaVideoTwo0);
        ringFadeInSet.setDuration(1000);

        ringFadeInSet.addListener(new RingFadeInListener(this));
        ringFadeInSet.start();

    }

    /**
     * Posts a ShowRingsRunnable holding this view, so the work runs on a later UI-thread message
     * rather than inside the caller.
     */
    public void scheduleRingsOut() {
        ShowRingsRunnable showRingsRunnable = new ShowRingsRunnable(this);
        post(showRingsRunnable);
    }

    /**
     * Posts a HideRingsRunnable holding this view, on the same deferred path as scheduleRingsOut.
     */
    public void scheduleRingsIn() {
        HideRingsRunnable hideRingsRunnable = new HideRingsRunnable(this);
        post(hideRingsRunnable);
    }

    /**
     * Restarts the page from scratch: it resets positions, clears isAnimating, shows the root
     * layout and sets each ring two to alpha 1, the state that fadeRingsOut ends in.
     */
    public void startEnterAnimation() {
        Log.d("second","startAnimation");

        resetPositions();
        isAnimating = false;

        ViewHelper.setAlpha(pageTwoRootLayout,1);
        ViewHelper.setAlpha(gameCircularRingTwo, 1);
        ViewHelper.setAlpha(videoCircularRingTwo, 1);
        ViewHelper.setAlpha(appCircularRingTwo, 1);

        if (pageEnterSet != null && pageEnterSet.isRunning()) {
            pageEnterSet.cancel();
        }

        pageEnterSet = new AnimatorSet();

        //音频球
        AnimatorSet musicSet = createArcSet(pageOneFlMusic, startX, musicFinalY, 30, ArcDirection.LEFT, 0.72f, 960);

        // Video starts at the background's right edge, screenWidth/2 + bgWidth/2 (840 in the
        // example), with radius 10 to the right over 1200ms; app starts at the left edge (240)
        // over 720ms.
        AnimatorSet videoSet = createArcSet(pageOneFlVideo, screenWidth / 2 + bgWidth / 2, videoFinalY, 10, ArcDirection.RIGHT, 0.72f, 1200);

        //应用球
        AnimatorSet appSet = createArcSet(pageOneFlApp, screenWidth / 2 - bgWidth / 2, appFinalY, 20, ArcDirection.LEFT, 0.84f, 720);

        //游戏球
        AnimatorSet gameSet = createArcSet(pageOneFlGame1, screenWidth / 2 + bgWidth / 2, gameFinalY, 10, ArcDirection.RIGHT, 0.96f, 480);

        //文字
        AnimatorSet textSet = createTranslateSet(pageSecondTextLayout, textFinalY, 1200);
//背景
        ObjectAnimator bgSet = ObjectAnimator.ofFloat(pagerTwoBg,"alpha",0,1);
        bgSet.setDuration(480);
        bgSet.setStartDelay(720);

        // The set has no duration of its own, so each child keeps its own (480 to 1200ms), and the
        // whole entry lasts 1200ms.
        pageEnterSet.playTogether( musicSet,videoSet,appSet,gameSet,bgSet,textSet);
        pageEnterSet.start();

        pageEnterSet.setInterpolator(new AccelerateInterpolator());
        pageEnterSet.addListener(new PageEnterListener(this));
    }

    /**
     * Button handler wired by the binder. When isAnimating is set, it clears the flag and snaps
     * back to the reset layout; otherwise it replays the full enter animation.
     */
    @OnClick(R.id.button)
    public void onClick() {

        if (isAnimating) {
            isAnimating = false;
            resetPositions();

        } else {
            startEnterAnimation();

        }
    }

    /**
     * 创建组合动画
     * 动圆
     */
    private AnimatorSet createArcSet(View view, float startX, float endY, float radius, ArcDirection direction, float finalAlpha, int duration) {
        AnimatorSet arcSet = new AnimatorSet();
        ArcAnimator arcAnimator = ArcAnimator.createArcAnimator(view, startX, endY, radius, direction);
        ObjectAnimator degreeAnimator = ObjectAnimator.ofFloat(arcAnimator, "degree", arcAnimator.getmArcMetric().getStartDegree(), arcAnimator.getmArcMetric().getEndDegree());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, finalAlpha);
        ObjectAnimator xScaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
        ObjectAnimator yScaleAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);

        arcSet.playTogether(degreeAnimator, alphaAnimator, xScaleAnimator, yScaleAnimator);

        arcSet.setDuration(duration);
        return arcSet;
    }

    /**
     * 创建文字组动画
     */
    private AnimatorSet createTranslateSet(View view, int translateY, int duration) {
        AnimatorSet translateSet = new AnimatorSet();

        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        ObjectAnimator xScaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
        ObjectAnimator yScaleAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
        ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(view, "translationY", translateY);

        translateSet.playTogether(translateAnimator, xScaleAnimator, yScaleAnimator, translateYAnimator);
        translateSet.setDuration(duration);
        return translateSet;
    }



}
