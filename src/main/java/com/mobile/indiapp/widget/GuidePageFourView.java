/*
 * Builds the fourth guide page: balls, two digit images, a text block and an open button all start
 * hidden at one common spot, and a single entrance animation fans them out to their final places
 * while they fade and scale in. init reads the screen size and pixel dimensions once, then posts
 * resetViews. playEntranceAnimation calls resetViews itself, so every run starts from the hidden
 * layout, whether it comes from scheduleEntrance, a tap on page_four_button or a direct call.
 * hideRoot and playEntranceAnimation share the root layout's alpha: the first hides the page and
 * the second shows it again before animating.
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

import com.mobile.indiapp.util.DisplayUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.obogeap.mogen.R;

public class GuidePageFourView extends FrameLayout {

  @Bind(R.id.page_four_purplel_ball_one)
  ImageView pageFourPurplelBallOne;
  @Bind(R.id.page_four_purplel_ball_two)
  ImageView pageFourPurplelBallTwo;
  @Bind(R.id.page_four_purplel_ball_three)
  ImageView pageFourPurplelBallThree;
  @Bind(R.id.page_four_orange_ball)
  ImageView pageFourOrangeBall;
  @Bind(R.id.page_four_number_zero)
  ImageView pageFourNumberZero;
  @Bind(R.id.page_four_number_three)
  ImageView pageFourNumberThree;
  @Bind(R.id.tv_new_version)
  TextView tvNewVersion;
  @Bind(R.id.tv_new_version_description)
  TextView tvNewVersionDescription;
  @Bind(R.id.page_four_text_layout)
  RelativeLayout pageFourTextLayout;

  /**
   * Set from getContext() in init and used for every dp-to-pixel conversion below.
   */
  Context context;

  @Bind(R.id.page_four_open_btn)
  Button pageFourOpenBtn;
  @Bind(R.id.page_four_button)
  Button pageFourButton;

  @Bind(R.id.page_four_root_layout)
  RelativeLayout pageFourRootLayout;

  private int screenWidth;
  private int screenHeight;
  private int textYLocation;
  private int numberThreeWidth;
  private int numberThreeHeight;
  private int numberThreeYFinal;
  private int numberZeroYFinal;
  private int purpleOneYFinal;
  /**
   * Common starting Y for the animated children, 96dp in pixels, e.g. 288 at density 3.
   */
  private int baseY;

  /**
   * Reused across runs: each playEntranceAnimation call adds its children and a new
   * EntranceAnimatorListener to this same instance.
   */
  private AnimatorSet animatorSet;
  private AnimatorSet secondAnimatorSet;

  public GuidePageFourView(Context context) {
    super(context);
    init();
  }

  public GuidePageFourView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }


  private void init() {
    // attachToRoot true makes the layout's children children of this FrameLayout, which has to
    // happen before ButterKnife.bind looks them up by id.
    LayoutInflater.from(getContext()).inflate(R.layout.guide_page_four_view_layout, this, true);
    ButterKnife.bind(this);
    this.context = getContext();
    screenWidth = DisplayUtils.getScreenWidth(context);
    screenHeight = DisplayUtils.getScreenHeight(context);
    textYLocation = context.getResources().getDimensionPixelSize(R.dimen.page_four_text_y_location);
    numberThreeWidth =
        context.getResources().getDimensionPixelSize(R.dimen.page_four_number_three_width);
    numberThreeHeight =
        context.getResources().getDimensionPixelSize(R.dimen.page_four_number_three_height);
    numberThreeYFinal =
        context.getResources().getDimensionPixelSize(R.dimen.page_four_number_three_y_final);
    numberZeroYFinal =
        context.getResources().getDimensionPixelSize(R.dimen.page_four_number_zero_y_final);
    purpleOneYFinal =
        context.getResources().getDimensionPixelSize(R.dimen.page_four_purple_one_y_final);
    // A view holds one click listener, so this replaces the debounced one the binder set and
    // onClick is never reached for page_four_open_btn.
    pageFourOpenBtn.setOnClickListener(new OpenButtonClickListener(this));
    baseY = DisplayUtils.dpToPx(context, 96);
    animatorSet = new AnimatorSet();
    secondAnimatorSet = new AnimatorSet();
    prepareLayout();
  }

  public void prepareLayout() {
    // Deferred through the view's message queue, so resetViews runs after the constructor has
    // returned rather than inside it.
    post(new Runnable() {
      @Override public void run() {
        resetViews();
      }
    });
  }

  public void resetViews() {
    // Both digits start at screen centre minus 51dp, e.g. 540 - 153 = 387 px on a 1080 px wide
    // screen at density 3.
    ViewHelper.setX(pageFourNumberThree, screenWidth / 2 - DisplayUtils.dpToPx(context, 51));
    ViewHelper.setY(pageFourNumberThree, baseY);

    ViewHelper.setX(pageFourNumberZero, screenWidth / 2 - DisplayUtils.dpToPx(context, 51));
    ViewHelper.setY(pageFourNumberZero, baseY);

    positionView(pageFourPurplelBallOne, baseY);
    positionView(pageFourPurplelBallTwo, baseY);
    positionView(pageFourPurplelBallThree, baseY);

    ViewHelper.setY(pageFourTextLayout, baseY);

    positionView(pageFourOrangeBall, baseY);

    // Every piece, the open button included, starts fully transparent, and the entrance fades each
    // one back in.
    ViewHelper.setAlpha(pageFourNumberThree, 0f);
    ViewHelper.setAlpha(pageFourNumberZero, 0f);
    ViewHelper.setAlpha(pageFourPurplelBallOne, 0f);
    ViewHelper.setAlpha(pageFourPurplelBallTwo, 0f);
    ViewHelper.setAlpha(pageFourPurplelBallThree, 0f);
    ViewHelper.setAlpha(pageFourTextLayout, 0f);
    ViewHelper.setAlpha(pageFourOrangeBall, 0f);
    ViewHelper.setAlpha(pageFourOpenBtn, 0f);

    ViewHelper.setRotation(pageFourPurplelBallThree, -90);
  }

  public void scheduleEntrance() {
    post(new Runnable() {
      @Override public void run() {
        playEntranceAnimation();
      }
    });
  }
  public void hideRoot() {
    ViewHelper.setAlpha(pageFourRootLayout,0);
  }

  public void playEntranceAnimation() {
    Log.d("guide_anim","第四页动画");
    // Undoes hideRoot first; resetViews then puts the children back at their hidden start values
    // so a replay begins from scratch.
    ViewHelper.setAlpha(pageFourRootLayout,1);
    resetViews();
    // translationY runs from the offset that resetViews' setY left to textYLocation, which is an
    // offset from the layout's top and not an absolute Y.
    final AnimatorSet tvAnim = createFadeScaleAnimator(pageFourTextLayout, textYLocation, 480);
    // The zero lands right of centre with translationX ending at screenWidth/2 + 10dp, e.g. 540 +
    // 30 = 570 on a 1080 px screen at density 3; the three ends left of centre by its own width
    // plus 25dp.
    final AnimatorSet numberZeroAnim = createMoveInAnimator(pageFourNumberZero,
        (screenWidth / 2 + DisplayUtils.dpToPx(context, 10)), numberZeroYFinal, 480);

    final AnimatorSet numberThreeAnim = createMoveInAnimator(pageFourNumberThree,
        screenWidth / 2 - numberThreeWidth - DisplayUtils.dpToPx(context, 25), numberThreeYFinal,
        720);

    AnimatorSet orangeAnim =
        createArcAnimator(pageFourOrangeBall, DisplayUtils.dpToPx(context, 14),
            DisplayUtils.dpToPx(context, 14), 20, ArcDirection.LEFT, 1f, 720);
    // A 480 ms delay plus 720 ms of motion ends at 1200 ms; purpleTwo likewise ends at 240 + 960 =
    // 1200 ms, the latest finish in the set.
    orangeAnim.setStartDelay(480);

    AnimatorSet purpleOneAnim =
        createArcAnimator(pageFourPurplelBallOne, screenWidth / 2, purpleOneYFinal, 10,
            ArcDirection.RIGHT, 1f, 960);

    // This ball fades in only to 0.72 alpha, while the other arc animations here reach 1.
    AnimatorSet purpleTwoAnim = createArcAnimator(pageFourPurplelBallTwo,
        screenWidth / 2 - DisplayUtils.dpToPx(context, 127), DisplayUtils.dpToPx(context, 386), 40,
        ArcDirection.LEFT, 0.72f, 960);
    purpleTwoAnim.setStartDelay(240);

    // Ends near the bottom-right corner, 24dp in from the right edge and 14dp up from the screen
    // height.
    AnimatorSet purpleThreeAnim = createArcAnimator(pageFourPurplelBallThree,
        screenWidth - DisplayUtils.dpToPx(context, 24),
        screenHeight - DisplayUtils.dpToPx(context, 14), 10, ArcDirection.RIGHT, 1f, 960);

    ObjectAnimator openBtnAnim = ObjectAnimator.ofFloat(pageFourOpenBtn, "alpha", 0f, 1f);
    openBtnAnim.setDuration(480);
    // All eight start together; only orangeAnim and purpleTwoAnim are shifted, by their own start
    // delays.
    animatorSet.playTogether(tvAnim, numberZeroAnim, numberThreeAnim, orangeAnim, purpleOneAnim,
        purpleTwoAnim, purpleThreeAnim, openBtnAnim);
    // An AnimatorSet's interpolator is pushed to every child, so all eight animations accelerate.
    animatorSet.setInterpolator(new AccelerateInterpolator());
    animatorSet.addListener(new EntranceAnimatorListener(this));
    animatorSet.start();
  }

  /**
   * X is the left edge, so the view's left edge sits at screen centre rather than its middle; Y is
   * absolute.
   */
  private void positionView(View view, int y) {
    ViewHelper.setX(view, screenWidth / 2);
    ViewHelper.setY(view, y);
  }

  /**
   * A single-value ObjectAnimator starts from the property's current value, so the path depends on
   * resetViews having run first.
   */
  private AnimatorSet createFadeScaleAnimator(View view, int endY, int duration) {
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
    ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, "translationY", endY);
    animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim, translationYAnim);
    animatorSet.setDuration(duration);
    return animatorSet;
  }

  /**
   * endX and endY are translation offsets from the view's layout position; as above, each move
   * starts from the current translation.
   */
  private AnimatorSet createMoveInAnimator(View view, int endX, int endY, int duration) {
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
    ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(view, "translationX", endX);
    ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(view, "translationY", endY);
    animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim, translationXAnim,
        translationYAnim);
    animatorSet.setDuration(duration);
    return animatorSet;
  }

  // Moves the view along an arc while it fades and scales in.
  private AnimatorSet createArcAnimator(View view, float endX, float endY, float degree,
      ArcDirection arcDirection, float alphaEnd, int duration) {
    AnimatorSet animatorSet = new AnimatorSet();
    ArcAnimator purpleOneAnim = ArcAnimator.createArcAnimator(view, endX, endY, degree, arcDirection);
    // Moves the arc by animating the ArcAnimator's "degree" property from the metric's start angle
    // to its end angle; ObjectAnimator finds the setter from that name.
    ObjectAnimator oneTrans = ObjectAnimator.ofFloat(purpleOneAnim, "degree",
        purpleOneAnim.getmArcMetric().getStartDegree(), purpleOneAnim.getmArcMetric().getEndDegree());
    animatorSet.playTogether(oneTrans, ObjectAnimator.ofFloat(view, "alpha", 0f, alphaEnd),
        ObjectAnimator.ofFloat(view, "scaleX", 0, 1), ObjectAnimator.ofFloat(view, "scaleY", 0, 1));
    animatorSet.setDuration(duration);
    return animatorSet;
  }

  /**
   * Both buttons are wired to this method, but only page_four_button does anything, replaying the
   * entrance; any other id falls through the switch.
   */
  @OnClick({ R.id.page_four_open_btn, R.id.page_four_button }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.page_four_button:
        playEntranceAnimation();
        break;
    }
  }
}
