/*
 * createMetric turns the start point, end point and sweep into a circle, a centre and radius, plus
 * start and end angles; setDegree, called by the animator for each frame, places the view on that
 * circle at the given angle. The metric is fixed when the ArcAnimator is made, from the view's
 * position at that moment.
 */
package com.mobile.indiapp.widget;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Moves a view from where it stands to (endX, endY) along a circular arc of the given sweep.
 * Drive it with ObjectAnimator.ofFloat(arcAnimator, "degree", metric start, metric end).
 */
public class ArcAnimator {

    /**
     * Angles are in degrees from atan2 in screen coordinates, where y grows downward.
     */
    public static class ArcMetric {
        float centerX;
        float centerY;
        float radius;
        float startDegree;
        float endDegree;

        public float getStartDegree() {
            return startDegree;
        }

        public float getEndDegree() {
            return endDegree;
        }
    }

    private final View target;
    private final ArcMetric mArcMetric;

    private ArcAnimator(View target, ArcMetric metric) {
        this.target = target;
        this.mArcMetric = metric;
    }

    public static ArcAnimator createArcAnimator(View target, float endX, float endY, float degree,
                                                ArcDirection direction) {
        // The start is read now, so a view moved after creation jumps back onto the arc at the
        // first frame.
        float startX = ViewHelper.getX(target);
        float startY = ViewHelper.getY(target);
        return new ArcAnimator(target, createMetric(startX, startY, endX, endY, degree, direction));
    }

    static ArcMetric createMetric(float startX, float startY, float endX, float endY, float degree,
                                  ArcDirection direction) {
        ArcMetric metric = new ArcMetric();
        // Sweep is clamped to 1..359 and its sign dropped: 0 would make sin zero and the radius
        // infinite, 360 would make start and end one point; -90 becomes 90, and the turning
        // direction comes only from direction.
        float sweep = Math.max(1f, Math.min(359f, Math.abs(degree)));
        double half = Math.toRadians(sweep / 2f);
        float midX = (startX + endX) / 2f;
        float midY = (startY + endY) / 2f;
        float dx = endX - startX;
        float dy = endY - startY;
        double chord = Math.sqrt(dx * dx + dy * dy);
        // Start equals end: radius 0 keeps the view still at its start for every degree.
        if (chord == 0) {
            metric.centerX = startX;
            metric.centerY = startY;
            metric.radius = 0;
            metric.startDegree = 0;
            metric.endDegree = 0;
            return metric;
        }
        // For chord c and sweep s, radius = (c/2)/sin(s/2) and the centre lies (c/2)/tan(s/2) from
        // the chord's midpoint. Example: start (0,0), end (100,0), sweep 90 gives radius 70.7 and
        // distance 50.
        double radius = (chord / 2) / Math.sin(half);
        double distance = (chord / 2) / Math.tan(half);
        // Unit normal of the chord; clockwise arcs keep the centre on its right-hand side.
        double nx = -dy / chord;
        double ny = dx / chord;
        // Continuing the example, RIGHT gives normal (0,1) and centre (50,50); LEFT gives centre
        // (50,-50).
        int side = direction == ArcDirection.RIGHT ? 1 : -1;
        metric.centerX = (float) (midX + side * nx * distance);
        metric.centerY = (float) (midY + side * ny * distance);
        metric.radius = (float) radius;
        // In the RIGHT example, atan2(-50,-50) is -135, so the end angle is -45, and
        // setDegree(-45) gives (50+50, 50-50) = (100,0), the end point.
        metric.startDegree = (float) Math.toDegrees(Math.atan2(startY - metric.centerY, startX - metric.centerX));
        // LEFT subtracts the sweep: centre (50,-50) gives start angle 135 and end 45, which lands
        // on (100,0) as well.
        metric.endDegree = metric.startDegree + (direction == ArcDirection.RIGHT ? sweep : -sweep);
        return metric;
    }

    public ArcMetric getmArcMetric() {
        return mArcMetric;
    }

    /**
     * Called by ObjectAnimator through the "degree" property; it sets absolute X and Y, so any
     * other animation of the view's position competes with it.
     */
    public void setDegree(float degree) {
        double radians = Math.toRadians(degree);
        ViewHelper.setX(target, (float) (mArcMetric.centerX + mArcMetric.radius * Math.cos(radians)));
        ViewHelper.setY(target, (float) (mArcMetric.centerY + mArcMetric.radius * Math.sin(radians)));
    }
}
