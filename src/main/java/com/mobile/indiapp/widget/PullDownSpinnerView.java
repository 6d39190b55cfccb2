/*
 * Spinner-like title bar with an icon, text and arrow that opens a three-row popup menu. initView
 * inflates the bar and builds the popup. It registers this view as click listener for the bar and
 * every menu row, and as the popup's dismiss listener. Callers must supply three texts and three
 * icons through setText and setResid. Choosing a row copies its text and icon into the bar,
 * notifies the registered listener and closes the popup, while the arrow turns half a circle on
 * open and another half on dismiss.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.indiapp.util.DisplayUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obogeap.mogen.R;

public class PullDownSpinnerView extends LinearLayout implements View.OnClickListener, PopupWindow.OnDismissListener {
    private TextView titleText;
    private TextView menuName1, menuName2, menuName3;
    private ImageView arrowIcon, spinnerIcon, menuIcon1, menuIcon2, menuIcon3;

    private PopupWindow popupWindow;
    private LinearLayout titleLayout;
    private RelativeLayout menuLayout1, menuLayout2, menuLayout3;
    private View rootView;
    private Context context;
    /**
     * Null until setText runs, and setClickData indexes into it.
     */
    private String[] menuTexts;
    private int[] iconResIds;
    private OnMenuItemClickListener menuClickListener;

    public PullDownSpinnerView(Context context) {
        this(context, null);
    }

    public PullDownSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        rootView = inflater.inflate(R.layout.pull_down_spinner_layout, this);

        titleText = (TextView) rootView.findViewById(R.id.tv_spinner_text);
        arrowIcon = (ImageView) rootView.findViewById(R.id.iv_spinner_arrows_icon);
        spinnerIcon=(ImageView)rootView.findViewById(R.id.id_spinner_icon);

        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title_spinner);

        // Must run before setListeners, which dereferences the menu rows and the popup built here.
        initPopupMenu(inflater);
        setListeners();
    }

    private void setListeners() {
        titleLayout.setOnClickListener(this);
        menuLayout1.setOnClickListener(this);
        menuLayout2.setOnClickListener(this);
        menuLayout3.setOnClickListener(this);
        popupWindow.setOnDismissListener(this);
    }

    private void initPopupMenu(LayoutInflater inflater) {
        int width = (int) context.getResources().getDimension(R.dimen.title_spinner_width);
        View view = inflater.inflate(R.layout.tools_app_uninstall_menu_layout, null, false);
        // The window is created focusable, so it takes key input while open.
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        menuName1 = (TextView) popupWindow.getContentView().findViewById(R.id.view_menu_name_1);
        menuName2 = (TextView) popupWindow.getContentView().findViewById(R.id.view_menu_name_2);
        menuName3 = (TextView) popupWindow.getContentView().findViewById(R.id.view_menu_name_3);

        menuIcon1 = (ImageView) popupWindow.getContentView().findViewById(R.id.view_menu_icon_1);
        menuIcon2 = (ImageView) popupWindow.getContentView().findViewById(R.id.view_menu_icon_2);
        menuIcon3 = (ImageView) popupWindow.getContentView().findViewById(R.id.view_menu_icon_3);

        menuLayout1 = (RelativeLayout) popupWindow.getContentView().findViewById(R.id.view_menu_1);
        menuLayout2 = (RelativeLayout) popupWindow.getContentView().findViewById(R.id.view_menu_2);
        menuLayout3 = (RelativeLayout) popupWindow.getContentView().findViewById(R.id.view_menu_3);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable before outside touches dismiss it on older
        // platform versions. A null bitmap keeps the background visually empty.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        // Makes the content view focusable so the key listener below receives key events.
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setOnKeyListener(new MenuKeyListener(this));
    }


    /**
     * Needs at least three ids, and fewer throw ArrayIndexOutOfBoundsException. Index 0 serves as
     * both the initial bar icon and the first row's icon.
     */
    public void setResid(int[] resId) {
        this.iconResIds = resId;
        spinnerIcon.setImageResource(resId[0]);
        menuIcon1.setImageResource(resId[0]);
        menuIcon2.setImageResource(resId[1]);
        menuIcon3.setImageResource(resId[2]);
    }

    /**
     * Follows the same three-entry rule as setResid, and index 0 becomes the initial title.
     */
    public void setText(String[] textStr) {
        menuTexts = textStr;
        titleText.setText(textStr[0]);
        menuName1.setText(textStr[0]);
        menuName2.setText(textStr[1]);
        menuName3.setText(textStr[2]);
    }

    /**
     * Does nothing if the popup is absent or already closed.
     */
    final void dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // One listener serves the bar and the three popup rows, which are told apart by id.
        switch (v.getId()) {
            case R.id.ll_title_spinner:
                // Opening turns the arrow from 0 to -180 degrees over 300ms. onDismiss continues
                // it to -360, so each cycle ends pointing the original way.
                ObjectAnimator.ofFloat(arrowIcon, "rotation", 0, -180)
                        .setDuration(300)
                        .start();
                showPopup(v);
                break;
            case R.id.view_menu_1:
                setClickData(0);
                break;
            case R.id.view_menu_2:
                setClickData(1);
                break;
            case R.id.view_menu_3:
                setClickData(2);
                break;
            default:
                break;
        }
    }

    private void showPopup(View v) {
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Drops the menu 4dp, converted by dpToPx, below the clicked title layout.
        popupWindow.showAsDropDown(v, 0, DisplayUtils.dpToPx(context, 4));
    }

    /**
     * Public so callers can preselect a row, and it fires the listener too. setText and setResid
     * must have run first, or the arrays are null.
     */
    public void setClickData(int position) {
        titleText.setText(menuTexts[position]);
        spinnerIcon.setImageResource(iconResIds[position]);
        notifyMenuClick(position);
    }

    /**
     * The listener runs before the popup closes. Dismissing then triggers onDismiss, which turns
     * the arrow back.
     */
    private void notifyMenuClick(final int position) {
        if (menuClickListener != null) {
            menuClickListener.onMenuItemClick(position);
        }
        dismissPopup();
    }

    @Override
    public void onDismiss() {
        ObjectAnimator.ofFloat(arrowIcon, "rotation", -180, -360)
                .setDuration(300)
                .start();
    }

    public void setOnItemMenuClickListener(OnMenuItemClickListener menuClickListener) {
       this.menuClickListener=menuClickListener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
