/*
 * A DialogFragment whose content comes entirely from a CommonDialogBuilder, which setBuilder must
 * supply before the view is created. onCreateView inflates the builder's layout and fills in each
 * part whose id is non-zero and found in that layout. onStart then sizes the window to the screen
 * width minus twice the margin and to the builder's height. Each button runs its listener, or
 * dismisses the dialog when it has none.
 */
package com.mobile.indiapp.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A dialog built from a layout and a {@link CommonDialogBuilder}: a content text, an icon, an
 * optional check box and a left and a right button with their listeners.
 */
public class CommonDialog extends DialogFragment {

    /**
     * The base type for both button callbacks. The left and right sub-interfaces add no methods;
     * they only let callers say which side a listener is meant for.
     */
    public interface DialogClickListener {
        void onClick(View v);
    }

    public interface OnLeftButtonClickListener extends DialogClickListener {
    }

    public interface OnRightButtonClickListener extends DialogClickListener {
    }

    /**
     * Held in a plain field, not in the fragment arguments. A fragment the framework recreates is
     * a new instance with this field null, so it shows no content.
     */
    private CommonDialogBuilder builder;

    public void setBuilder(CommonDialogBuilder builder) {
        this.builder = builder;
    }

    public void close() {
        // dismissAllowingStateLoss still works after the host has saved its state, where a plain
        // dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before any content is set, so it is done here while
        // the dialog is being created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no builder there is no layout to inflate, and returning null leaves the dialog
        // without a content view.
        if (builder == null) {
            return null;
        }
        View root = inflater.inflate(builder.layoutId, container, false);
        // Each optional part is applied only when its id is non-zero and the view exists, so a
        // layout may leave any part out.
        if (builder.contentViewId != 0) {
            TextView contentView = (TextView) root.findViewById(builder.contentViewId);
            if (contentView != null) {
                contentView.setText(builder.content);
            }
        }
        if (builder.iconViewId != 0) {
            ImageView iconView = (ImageView) root.findViewById(builder.iconViewId);
            if (iconView != null) {
                // With no icon resource the icon view is set to GONE, so it takes up no space.
                if (builder.iconRes != 0) {
                    iconView.setImageResource(builder.iconRes);
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }
        }
        if (builder.checkBoxId != 0) {
            View checkBox = root.findViewById(builder.checkBoxId);
            // Only the check box's visibility is changed here.
            if (checkBox != null) {
                checkBox.setVisibility(View.VISIBLE);
            }
        }
        bindButton(root, builder.leftButtonId, builder.leftButtonText, builder.leftButtonListener);
        bindButton(root, builder.rightButtonId, builder.rightButtonText, builder.rightButtonListener);
        return root;
    }

    /**
     * Used for both buttons. A null text keeps the label from the layout, and a null listener
     * makes the click just dismiss the dialog.
     */
    private void bindButton(View root, int id, CharSequence text, final DialogClickListener listener) {
        if (id == 0) {
            return;
        }
        TextView button = (TextView) root.findViewById(id);
        if (button == null) {
            return;
        }
        if (text != null) {
            button.setText(text);
        }
        // When a listener is given, the dialog is not dismissed automatically, so closing it is up
        // to the listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Sizing is skipped when there is no dialog window or no builder to read the margin and
        // height from.
        if (dialog == null || builder == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // The transparent background removes the default dialog frame so the layout's own
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Margins are in pixels: a 1080 px wide screen with marginWidth 60 gives a 960 px wide
        // window.
        lp.width = screenWidth - builder.marginWidth * 2;
        lp.height = builder.height;
        window.setAttributes(lp);
    }

    /**
     * A mutable holder whose fields the fragment reads directly, and every setter returns the
     * builder for chaining. Ids left at 0 mean the part is absent. The fields are read when the
     * view is created, so later changes do not show.
     */
    public static class CommonDialogBuilder {

        int layoutId;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int marginWidth;
        int contentViewId;
        CharSequence content;
        int iconViewId;
        int iconRes;
        int checkBoxId;
        int leftButtonId;
        int rightButtonId;
        CharSequence leftButtonText;
        CharSequence rightButtonText;
        DialogClickListener leftButtonListener;
        DialogClickListener rightButtonListener;

        /**
         * create and newBuilder are interchangeable; both return a new, empty builder.
         */
        public static CommonDialogBuilder create() {
            return new CommonDialogBuilder();
        }

        public static CommonDialogBuilder newBuilder() {
            return new CommonDialogBuilder();
        }

        public CommonDialogBuilder layoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public CommonDialogBuilder height(int height) {
            this.height = height;
            return this;
        }

        public CommonDialogBuilder marginWidth(int marginWidth) {
            this.marginWidth = marginWidth;
            return this;
        }

        public CommonDialogBuilder contentViewId(int contentViewId) {
            this.contentViewId = contentViewId;
            return this;
        }

        public CommonDialogBuilder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public CommonDialogBuilder iconViewId(int iconViewId) {
            this.iconViewId = iconViewId;
            return this;
        }

        public CommonDialogBuilder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public CommonDialogBuilder checkBoxId(int checkBoxId) {
            this.checkBoxId = checkBoxId;
            return this;
        }

        public CommonDialogBuilder leftButtonId(int leftButtonId) {
            this.leftButtonId = leftButtonId;
            return this;
        }

        public CommonDialogBuilder rightButtonId(int rightButtonId) {
            this.rightButtonId = rightButtonId;
            return this;
        }

        public CommonDialogBuilder leftButtonText(CharSequence text) {
            this.leftButtonText = text;
            return this;
        }

        public CommonDialogBuilder rightButtonText(CharSequence text) {
            this.rightButtonText = text;
            return this;
        }

        public CommonDialogBuilder leftButtonListener(DialogClickListener listener) {
            this.leftButtonListener = listener;
            return this;
        }

        public CommonDialogBuilder rightButtonListener(DialogClickListener listener) {
            this.rightButtonListener = listener;
            return this;
        }

        /**
         * The set-prefixed methods are aliases for the short setters. setNegativeListener sets the
         * left button and setPositiveListener the right one.
         */
        public CommonDialogBuilder setLayoutId(int layoutId) { return layoutId(layoutId); }
        public CommonDialogBuilder setLayoutRes(int layoutId) { return layoutId(layoutId); }
        public CommonDialogBuilder setHeight(int height) { return height(height); }
        public CommonDialogBuilder setMarginWidth(int marginWidth) { return marginWidth(marginWidth); }
        public CommonDialogBuilder setContentViewId(int id) { return contentViewId(id); }
        public CommonDialogBuilder setContent(CharSequence content) { return content(content); }
        public CommonDialogBuilder setIconViewId(int id) { return iconViewId(id); }
        public CommonDialogBuilder setIconResId(int res) { return iconRes(res); }
        public CommonDialogBuilder setIconRes(int res) { return iconRes(res); }
        public CommonDialogBuilder setLeftButtonId(int id) { return leftButtonId(id); }
        public CommonDialogBuilder setRightButtonId(int id) { return rightButtonId(id); }
        public CommonDialogBuilder setLeftButtonText(CharSequence text) { return leftButtonText(text); }
        public CommonDialogBuilder setRightButtonText(CharSequence text) { return rightButtonText(text); }
        public CommonDialogBuilder setLeftButtonListener(DialogClickListener l) { return leftButtonListener(l); }
        public CommonDialogBuilder setRightButtonListener(DialogClickListener l) { return rightButtonListener(l); }
        public CommonDialogBuilder setNegativeListener(DialogClickListener l) { return leftButtonListener(l); }
        public CommonDialogBuilder setPositiveListener(DialogClickListener l) { return rightButtonListener(l); }
    }
}
