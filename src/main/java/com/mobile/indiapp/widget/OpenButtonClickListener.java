package com.mobile.indiapp.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mobile.indiapp.activity.MainActivity;

/**
 * Page four's open button: the guide is over, the main screen opens and the guide closes.
 */
class OpenButtonClickListener implements View.OnClickListener {
    private final GuidePageFourView view;

    OpenButtonClickListener(GuidePageFourView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Context context = view.getContext();
        MainActivity.start(context);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
