package com.mobile.indiapp.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.mobile.indiapp.bean.ResourceDetail;

/**
 * The update offer of UpdateDialog, kept by the fragment manager (used from the drawer's
 * "Check update").
 */
public class UpdateDialogFragment extends DialogFragment {
    /**
     * Held in a field, not in the arguments bundle, so a fragment the system recreates starts with
     * it null.
     */
    private ResourceDetail resourceDetail;

    public void setResourceDetail(ResourceDetail resourceDetail) {
        this.resourceDetail = resourceDetail;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A new UpdateDialog each time the fragment builds its dialog.
        UpdateDialog updateDialog = new UpdateDialog(getActivity());
        updateDialog.setResourceDetail(resourceDetail);
        return updateDialog.createDialog();
    }
}
