/*
 * Toggles the file manager's multi-delete mode when the header's right button is pressed: it
 * updates the button label, posts a MultiDeleteSwitchEvent, stores the choice under
 * "key_multi_delete_switch", and shows or hides the delete-all bar and the shader.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import com.mobile.indiapp.event.MultiDeleteSwitchEvent;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.obogeap.mogen.R;

import org.greenrobot.eventbus.EventBus;

class FileManagerHeaderClickListener implements ChildHeaderBar.OnRightButtonClickListener {

    final FileManagerFragment fragment;

    FileManagerHeaderClickListener(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick4(View v) {
        // The label is chosen from the mode before the flip: leaving multi-delete shows
        // download_menu_delete again, and entering it shows download_cancel. The flag is flipped
        // next, so the posted event, the stored preference and both visibilities all see the new
        // mode.
        String title = fragment.multiDeleteEnabled ? fragment.getString(R.string.download_menu_delete) : fragment.getString(R.string.download_cancel);
        fragment.headerBar17.setRightButtonText(title);
        fragment.multiDeleteEnabled = !fragment.multiDeleteEnabled;

        EventBus.getDefault().post(new MultiDeleteSwitchEvent(fragment.multiDeleteEnabled));
        AppPreferences.putBoolean(fragment.context, "key_multi_delete_switch", fragment
                .multiDeleteEnabled);
        fragment.rlFileManagerDeleteAllLayout.setVisibility(fragment.multiDeleteEnabled ? View.VISIBLE : View.GONE);
        fragment.fileManagerShader.setVisibility(fragment.multiDeleteEnabled ? View.VISIBLE : View.GONE);
    }
}
