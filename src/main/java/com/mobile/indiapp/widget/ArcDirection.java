package com.mobile.indiapp.widget;

/**
 * Side an ArcAnimator bulges to: LEFT turns counter-clockwise on screen, RIGHT clockwise.
 */
public enum ArcDirection {
    /**
     * RIGHT adds the sweep to the start angle; LEFT subtracts it.
     */
    LEFT, RIGHT
}
