/*
 * Shows the combined photo handed over through the static setPreviewBitmap and lets the user save
 * it once as JPEG and then share it. The bitmap travels in a static field rather than the intent,
 * so setPreviewBitmap must be called before the activity starts, as OrientationChangeListener
 * does. Accept writes the file with saveImage, shows a custom toast when the file exists,
 * broadcasts a media-scan request and reveals the share button. Share scans savedFile's path and
 * passes a ShareImageListener as the completion callback.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView previewImage;
    private ImageButton backButton;
    private ImageButton shareButton;
    private ImageButton acceptButton;
    private String TAG = "ImagePreviewActivity";

    /**
     * Becomes true only once the written file exists, so after a failed write the accept button
     * tries again.
     */
    private boolean saved;
    /**
     * Used as the file name prefix.
     */
    private String celebrityBitmapKey;
    /**
     * Set by saveImage; the share branch reads its path, so it holds a value only after accept has
     * been pressed.
     */
    private File savedFile;

    /**
     * Static, so it keeps the last bitmap set across activity instances until replaced.
     */
    private static Bitmap previewBitmap;

    public static void setPreviewBitmap(Bitmap bitmap) {
        previewBitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick");

        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.accept_button:
                Log.d(TAG, "save btn");
                if (!saved) {
                    Log.d(TAG, "save image just once");
                    File savedImage = saveImage(previewBitmap, celebrityBitmapKey);
                    // The returned File points at the same path; because a failed write deletes
                    // the file, exists() here reports whether the save worked.
                    Log.d(TAG, "file saved?: " + savedImage.exists());
                    if (savedImage.exists()) {
                        saved = true;
                        //Show Save successfully message
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast_layout, null);

                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.BOTTOM, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                    // The scan broadcast and the share button follow every first save attempt,
                    // whether or not the file exists.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(savedImage);
                    intent.setData(contentUri);
                    this.sendBroadcast(intent);
                    shareButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.share_button:
                MediaScannerConnection.scanFile(
                        this, new String[]{savedFile.getPath()},
                        null,
                        new ShareImageListener(this, "some tittle"));
                break;
        }

    }

    /**
     * Writes the bitmap as JPEG at quality 90 under <external storage>/<package>/saved_images. The
     * name is the prefix plus the current millis plus ".jpg". On a write error it is printed and
     * the file is removed.
     */
    private File saveImage(Bitmap bitmap, String fileNamePrefix) {
        Log.d(TAG, "saveImage");
        String root = Environment.getExternalStorageDirectory().toString();
        File imagesDir = new File(root + "/" + getPackageName() + "/saved_images");
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }
        // For example prefix "abc" at millis 12345 gives "abc12345.jpg"; a null prefix is written
        // as "null" by string concatenation.
        String fileName = fileNamePrefix + System.currentTimeMillis() + ".jpg";
        savedFile = new File(imagesDir, fileName);
        if (savedFile.exists()) {
            savedFile.delete();
        }
        try (FileOutputStream outputStream = new FileOutputStream(savedFile)) {
            // A false result from compress is turned into an exception so the catch path deletes
            // the partial file.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                throw new IOException("JPEG not written: " + savedFile);
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            savedFile.delete();
        }
        // A fresh File for the same path rather than savedFile; the caller checks exists() on it.
        return new File(imagesDir, fileName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        previewImage = findViewById(R.id.image_preview);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);
        acceptButton = findViewById(R.id.accept_button);
        acceptButton.setOnClickListener(this);
        // Set by OrientationChangeListener from CameraActivity's cache key.
        celebrityBitmapKey = getIntent().getStringExtra("celebrity_bitmap_key");
        previewImage.setImageBitmap(previewBitmap);


    }


}
