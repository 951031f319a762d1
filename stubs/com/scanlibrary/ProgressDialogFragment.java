/*
 * Stand-in for the scan library's ProgressDialogFragment (the library is served by no registry
 * here): a dialog with its message and an indeterminate progress.
 */
package com.scanlibrary;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public class ProgressDialogFragment extends DialogFragment {
    private final String message;

    public ProgressDialogFragment(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        setCancelable(false);
        return dialog;
    }
}
