/*
 * Text-only spinner: a title with an arrow that opens a SpinnerPopupWindow listing the strings
 * from setText through LanguageAdapter. onClick turns the arrow and builds a fresh popup each
 * time. The popup reports a chosen row through onItemSelected, which updates the title, informs
 * the listener and dismisses the popup, and dismissal rotates the arrow back.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.obogeap.mogen.R;

public class PullDownTextSpinnerView extends LinearLayout implements View.OnClickListener,
        PopupWindow.OnDismissListener,
        SpinnerPopupWindow.OnPopupItemClickListener {
    private TextView titleText;
    private ImageView arrowIcon;
    private LinearLayout spinnerLayout;
    private View rootView;
    private Context context;
    /**
     * Null until setText runs. The adapter then shows zero rows, but setClickData would throw.
     */
    private String[] items;
    private SpinnerPopupWindow popup;
    private OnItemClickListener listener;


    public PullDownTextSpinnerView(Context context) {
       this(context, null);
    }

    public PullDownTextSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.pull_down_text_spinner_layout, this);
        titleText = (TextView) rootView.findViewById(R.id.tv_setting_spinner_text);
        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_setting_spinner_arrows_icon);
        spinnerLayout = (LinearLayout) rootView.findViewById(R.id.ll_setting_spinner);
    }

    public void setText(String[] textStr) {
        // Stored by reference and read when the next popup is built, so the list can change
        // between openings.
        items = textStr;
    }

    /**
     * Sets only the displayed title; it neither selects an item nor notifies the listener.
     */
    public void setDefaultText(String strDefaultText){
        titleText.setText(strDefaultText);
    }

    private void dismissPopup() {
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
                // The reference is cleared only after a showing popup is dismissed; a popup that
                // is not showing is kept.
                popup = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Same rotation cycle as the image spinner: 0 to -180 here, then -180 to -360 in
        // onDismiss.
        ObjectAnimator.ofFloat(arrowIcon, "rotation", 0, -180)
                .setDuration(300)
                .start();
        showPopup(v);
    }

    private void showPopup(View v) {
        // A new popup and adapter are built per click, so each opening reflects the current items
        // array.
        popup = new SpinnerPopupWindow(context);
        LanguageAdapter adapter = new LanguageAdapter(context, items);
        popup.setAdapter(adapter);
        // Registers this view for dismissal so the arrow rotates back however the popup closes.
        popup.setOnDismissListener(this);
        popup.setOnPopupItemClickListener(this);
        popup.show(v);
    }

    /**
     * Also callable to preselect a row. It sets the title from items, fires the listener, then
     * closes any open popup.
     */
    public void setClickData(int position) {
        titleText.setText(items[position]);
        notifyItemSelected(position);
    }

    @Override
    public void onItemSelected(int position) {
        setClickData(position);
    }

    private void notifyItemSelected(int position) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
        dismissPopup();
    }

    @Override
    public void onDismiss() {
        ObjectAnimator.ofFloat(arrowIcon, "rotation", -180, -360)
                .setDuration(300)
                .start();
    }

    public void setOnItemMenuClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemSelected(int position);
    }

    /**
     * Caches the label lookup per row view so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView label;

        public ViewHolder(View view) {
            label = (TextView) view.findViewById(R.id.language_text);
        }
    }

    public static class LanguageAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater inflater;
        private String[] items;

        public LanguageAdapter(Context context, String[] menuTexts) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.items = menuTexts;
        }

        @Override
        public int getCount() {
            // A null array yields an empty list instead of throwing.
            return items != null ? items.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // Throws for positions outside the array.
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated and tagged only when the list has none to recycle. Recycled
            // rows carry their holder in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.language_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText(items[position]);

            return convertView;
        }
    }
}
