/*
 * Builds the first guide page: decorative balls, a logo and two text views that drift slowly along
 * arcs while shown and then leave in a short exit. init inflates and binds the layout, converts
 * the page's dimension resources to pixels and places everything with resetViews.
 * playAppearAnimation resets positions and starts a delayed five-second drift.
 * playDisappearAnimation sends the balls off screen and fades the logo and texts over 480 ms,
 * handing its end to a DisappearAnimatorListener. The schedule methods post either animation to
 * the view's message queue instead of running it at once.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class GuidePageOneView extends FrameLayout {

  /**
   * Single-method callback type shared by both listener fields.
   */
  public interface AnimEndListener {
    void onAnimEnd();
  }

  /**
   * Told by DisappearAnimatorListener when the exit has ended. onAnimEndListener is separate; the
   * two setters write different fields.
   */
  AnimEndListener animEndListener;

  public void setAnimEndListener(AnimEndListener listener) {
    animEndListener = listener;
  }

  @Bind(R.id.pager_one_purple_big)
  ImageView pagerOnePurpleBig;
  @Bind(R.id.pager_one_orange_big)
  ImageView pagerOneOrangeBig;
  @Bind(R.id.pager_one_purple_small)
  ImageView pagerOnePurpleSmall;
  @Bind(R.id.pager_one_iv_new_logo)
  ImageView pagerOneIvNewLogo;
  @Bind(R.id.pager_one_orange_small)
  ImageView pagerOneOrangeSmall;
  @Bind(R.id.tv_new_logo)
  TextView tvNewLogo;
  @Bind(R.id.tv_new_logo_description)
  TextView tvNewLogoDescription;

  /**
   * Created here so the first cancel() in playAppearAnimation has a set to act on; both play
   * methods later swap in fresh sets.
   */
  private AnimatorSet appearAnimatorSet;
  private AnimatorSet disappearAnimatorSet;
  private Context context;
  private int screenWidth;

  private int purpleBigXFirst;
  private int purpleBigYFirst;

  private int orangeBigXFirst;
  private int orangeBigInitY;

  private int purpleSmallX;
  private int purpleSmallY;
  private int purpleSmallMoveX;
  private int purpleSmallMoveY;

  private int orangeBigMoveX;
  private int orangeBigMoveY;

  private int purpleSmallDisappearY;

  private int screenHeight;
  private AnimEndListener onAnimEndListener;
  private boolean hasStarted = false;

  public GuidePageOneView(Context context) {
    super(context);
    init();
  }

  public GuidePageOneView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public void setOnAnimEndListener(AnimEndListener listener) {
    this.onAnimEndListener = listener;
  }

  public void init() {
    // attachToRoot true makes the layout's children this view's own children, which
    // ButterKnife.bind needs in order to find them by id.
    LayoutInflater.from(getContext()).inflate(R.layout.guide_page_one_view_layout, this, true);
    ButterKnife.bind(this);
    this.context = getContext();
    screenWidth = DisplayUtils.getScreenWidth(context);
    screenHeight = DisplayUtils.getScreenHeight(context);
    appearAnimatorSet = new AnimatorSet();
    disappearAnimatorSet = new AnimatorSet();

    purpleBigXFirst =
        context.getResources().getDimensionPixelSize(R.dimen.page_one_purple_big_x_first_locatoin);
    purpleBigYFirst =
        context.getResources().getDimensionPixelSize(R.dimen.page_one_purple_big_y_first_locatoin);

    orangeBigXFirst =
        context.getResources().getDimensionPixelSize(R.dimen.page_one_orange_big_x_first_locatoin);
    orangeBigInitY =
        context.getResources().getDimensionPixelSize(R.dimen.page_one_orange_big_init_y);

    purpleSmallX =
        context.getResources().getDimensionPixelSize(R.dimen.page_one_purple_purole_small_x);
    purpleSmallY =
        context.getResources().getDimensionPixelSize(R.dimen.page_one_purple_purole_small_y);

    purpleSmallMoveX =
        context.getResources().getDimensionPixelSize(R.dimen.page_one_purple_small_move_x);
    purpleSmallMoveY =
        context.getResources().getDimensionPixelSize(R.dimen.page_one_purple_small_move_y);

    orangeBigMoveX =
        context.getResources().getDimensionPixelSize(R.dimen.page_one_orange_big_move_x);
    orangeBigMoveY =
        context.getResources().getDimensionPixelSize(R.dimen.page_one_orange_big_move_y);

    purpleSmallDisappearY = context.getResources()
        .getDimensionPixelSize(R.dimen.page_one_purple_small_disapper_y);
    // Called directly rather than posted, so the start positions are in place as soon as
    // construction ends.
    resetViews();
  }

  public void resetViews() {
    // The big purple ball starts purpleBigXFirst in from the right edge, purpleBigYFirst above the
    // top, turned half a turn.
    ViewHelper.setX(pagerOnePurpleBig, screenWidth - purpleBigXFirst);
    ViewHelper.setY(pagerOnePurpleBig, -purpleBigYFirst);
    ViewHelper.setRotation(pagerOnePurpleBig, -180f);

    ViewHelper.setX(pagerOneOrangeBig, orangeBigXFirst);
    ViewHelper.setY(pagerOneOrangeBig, orangeBigInitY);

    ViewHelper.setX(pagerOnePurpleSmall, purpleSmallX);
    ViewHelper.setY(pagerOnePurpleSmall, purpleSmallY);

    // For example, on a 1080 px wide screen at density 3 this gives x = 540 + 108 = 648 and y =
    // 1578.
    ViewHelper.setX(pagerOneOrangeSmall, screenWidth / 2 + DisplayUtils.dpToPx(context, 36));
    ViewHelper.setY(pagerOneOrangeSmall, DisplayUtils.dpToPx(context, 526));

    // Alpha and scale go back to their shown values so a replay starts from visible views, not
    // from whatever a previous run left.
    ViewHelper.setAlpha(pagerOnePurpleBig, 1f);
    ViewHelper.setAlpha(pagerOneOrangeBig, 1f);
    ViewHelper.setAlpha(pagerOnePurpleSmall, 0.72f);
    ViewHelper.setAlpha(pagerOneOrangeSmall, 0.84f);

    ViewHelper.setAlpha(pagerOneIvNewLogo,1f);
    ViewHelper.setAlpha(tvNewLogo,1f);
    ViewHelper.setAlpha(tvNewLogoDescription,1f);

    ViewHelper.setScaleX(tvNewLogo,1);
    ViewHelper.setScaleY(tvNewLogo,1);
    ViewHelper.setScaleX(tvNewLogoDescription,1);
    ViewHelper.setScaleY(tvNewLogoDescription,1);
  }

  /**
   * Receives the binder's debounced taps on the large purple ball and does nothing with them.
   */
  @OnClick(R.id.pager_one_purple_big) public void onClick() {
  }

  public void scheduleAppearAnimation() {
    // Runs playAppearAnimation later on the UI thread rather than inside the caller's stack.
    this.post(new Runnable() {
      @Override public void run() {
        playAppearAnimation();
      }
    });
  }

  public void scheduleDisappearAnimation() {
    this.post(new Runnable() {
      @Override public void run() {
        playDisappearAnimation();
      }
    });
  }

  /**
   * appearAnimatorSet is a field replaced with a fresh set on every call, so a replay starts with
   * only its own children and listener.
   */
  public void playAppearAnimation() {
    resetViews();
    ObjectAnimator orangeBigAnim =
        AnimUtils.createArcMoveAnimator(pagerOneOrangeBig, orangeBigMoveX, orangeBigMoveY, 30f,
            ArcDirection.LEFT, 5000);
    ObjectAnimator purpleSmallAnim =
        AnimUtils.createArcMoveAnimator(pagerOnePurpleSmall, purpleSmallMoveX, purpleSmallMoveY,
            30f, ArcDirection.LEFT, 5000);
    ObjectAnimator orangeSmallAnim = AnimUtils.createArcMoveAnimator(pagerOneOrangeSmall,
        screenWidth / 2 + DisplayUtils.dpToPx(context, 24), DisplayUtils.dpToPx(context, 586), 50f,
        ArcDirection.RIGHT, 5000);

    // Single-value animator: translationX runs from the value resetViews set to screenWidth -
    // purpleBigXFirst + 40, a raw 40 px rather than dp, so with a layout left of 0 the ball slides
    // 40 px right.
    ObjectAnimator purpleBigAnim = ObjectAnimator.ofFloat(pagerOnePurpleBig, "translationX",
        screenWidth - purpleBigXFirst + 40);
    purpleBigAnim.setDuration(5000);

    // Stops a run still in progress before the field is overwritten; otherwise the old set would
    // keep moving the same views alongside the new one.
    appearAnimatorSet.cancel();
    appearAnimatorSet = new AnimatorSet();
    appearAnimatorSet.playTogether(orangeBigAnim, purpleSmallAnim, orangeSmallAnim, purpleBigAnim);
    appearAnimatorSet.setDuration(5000);
    // Motion begins one second after start() and lasts 5000 ms, ending six seconds after the call.
    appearAnimatorSet.setStartDelay(1000);
    appearAnimatorSet.addListener(new AppearAnimatorListener(this));
    appearAnimatorSet.start();
  }

  public void playDisappearAnimation() {
    Log.d("guide_anim ","第一个消失动画开始");
    // The exit target lies below the screen, at y = screenHeight, 111dp in from the right edge.
    AnimatorSet orangeBigAnim = AnimUtils
        .createArcMoveSet(pagerOneOrangeBig, screenWidth - DisplayUtils.dpToPx(context, 111),
            screenHeight, 90f, ArcDirection.LEFT, 480, 1f, 0);

    // The small purple ball leaves past the right edge, purpleSmallDisappearY above the bottom.
    AnimatorSet purpleSmallAnim = AnimUtils.createArcMoveSet(pagerOnePurpleSmall, screenWidth,
        screenHeight - purpleSmallDisappearY, 30f, ArcDirection.LEFT, 480, 1f, 0);

    // The small orange ball curves the other way, toward 44dp left of centre below the screen.
    AnimatorSet orangeSmallAnim = AnimUtils
        .createArcMoveSet(pagerOneOrangeSmall, screenWidth / 2 - DisplayUtils.dpToPx(context, 44),
            screenHeight, 50f, ArcDirection.RIGHT, 480, 0.72f, 0);

    AnimatorSet purpleBigAnim =
        AnimUtils.createFadeSet(pagerOnePurpleBig, screenWidth, 480, 0.84f, 0);

    // It has no duration of its own; the set's setDuration(480) gives it the same 480 ms as the
    // others.
    ObjectAnimator logoAnim = ObjectAnimator.ofFloat(pagerOneIvNewLogo, "alpha",1f, 0f);

    AnimatorSet tvNewLogoAnim = AnimUtils.createFadeOutSet(tvNewLogo, 480);

    AnimatorSet descriptionAnim = AnimUtils.createFadeOutSet(tvNewLogoDescription, 480);

    disappearAnimatorSet = new AnimatorSet();
    disappearAnimatorSet.playTogether(orangeBigAnim, purpleSmallAnim, orangeSmallAnim, purpleBigAnim,logoAnim,tvNewLogoAnim,descriptionAnim);
    disappearAnimatorSet.setDuration(480);
    disappearAnimatorSet.setInterpolator(new AccelerateInterpolator());
    // This call replaces the AccelerateInterpolator set just above, so every child uses the Bezier
    // curve built from these four arguments.
    disappearAnimatorSet.setInterpolator(new BezierInterpolator(0.74,0.05,0.96,0.12));
    disappearAnimatorSet.addListener(new DisappearAnimatorListener(this));
    disappearAnimatorSet.start();
  }
}
