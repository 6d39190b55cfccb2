package com.mobile.indiapp.widget;

import android.view.animation.Interpolator;

/**
 * Cubic-bezier timing curve through (0,0), (x1,y1), (x2,y2), (1,1), as in CSS cubic-bezier().
 */
public class BezierInterpolator implements Interpolator {
    private final double x1;
    private final double y1;
    private final double x2;
    private final double y2;

    public BezierInterpolator(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /**
     * One coordinate at parameter t. The 0 and 1 endpoints shorten the sum. At t = 0.5 it is
     * 0.375·(p1 + p2) + 0.125.
     */
    private static double bezier(double t, double p1, double p2) {
        double u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    @Override
    public float getInterpolation(float input) {
        // Finds the curve parameter whose x is the input by bisection, then returns its y.
        double low = 0;
        double high = 1;
        double t = input;
        // Bisection assumes x grows with t, which holds when x1 and x2 lie in 0..1. The bracket
        // halves each step after the first, and 30 steps bound the cost.
        for (int i = 0; i < 30; i++) {
            double x = bezier(t, x1, x2);
            if (Math.abs(x - input) < 1e-5) {
                break;
            }
            if (x < input) {
                low = t;
            } else {
                high = t;
            }
            t = (low + high) / 2;
        }
        return (float) bezier(t, y1, y2);
    }
}
