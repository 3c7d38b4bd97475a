/*
 * Opens CameraActivity for the tapped celebrity image's url once both the camera and storage-write
 * permissions are granted, and otherwise asks for them, either directly or after an explanatory
 * dialog.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.velvoro.mma.celebrityselfie.view.adapter.ItemClickListener;
import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;

final class CelebrityClickListener implements ItemClickListener {
    private final MainActivity activity;

    CelebrityClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onItemClick(View view, String url) {
        Log.d(activity.TAG, "Click from binding: " + url);

        // If either permission is missing and the system suggests no rationale for both (as on a
        // first request), the permissions are asked for directly with code 1001, which
        // MainActivity.onRequestPermissionsResult checks; otherwise a dialog explains first.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Intent previewIntent = new Intent(activity, CameraActivity.class);
            // The extra name must match the one CameraActivity.onCreate reads.
            previewIntent.putExtra("url_key", url);
            activity.startActivity(previewIntent);

        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
            // Open permission dialog
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);

        } else {
            // Explain why the permissions are needed before asking again
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The OK button asks again through PermissionDialogListener, which also requests
            // storage-read permission; cancel only closes the dialog.
            builder.setTitle(R.string.permission_request);
            builder.setMessage(R.string.request_permission);
            builder.setPositiveButton(R.string.ok, new PermissionDialogListener(activity));
            builder.setNegativeButton(android.R.string.cancel, new DismissDialogListener(activity));
            builder.show();
        }
    }
}
