/*
 * Tests MainActivity's home grid against a ContentServer that serves a fresh temporary folder.
 * Each test sets the catalogue by writing PNGs, and the static RetrofitClient.BASE_URL points at
 * the server before the activity is built. The helpers follow that order: build the activity, find
 * its binding from the swipe layout, then wait with Looping.runUntil until a condition holds.
 * Links are built from the server's base URL plus the fixed path the app requests. The server
 * starts before each test and stops after it.
 */
package com.velvoro.mma.celebrityselfie.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.velvoro.mma.celebrityselfie.data.remote.RetrofitClient;
import com.velvoro.mma.celebrityselfie.databinding.ActivityMainBinding;
import com.velvoro.mma.celebrityselfie.util.BitmapUtils;
import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;

import contentserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Files written here, even after the server starts, show up in its listing.
     */
    @Rule
    public TemporaryFolder content = new TemporaryFolder();
    private ContentServer server;
    private MainActivity activity;
    private ActivityMainBinding binding;

    @Before
    public void serve() throws Exception {
        // Thumbnail tasks run one at a time and wait on the main looper: a fresh executor keeps one
        // that an earlier test left waiting from holding up this test's.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        server = ContentServer.start(content.getRoot());
        // The app's requests go to this static, so it is reset before each activity exists.
        RetrofitClient.BASE_URL = server.baseUrl();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // findBinding returns the binding that owns the view, the ActivityMainBinding here.
        binding = DataBindingUtil.findBinding(activity.findViewById(R.id.swiperefresh));
    }

    private ImageView thumbnail(int position) {
        // Indexes attached child views, not adapter positions.
        return binding.imageRecyclerView.getChildAt(position).findViewById(R.id.image_thumbnail);
    }

    private String link(String name) {
        return server.baseUrl() + "files/Selfie/hollywood/" + name;
    }

    private int items() {
        return binding.imageRecyclerView.getAdapter().getItemCount();
    }

    private boolean shows(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private void tap(int position) throws InterruptedException {
        // Waits for layout to give the position a view holder, since the click needs its view.
        Looping.runUntil(() -> binding.imageRecyclerView.findViewHolderForAdapterPosition(position) != null);
        binding.imageRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** What SwipeRefreshLayout does when a pull ends: it calls the listener that MainActivity set. */
    private void pullToRefresh() throws Exception {
        // The listener that MainActivity set lives in this private field. Calling it directly
        // skips faking a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(binding.swipeRefreshLayout)).onRefresh();
    }

    @Test
    public void browseShowsTheServersThumbnailsAndCachesThem() throws Exception {
        // One distinct colour per file, so each cached file can be matched to its link.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            Looping.writePng(content.newFile("c" + i + ".png"), colors[i], 120, 120);
        }
        start();
        File filesDir = activity.getFilesDir();
        // Each cell has to hold a TransitionDrawable, the cross-fade from placeholder to fetched
        // picture, and the last cache file has to exist.
        Looping.runUntil(() -> items() == 3
                && binding.imageRecyclerView.getChildCount() == 3
                && thumbnail(0).getDrawable() instanceof TransitionDrawable
                && thumbnail(1).getDrawable() instanceof TransitionDrawable
                && thumbnail(2).getDrawable() instanceof TransitionDrawable
                && new File(filesDir, BitmapUtils.toCacheKey(link("c2.png"))).exists());
        assertFalse(shows(binding.progressBar));
        assertFalse(shows(binding.emptyLayout));
        assertFalse(shows(binding.errorLayout));
        for (int i = 0; i < 3; i++) {
            File cached = new File(filesDir, BitmapUtils.toCacheKey(link("c" + i + ".png")));
            // Caching may finish after the cell shows, so each file is waited for.
            Looping.runUntil(cached::exists);
            // Each file holds its own link's colour, so the cache keys differ per link.
            assertEquals(colors[i], BitmapUtils.loadBitmapFromFile(cached.getName(), activity).getPixel(10, 10));
        }

        // A later bind reads the thumbnail from internal storage, not from the server.
        Looping.writePng(new File(filesDir, BitmapUtils.toCacheKey(link("c0.png"))), Color.YELLOW, 120, 120);
        binding.imageRecyclerView.getAdapter().notifyDataSetChanged();
        // The cached path sets a BitmapDrawable with no cross-fade.
        Looping.runUntil(() -> thumbnail(0).getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.YELLOW, ((BitmapDrawable) thumbnail(0).getDrawable()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void anEmptyListShowsTheEmptyLayout() throws Exception {
        // The folder is empty, so the server lists nothing.
        start();
        Looping.runUntil(() -> shows(binding.emptyLayout));
        assertEquals(0, items());
        assertFalse(shows(binding.progressBar));
        assertFalse(shows(binding.errorLayout));
    }

    @Test
    public void aFailedFetchShowsTheErrorLayout() throws Exception {
        // Stopped before the activity starts, so the first fetch finds nothing listening.
        server.stop();
        start();
        Looping.runUntil(() -> shows(binding.errorLayout));
        assertFalse(shows(binding.progressBar));
        assertFalse(shows(binding.emptyLayout));
    }

    @Test
    public void pullToRefreshFetchesAgainWhenOnlineAndShowsTheOfflineLayoutWhenNot() throws Exception {
        Looping.writePng(content.newFile("a.png"), Color.RED, 60, 60);
        start();
        Looping.runUntil(() -> items() == 1);
        // b.png is added after the first load, so a count of 2 proves the refresh fetched again.
        Looping.writePng(content.newFile("b.png"), Color.BLUE, 60, 60);
        pullToRefresh();
        Looping.runUntil(() -> items() == 2);
        assertFalse(shows(binding.errorLayout));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the refresh has to end in the error layout with the spinner
        // stopped and the two items kept.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pullToRefresh();
        Looping.runUntil(() -> shows(binding.errorLayout));
        assertFalse(binding.swipeRefreshLayout.isRefreshing());
        assertEquals(2, items());
    }

    @Test
    public void tappingAThumbnailWithPermissionsOpensTheCameraWithItsUrl() throws Exception {
        Looping.writePng(content.newFile("a.png"), Color.RED, 60, 60);
        // Both permissions are granted up front, so a tap goes straight to the camera.
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        tap(0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera gets the tapped cell's full link as url_key.
        assertEquals(link("a.png"), camera.getStringExtra("url_key"));

        // A tap between a data change and the next layout pass has no adapter position: nothing opens.
        View cell = binding.imageRecyclerView.getChildAt(0);
        binding.imageRecyclerView.getAdapter().notifyDataSetChanged();
        cell.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tappingWithoutPermissionsAsksForThemOrExplainsWhy() throws Exception {
        Looping.writePng(content.newFile("a.png"), Color.RED, 60, 60);
        // No permissions are granted, so the first tap asks for them.
        start();
        tap(0);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // The request code the activity uses; the last test answers with the same code.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Once the camera needs a rationale, a tap shows a dialog instead of asking.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        tap(0);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle lets the dismissal run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rationale.isShowing());

        tap(0);
        rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button closes the dialog and asks for permissions again, three of them this
        // time.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rationale.isShowing());
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void aRefusedPermissionShowsPermissionDenied() {
        start();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both permissions granted, so no toast appears.
        activity.onRequestPermissionsResult(1001, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
        // One denial out of two is enough for the toast.
        activity.onRequestPermissionsResult(1001, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }
}
