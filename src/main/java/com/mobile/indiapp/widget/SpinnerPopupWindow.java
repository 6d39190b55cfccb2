package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list under a spinner title; a picked row is passed on by its position.
 */
public class SpinnerPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private ListView listView;
    private OnPopupItemClickListener itemClickListener;

    public interface OnPopupItemClickListener {
        void onItemSelected(int position);
    }

    public SpinnerPopupWindow(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background lets a touch outside the list dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Opens the list under the anchor, as wide as the anchor.
     */
    public void show(View anchor) {
        setWidth(anchor.getWidth());
        showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(position);
        }
    }
}
