package com.mobile.indiapp.widget;

import android.view.View;

/**
 * The "more" cell at the head of a special card row opens the whole topic (click type 2).
 */
class MoreClickListener2 implements View.OnClickListener {
    private final SpecialCardLayout layout;

    MoreClickListener2(SpecialCardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.openMore(2);
    }
}
