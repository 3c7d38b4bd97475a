/*
 * Hosts the camera preview with a celebrity sticker laid over it. onCreate sizes the zoom
 * container from the real display size minus the toolbar and status bar heights, loads the
 * celebrity bitmap named by the "url_key" extra, and posts it as a sticker through AddStickerTask.
 * The buttons drive the CameraView, while OrientationChangeListener writes the orientation flags
 * and reads the package-visible fields such as sizes, buttons, motionView and photoBitmap.
 * BrightnessSeekBarListener calls addSticker again with adjusted bitmaps. The camera is started in
 * onResume, stopped in onPause and destroyed in onDestroy.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.bz;
import com.velvoro.mma.celebrityselfie.util.BitmapUtils;
import com.velvoro.mma.celebrityselfie.view.widget.MotionView;
import com.velvoro.mma.celebrityselfie.view.widget.StickerEntity;
import com.velvoro.mma.celebrityselfie.view.widget.StickerRotator;
import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;

public class CameraActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    public static String TAG = "CameraActivity";

    /**
     * Static and set in onCreate, then read by OrientationChangeListener to size motionView; both
     * stay 0 until the first onCreate has run.
     */
    public static int toolBarHeight;
    public static int statusBarHeight;

    /**
     * Degree values compared against the orientation passed to onOrientationChanged, where 0 is
     * portrait.
     */
    public static int landscapeOrientation = 90;
    public static int reverseLandscapeOrientation = 270;
    public static int reversePortraitOrientation = 180;

    int screenWidth;
    int screenHeight;
    /**
     * OrientationChangeListener sets exactly one of these four flags for each recognised
     * orientation; all stay false until its first callback, and onPictureTaken then leaves the
     * photo unrotated.
     */
    boolean isPortrait;
    boolean isLandscape;
    boolean isReversePortrait;
    boolean isReverseLandscape;

    ImageButton takePhotoButton;
    ImageButton toggleCameraButton;
    ImageButton toggleFlashButton;

    /**
     * Filled and cleared within a single OrientationChangeListener.onPictureTaken call.
     */
    bz pendingCapture;
    /**
     * Null until AddStickerTask first runs; after that the same entity is kept and only its bitmap
     * is swapped.
     */
    StickerEntity stickerEntity;
    MotionView motionView;
    StickerRotator rotationHelper;
    private String url;
    Bitmap celebrityBitmap;

    Bitmap photoBitmap;

    RelativeLayout imageZoomContainer;
    private SeekBar brightnessBar;
    CameraView cameraView;

    String celebrityBitmapKey;
    /**
     * Starts false and flips on each toggle_camera click; onPictureTaken mirrors the photo when it
     * is true.
     */
    boolean frontCamera = false;

    private int offsetX;
    private int offsetY;

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick");
        switch (view.getId()) {
            case R.id.take_photo:
                // The captured picture arrives later through
                // OrientationChangeListener.onPictureTaken.
                cameraView.capturePicture();
                break;
            case R.id.toggle_camera:
                cameraView.toggleFacing();
                frontCamera = !frontCamera;
                break;
            case R.id.toggle_flash:
                cameraView.toggleFlash();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        Log.d(TAG, "onCreate");
        motionView = findViewById(R.id.main_motion_view);
        imageZoomContainer = findViewById(R.id.image_zoom_container);
        brightnessBar = findViewById(R.id.brightness_bar);
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

        // Must run before the container is sized, since the layout params use screenWidth and
        // screenHeight.
        setupSize();
        toolBarHeight = getResources().getDimensionPixelSize(R.dimen.tool_bar_height);
        statusBarHeight = getResources().getDimensionPixelSize(R.dimen.status_bar_height);


        // The container height excludes both bars, e.g. a 1080x1920 screen with a 112 px toolbar
        // and a 48 px status bar gives 1080x1760.
        imageZoomContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,
                screenHeight - toolBarHeight - statusBarHeight));

        url = getIntent().getStringExtra("url_key");
        celebrityBitmapKey = BitmapUtils.toCacheKey(url);
        cameraView = findViewById(R.id.camera);
        cameraView.setLifecycleOwner(this);
        takePhotoButton = findViewById(R.id.take_photo);
        takePhotoButton.setOnClickListener(this);
        toggleCameraButton = findViewById(R.id.toggle_camera);
        toggleCameraButton.setOnClickListener(this);
        toggleFlashButton = findViewById(R.id.toggle_flash);
        toggleFlashButton.setOnClickListener(this);
        cameraView.addCameraListener(new OrientationChangeListener(this));
        rotationHelper = new StickerRotator();
        // Kept as the unmodified source that the brightness bar adjusts on every change.
        celebrityBitmap = BitmapUtils.loadBitmapFromFile(celebrityBitmapKey, this);
        // Posted rather than run directly, so the sticker is built later on the UI thread, not
        // while onCreate is still running and motionView has no width yet.
        addSticker(celebrityBitmap);


    }


    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
        cameraView.destroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        cameraView.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() ");
        cameraView.start();
    }

    /**
     * The size from getSize is only logged; it is then overwritten by getRealSize, which includes
     * areas covered by system bars.
     */
    private void setupSize() {
        /**
         * Get window size with display size
         */
        Log.d(TAG, "setupSize()");
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        Log.d(TAG, "setupSize screen width: " + screenWidth + " screenHeight: " + screenHeight);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getRealSize(screenSize);
        String resolution = screenSize.x + "x" + screenSize.y;
        Log.d(TAG, "resolution: " + resolution);
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;


    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "ACTION_DOWN ! raw X: " + motionEvent.getRawX() + " raw y: " + motionEvent.getRawY());
                offsetX = (int) (view.getX() - motionEvent.getRawX());
                offsetY = (int) (view.getY() - motionEvent.getRawY());
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "ACTION_UP ! raw X: " + motionEvent.getRawX() + " raw y: " + motionEvent.getRawY());
                // These values are replaced at the next ACTION_DOWN, and returning false leaves
                // the up event unconsumed.
                offsetX = (int) (motionEvent.getRawX());
                offsetY = (int) (motionEvent.getRawY());
                return false;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "ACTION_MOVE ! raw X: " + motionEvent.getRawX() + " raw Y: " + motionEvent.getRawY() + " tolbar+statusbar: " + (toolBarHeight + statusBarHeight));
                // Moves are applied only while the finger stays inside a margin box: x between
                // toolBarHeight+50 and container width minus 100, y between both bar heights plus
                // 100 and container height minus 10. Outside it the event is still consumed but
                // the view stays put.
                if (motionEvent.getRawX() < imageZoomContainer.getWidth() - 100 && motionEvent.getRawX() > toolBarHeight + 50
                        && motionEvent.getRawY() < imageZoomContainer.getHeight() - 10 && motionEvent.getRawY() > toolBarHeight + statusBarHeight + 100) {
                    Log.e(TAG, "can scroll x + ");
                    // A zero duration makes the animation jump straight to the new position.
                    view.animate().x(motionEvent.getRawX() + offsetX).y(motionEvent.getRawY() + offsetY).setDuration(0).start();
                }
                break;
            default:
                // Any other action is left unconsumed.
                return false;
        }
        return true;
    }


    /**
     * Each call queues a new AddStickerTask on motionView; the tasks run in order, the first
     * creating the entity and later ones replacing its bitmap.
     */
    final void addSticker(final Bitmap stickerbitmap) {
        Log.d(TAG, "add stiker");
        motionView.post(new AddStickerTask(this,stickerbitmap));
    }

}
