package com.mobile.indiapp.widget;

/**
 * Direction of the last scroll when a touch ends.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
