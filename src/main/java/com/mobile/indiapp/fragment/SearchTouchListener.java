/*
 * Turns a finger lift over the right-hand compound drawable of an EditText into emptying its text.
 * Only that touch is consumed, and every other touch is left to the view.
 */
package com.mobile.indiapp.fragment;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * A tap on the search box's clear button empties the box.
 */
class SearchTouchListener implements View.OnTouchListener {
    private final SearchFragment fragment;

    SearchTouchListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any other action, or a view that is not an EditText, returns false so the view handles
        // the touch as usual.
        if (event.getAction() != MotionEvent.ACTION_UP || !(v instanceof EditText)) {
            return false;
        }
        EditText editText = (EditText) v;
        // Index 2 is the right drawable, in left, top, right, bottom order. It is null while the
        // clear icon is not set.
        Drawable clear = editText.getCompoundDrawables()[2];
        // The hit zone is an icon-wide strip just inside the right padding. For example, width
        // 600, padding 20 and icon 48 give x > 532.
        if (clear != null && event.getX() > editText.getWidth() - editText.getPaddingRight()
                - clear.getIntrinsicWidth()) {
            editText.setText("");
            return true;
        }
        return false;
    }
}
