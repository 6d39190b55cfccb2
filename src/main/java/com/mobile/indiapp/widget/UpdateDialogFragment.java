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
    /** Kept in the arguments, so a fragment made again (e.g. on rotation) still has the offer. */
    public void setResourceDetail(ResourceDetail resourceDetail) {
        Bundle args = new Bundle();
        args.putSerializable("resourceDetail", resourceDetail);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        UpdateDialog updateDialog = new UpdateDialog(getActivity());
        updateDialog.setResourceDetail((ResourceDetail) getArguments().getSerializable("resourceDetail"));
        return updateDialog.createDialog();
    }
}
