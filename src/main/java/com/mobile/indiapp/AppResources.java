package com.mobile.indiapp;

import com.obogeap.mogen.R;

/**
 * Resource tables the widgets read by name.
 */
public final class AppResources {

    private AppResources() {
    }

    /**
     * Shares the generated array, so a write to it changes R's table too.
     */
    public static final class Styleable {
        private Styleable() {
        }

        /** XRecyclerView's attributes; index 0 is pullRefreshEnabled. */
        public static final int[] XRecyclerView = R.styleable.XRecyclerView;
    }
}
