package com.mobile.indiapp.util;

import android.view.View;

import com.mobile.indiapp.widget.ArcAnimator;
import com.mobile.indiapp.widget.ArcDirection;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Animators of the guide pages.
 */
public class AnimUtils {

    /**
     * Moves the view along an arc of the given sweep (degrees) to (endX, endY).
     */
    public static ObjectAnimator createArcMoveAnimator(View target, float endX, float endY, float degree,
                                                       ArcDirection direction, int duration) {
        ArcAnimator arc = ArcAnimator.createArcAnimator(target, endX, endY, degree, direction);
        // The animator drives the ArcAnimator's "degree" property, not the view; ObjectAnimator
        // finds the matching setter by reflection, so the name must stay in step with ArcAnimator.
        ObjectAnimator animator = ObjectAnimator.ofFloat(arc, "degree", arc.getmArcMetric().getStartDegree(),
                arc.getmArcMetric().getEndDegree());
        animator.setDuration(duration);
        return animator;
    }

    /**
     * An arc move while the alpha goes from fromAlpha to toAlpha.
     */
    public static AnimatorSet createArcMoveSet(View target, float endX, float endY, float degree,
                                               ArcDirection direction, int duration, float fromAlpha, float toAlpha) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createArcMoveAnimator(target, endX, endY, degree, direction, duration),
                ObjectAnimator.ofFloat(target, "alpha", fromAlpha, toAlpha));
        // The set's duration applies to every child, so the fade lasts exactly as long as the arc.
        set.setDuration(duration);
        return set;
    }

    /**
     * Slides the view to the x position endX while the alpha goes from fromAlpha to toAlpha.
     */
    public static AnimatorSet createFadeSet(View target, float endX, int duration, float fromAlpha, float toAlpha) {
        AnimatorSet set = new AnimatorSet();
        // Only the end x is given, so the slide starts from the view's x at the moment the set
        // starts.
        set.playTogether(ObjectAnimator.ofFloat(target, "x", endX),
                ObjectAnimator.ofFloat(target, "alpha", fromAlpha, toAlpha));
        set.setDuration(duration);
        return set;
    }

    /**
     * Fades the view out while it shrinks a little.
     */
    public static AnimatorSet createFadeOutSet(View target, int duration) {
        AnimatorSet set = new AnimatorSet();
        // The three animators share the set's duration; the view ends fully clear at 80% of its
        // size.
        set.playTogether(ObjectAnimator.ofFloat(target, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.8f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.8f));
        set.setDuration(duration);
        return set;
    }

    public static ObjectAnimator createFadeOutAnimator(View target, float fromAlpha, float toAlpha) {
        return ObjectAnimator.ofFloat(target, "alpha", fromAlpha, toAlpha);
    }

    /**
     * Moves the view up by distance pixels while it fades out.
     */
    public static AnimatorSet createMoveOutSet(View target, float distance) {
        AnimatorSet set = new AnimatorSet();
        // translationY ends at -distance from whatever it was; no duration is set, so the
        // animators' default applies.
        set.playTogether(ObjectAnimator.ofFloat(target, "translationY", -distance),
                ObjectAnimator.ofFloat(target, "alpha", 1f, 0f));
        return set;
    }
}
