/*
 * Runs MainActivity end to end, against a local file server or against a port where nothing
 * listens. It polls the paused main looper until the grid settles, draws the window into a PNG and
 * prints the visible state. The steps run in a fixed order: set the base URL, build the activity,
 * poll, draw twice, then report.
 */
package com.velvoro.mma.celebrityselfie;

import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.velvoro.mma.celebrityselfie.data.remote.RetrofitClient;
import com.velvoro.mma.celebrityselfie.databinding.ActivityMainBinding;
import com.velvoro.mma.celebrityselfie.view.MainActivity;
import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, its host here: serves the PNGs of -Dcontent.dir (default
 * stubs/samples; a folder that doesn't exist means no server), launches MainActivity, runs the
 * main looper until the grid is drawn, prints what the screen shows and saves
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // A relative path is resolved against the test's working directory.
        File folder = new File(System.getProperty("content.dir", "stubs/samples"));
        if (folder.isDirectory()) {
            // The base URL is set before the activity is built, so its requests go to the chosen
            // address.
            RetrofitClient.BASE_URL = ContentServer.start(folder).baseUrl();
        } else {
            // Port 0 gets a free port. Closing the socket at once leaves an address that refuses
            // connections, so the fetch fails locally.
            try (ServerSocket unused = new ServerSocket(0)) {
                RetrofitClient.BASE_URL = "http://127.0.0.1:" + unused.getLocalPort() + "/";
            }
        }
        // setup() takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityMainBinding binding = DataBindingUtil.findBinding(activity.findViewById(R.id.swiperefresh));
        // Drawables made from the same resource share one ConstantState. Comparing by identity
        // therefore tells a placeholder from a loaded thumbnail.
        Drawable.ConstantState placeholder = activity.getDrawable(R.drawable.placeholder).getConstantState();
        long start = System.currentTimeMillis();
        int drawn = 0;
        // After 20 s the loop gives up and goes on with whatever is on screen.
        while (System.currentTimeMillis() - start < 20000) {
            // The real sleep gives server and background threads time to work. idleFor moves the
            // paused looper's clock by the same step, so posted and delayed main-thread work runs.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Reset on each pass, so the count covers only cells attached now.
            drawn = 0;
            for (int i = 0; i < binding.imageRecyclerView.getChildCount(); i++) {
                Drawable thumbnail = ((ImageView) binding.imageRecyclerView.getChildAt(i).findViewById(R.id.image_thumbnail)).getDrawable();
                drawn += thumbnail != null && thumbnail.getConstantState() != placeholder ? 1 : 0;
            }
            // A grid with no children counts as settled once progress is hidden, which covers the
            // empty and error layouts.
            boolean settled = binding.progressBar.getVisibility() != View.VISIBLE
                    && drawn == binding.imageRecyclerView.getChildCount();
            // Past 3 s the subscription gate has had its say too.
            if (settled && System.currentTimeMillis() - start > 3000) {
                break;
            }
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // A first draw starts the thumbnails' cross-fades; the second shows them done.
        window.draw(new Canvas(screenshot));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.draw(new Canvas(screenshot));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("content server: " + (folder.isDirectory() ? folder + " at " + RetrofitClient.BASE_URL : "none"));
        System.out.println("grid items: " + binding.imageRecyclerView.getAdapter().getItemCount()
                + ", thumbnails drawn: " + drawn);
        System.out.println("progress shows: " + (binding.progressBar.getVisibility() == View.VISIBLE)
                + ", empty layout shows: " + (binding.emptyLayout.getVisibility() == View.VISIBLE)
                + ", error layout shows: " + (binding.errorLayout.getVisibility() == View.VISIBLE));
        // Reports whether the latest dialog of the run is still showing.
        System.out.println("dialog up: " + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
