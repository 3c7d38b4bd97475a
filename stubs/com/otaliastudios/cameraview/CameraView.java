// Stand-in (stubs/) for the camera library's view: neither it nor a camera can be had here.
package com.otaliastudios.cameraview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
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
    private Activity activity;
    private boolean frontFacing;
    private boolean flashOn;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Binds the view to the activity whose display it reports. */
    public void a(Activity activity) {
        this.activity = activity;
    }

    /** Adds a listener. */
    public void a(CameraListener listener) {
        listeners.add(listener);
    }

    /** Toggles the facing between back and front. */
    public void a() {
        frontFacing = !frontFacing;
    }

    /** Toggles the flash. */
    public void d() {
        flashOn = !flashOn;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /** Takes a picture: each listener gets the JPEG once the main thread is free. */
    public void b() {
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
        int orientation = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        for (CameraListener listener : listeners) {
            listener.onOrientationChanged(orientation);
        }
    }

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
