// Stand-in (stubs/) for the camera library's view: neither it nor a camera can be had here.
package com.otaliastudios.cameraview;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera library's preview view, under the names that the app calls: neither
 * the library at this version nor a camera can be had here. Its preview is a plain frame whose
 * left and right halves differ in colour, and a picture is a JPEG of that frame at the view's size.
 * When it starts it reports the display's orientation in degrees.
 */
public class CameraView extends FrameLayout {
    private static final int LEFT_COLOR = Color.rgb(0, 121, 107);
    private static final int RIGHT_COLOR = Color.rgb(255, 213, 79);

    private final List<CameraListener> listeners = new ArrayList<>();
    private boolean frontFacing;
    private boolean flashOn;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The app starts, stops and destroys the view itself, so the owner is not needed here. */
    public void setLifecycleOwner(LifecycleOwner owner) {
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    /** Toggles the facing between back and front. */
    public void toggleFacing() {
        // Only flips the flag, unlike the library, where the camera in use changes.
        frontFacing = !frontFacing;
    }

    public void toggleFlash() {
        flashOn = !flashOn;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /** Takes a picture: each listener gets the JPEG once the main thread is free. */
    public void capturePicture() {
        // The picture is this view's own drawing, not a camera frame as in the library;
        // createBitmap throws if the view has no width or height yet.
        Bitmap frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(frame));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        final byte[] picture = jpeg.toByteArray();
        post(() -> {
            for (CameraListener listener : listeners) {
                listener.onPictureTaken(picture);
            }
        });
    }

    /** Returns the pending capture. */
    public bz c() {
        return new bz();
    }

    public void start() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Surface rotation constants times 90, so ROTATION_90 gives 90; no camera is opened,
        // unlike the library's start.
        int orientation = windowManager.getDefaultDisplay().getRotation() * 90;
        for (CameraListener listener : listeners) {
            listener.onOrientationChanged(orientation);
        }
    }

    /**
     * Empty, unlike the library's stop, which closes the camera.
     */
    public void stop() {
    }

    public void destroy() {
        listeners.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(LEFT_COLOR);
        canvas.drawRect(0, 0, getWidth() / 2f, getHeight(), paint);
        paint.setColor(RIGHT_COLOR);
        canvas.drawRect(getWidth() / 2f, 0, getWidth(), getHeight(), paint);
    }
}
