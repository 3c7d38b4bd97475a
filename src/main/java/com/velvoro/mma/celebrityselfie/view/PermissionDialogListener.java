/*
 * Asks again for camera, storage-write and storage-read permissions when the rationale dialog's
 * positive button is pressed, then closes the dialog. The result reaches
 * MainActivity.onRequestPermissionsResult under code 1001.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionDialogListener implements DialogInterface.OnClickListener {
    private MainActivity mainActivity;

    PermissionDialogListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1001);
        dialogInterface.dismiss();
    }
}
