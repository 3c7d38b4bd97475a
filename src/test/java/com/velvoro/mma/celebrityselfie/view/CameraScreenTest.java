/*
 * Drives CameraActivity under Robolectric with the sticker already written to the thumbnail cache
 * under a fixed URL's key, so nothing is fetched. Each test measures the sticker by scanning a
 * drawn layer or a taken photo for its two colours. The two halves differ, so turns and mirroring
 * show as well as size. Touches are built as multi-pointer MotionEvents. Photos are read from the
 * ImagePreviewActivity that a capture starts. Orientation changes go through the shadow display,
 * followed by pause and resume.
 */
package com.velvoro.mma.celebrityselfie.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.velvoro.mma.celebrityselfie.util.BitmapUtils;
import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    /**
     * Nothing in these tests serves this address. The sticker comes from the file written under
     * its cache key.
     */
    private static final String URL = "http://127.0.0.1:8080/files/Selfie/hollywood/star.png";
    /**
     * The left half's colour. It is far enough from STICKER_END on every channel that near() never
     * confuses the two.
     */
    private static final int STICKER = Color.rgb(100, 60, 140);
    private static final int STICKER_END = Color.rgb(240, 240, 240);

    private ActivityController<CameraActivity> controller;
    private CameraActivity camera;

    @Before
    public void openCameraForACachedThumbnail() throws Exception {
        File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        // 80x40, so a quarter turn shows as swapped bounds.
        Bitmap sticker = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(STICKER);
        Canvas rightHalf = new Canvas(sticker);
        // The clip limits drawColor to x 40 to 80, the right half.
        rightHalf.clipRect(40, 0, 80, 40);
        rightHalf.drawColor(STICKER_END);
        // The file lands under the URL's cache key in the files dir, where CameraActivity is
        // expected to find the picture named by url_key.
        Looping.writePng(new File(filesDir, BitmapUtils.toCacheKey(URL)), sticker);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("url_key", URL);
        controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        camera = controller.get();
        // Lets the work the activity posted during setup run before each test.
        Looping.run(Duration.ofMillis(100));
    }

    private Bitmap stickerLayer() {
        // Only the MotionView is drawn, at its own size, so the camera frame is not in the
        // picture.
        Bitmap layer = Bitmap.createBitmap(camera.motionView.getWidth(), camera.motionView.getHeight(), Bitmap.Config.ARGB_8888);
        camera.motionView.draw(new Canvas(layer));
        return layer;
    }

    /** The bounds of the pixels of the given colours; the sticker's are both of its halves. */
    private static Rect bounds(Bitmap bitmap, int... colors) {
        // Starts inverted, so a bitmap with no match returns left and top at MAX_VALUE and a
        // negative width and height.
        Rect bounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only the first and last colours are tested. With a single colour both checks are
                // the same, so bounds(bitmap, STICKER_END) finds just the right half.
                if (near(bitmap.getPixel(x, y), colors[0]) || near(bitmap.getPixel(x, y), colors[colors.length - 1])) {
                    // right and bottom are exclusive, hence x + 1 and y + 1.
                    bounds.set(Math.min(bounds.left, x), Math.min(bounds.top, y), Math.max(bounds.right, x + 1), Math.max(bounds.bottom, y + 1));
                }
            }
        }
        return bounds;
    }

    private static boolean near(int a, int b) {
        // Up to 11 per channel absorbs filtering. Alpha above 240 leaves out half-covered edge
        // pixels.
        return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
                && Math.abs(Color.blue(a) - Color.blue(b)) < 12 && Color.alpha(a) > 240;
    }

    private static MotionEvent touch(int action, float... xy) {
        // xy holds one x,y pair per pointer, and pointer ids are the indices 0, 1 and so on.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long time = SystemClock.uptimeMillis();
        // The down time equals the event time. The trailing arguments are meta state 0, button
        // state 0, x and y precision 1, and device, edge flags, source and flags all 0.
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private Bitmap takePhoto() {
        camera.takePhotoButton.performClick();
        // Runs the looper so the work the click started can reach the preview intent.
        Looping.run(Duration.ofMillis(100));
        Intent preview = shadowOf(camera).getNextStartedActivity();
        // The preview receives the celebrity picture as a cache key, not as a bitmap.
        assertEquals(BitmapUtils.toCacheKey(URL), preview.getStringExtra("celebrity_bitmap_key"));
        ImagePreviewActivity previewActivity = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // The preview's ImageView holds the finished photo, sticker included.
        return ((BitmapDrawable) ((ImageView) previewActivity.findViewById(R.id.image_preview)).getDrawable()).getBitmap();
    }

    @Test
    public void theStickerShowsAndOneFingerMovesItAndTwoTurnIt() {
        Rect placed = bounds(stickerLayer(), STICKER, STICKER_END);
        // The 80x40 sticker fits the layer, so its scale stays 1. The 2 px slack covers filtered
        // edges.
        assertEquals(80, placed.width(), 2);
        assertEquals(40, placed.height(), 2);

        // Moves of (10, 10) then (30, 20) add up to (40, 30), the shift checked below.
        camera.motionView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        camera.motionView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 110));
        camera.motionView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, 130));
        camera.motionView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 140, 130));
        Rect moved = bounds(stickerLayer(), STICKER, STICKER_END);
        assertEquals(placed.left + 40, moved.left, 1);
        assertEquals(placed.top + 30, moved.top, 1);

        // Two fingers 80 px apart turn a quarter clockwise about their middle: the sticker's right
        // half ends at the bottom.
        camera.motionView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 120, 150));
        // The pointer index goes in the action's upper bits, so pointer 1 is the one going down.
        camera.motionView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, 150, 200, 150));
        // The fingers go from the horizontal pair (120, 150) and (200, 150) to the vertical pair
        // (160, 110) and (160, 190). That is 90° about (160, 150), clockwise on screen since y
        // grows down.
        camera.motionView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 110, 160, 190));
        camera.motionView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 110, 160, 190));
        camera.motionView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160, 110));
        Rect turned = bounds(stickerLayer(), STICKER, STICKER_END);
        // A quarter turn makes the 80x40 box 40x80. The centre x stays because the entity turns
        // about its own centre, and the fingers' midpoint did not move.
        assertEquals(40, turned.width(), 2);
        assertEquals(80, turned.height(), 2);
        assertEquals(moved.centerX(), turned.centerX(), 2);
        // The right half below the middle shows the turn went clockwise. MotionView's sign flip is
        // what achieves that.
        assertTrue(bounds(stickerLayer(), STICKER_END).top > turned.centerY() - 2);
    }

    @Test
    public void theBrightnessBarRedrawsTheStickerAroundTheMiddle() {
        SeekBar brightness = camera.findViewById(R.id.brightness_bar);
        Rect placed = bounds(stickerLayer(), STICKER, STICKER_END);
        // Against a middle of 50, progress 80 is expected to lift each channel by 30, from (100,
        // 60, 140) to (130, 90, 170). Progress 20 lowers each channel by 30.
        brightness.setProgress(80);
        Looping.run(Duration.ofMillis(100));
        // Ten pixels in from the left edge lies in the left half, so the STICKER colour is the one
        // compared.
        assertTrue(near(stickerLayer().getPixel(placed.left + 10, placed.centerY()), Color.rgb(130, 90, 170)));
        brightness.setProgress(20);
        Looping.run(Duration.ofMillis(100));
        assertTrue(near(stickerLayer().getPixel(placed.left + 10, placed.centerY()), Color.rgb(70, 30, 110)));
        brightness.setProgress(50);
        Looping.run(Duration.ofMillis(100));
        // Back at 50 the bounds match the first ones, so brightness never moves or resizes the
        // sticker.
        assertEquals(placed, bounds(stickerLayer(), STICKER, STICKER_END));
    }

    @Test
    public void aPhotoHasTheStickerOverTheFrameMirroredAfterAToggleAndTurnedAsTheDeviceIs() {
        Bitmap photo = takePhoto();
        // Probes near the frame's left and right edges; they differ, which makes mirroring
        // visible.
        int left = photo.getPixel(20, 20);
        int right = photo.getPixel(photo.getWidth() - 40, 20);
        assertFalse(near(left, right));
        Rect sticker = bounds(photo, STICKER, STICKER_END);
        assertEquals(80, sticker.width(), 2);
        // The photo's sticker covers the same pixels as on screen, so photo and layer share
        // coordinates.
        assertEquals(bounds(stickerLayer(), STICKER, STICKER_END), sticker);

        camera.toggleCameraButton.performClick();
        assertTrue(camera.cameraView.isFrontFacing());
        Bitmap mirrored = takePhoto();
        // The front camera swaps the frame's sides.
        assertTrue(near(mirrored.getPixel(20, 20), right));
        assertTrue(near(mirrored.getPixel(photo.getWidth() - 40, 20), left));
        // Back to the rear camera, so the rotation check starts unmirrored.
        camera.toggleCameraButton.performClick();

        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        // Pause and resume let the activity pick up the new display rotation.
        controller.pause().resume();
        Bitmap turned = takePhoto();
        // A half turn also brings the right side to the left. An equal sticker width shows the
        // sticker turned with the device, not across it.
        assertTrue(near(turned.getPixel(20, 20), right));
        assertEquals(bounds(stickerLayer(), STICKER, STICKER_END).width(), bounds(turned, STICKER, STICKER_END).width());
    }

    @Test
    public void toggleFlashSwitchesTheCamerasFlash() {
        // Flash starts off, and each click flips it.
        assertFalse(camera.cameraView.isFlashOn());
        camera.toggleFlashButton.performClick();
        assertTrue(camera.cameraView.isFlashOn());
        camera.toggleFlashButton.performClick();
        assertFalse(camera.cameraView.isFlashOn());
    }

    @Test
    public void theDevicesOrientationTurnsStickerAndButtonsAndSizesTheLayer() {
        // The square side used sideways: screen height less the tool bar and the status bar.
        int side = camera.screenHeight - CameraActivity.toolBarHeight - CameraActivity.statusBarHeight;
        // Each row holds the display rotation, the expected button and sticker angle in degrees,
        // and the layer's width and height. Rotations 90 and 270 map to 270 and 90, the opposite
        // sense.
        int[][] cases = {
                {Surface.ROTATION_90, 270, side, side},
                {Surface.ROTATION_180, 180, camera.screenWidth, side},
                {Surface.ROTATION_270, 90, side, side},
                {Surface.ROTATION_0, 0, camera.screenWidth, side}};
        for (int[] c : cases) {
            shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(c[0]);
            controller.pause().resume();
            Looping.run(Duration.ofMillis(100));
            assertEquals(c[1], camera.takePhotoButton.getRotation(), 0);
            assertEquals(c[1], camera.toggleCameraButton.getRotation(), 0);
            assertEquals(c[1], camera.toggleFlashButton.getRotation(), 0);
            assertEquals(c[2], camera.motionView.getLayoutParams().width);
            assertEquals(c[3], camera.motionView.getLayoutParams().height);
            Rect sticker = bounds(stickerLayer(), STICKER, STICKER_END);
            // At 0 or 180 the sticker lies flat, 80 wide. At 90 or 270 it stands, 40 wide.
            assertEquals(c[1] % 180 == 0 ? 80 : 40, sticker.width(), 2);
        }
    }
}
