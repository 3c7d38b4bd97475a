/*
 * Closes the dialog on a button press; the MainActivity passed to the constructor is not kept.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

    }
}
