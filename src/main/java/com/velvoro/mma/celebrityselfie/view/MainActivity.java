/*
 * Shows a two-column grid of celebrity thumbnails bound to ImagesViewModel and sends taps to
 * CelebrityClickListener, which opens the camera screen. onCreate builds the view model before
 * binding so the layout can bind to it, then wires swipe refresh, the BillingManager with
 * PurchaseUpdateListener, and the adapter, and finally asks the view model to fetch images. The
 * helper listener classes reach into its package-visible fields: imagesViewModel, swipeRefresh,
 * offlineLayout, subscriptionManager, subscribeDialog and TAG.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velvoro.mma.celebrityselfie.billing.BillingManager;
import com.velvoro.mma.celebrityselfie.databinding.ActivityMainBinding;
import com.velvoro.mma.celebrityselfie.view.adapter.ItemClickListener;
import com.velvoro.mma.celebrityselfie.view.adapter.ThumbnailAdapter;
import com.velvoro.mma.celebrityselfie.viewmodel.ImagesViewModel;
import com.velvoro.mma.celebrityselfie.viewmodel.ViewModelFactoryProvider;
import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private RecyclerView recyclerView;

    private ThumbnailAdapter imagesAdapter;
    SwipeRefreshLayout swipeRefresh;
    public static boolean isActive;
    public String TAG = "MainActivity";

    private ItemClickListener itemClickListener;
    private ActivityMainBinding binding;
    ImagesViewModel imagesViewModel;
    RelativeLayout offlineLayout;
    /**
     * Static so SubscribeClickListener can dismiss it through the class; it starts null.
     */
    static AlertDialog subscribeDialog = null;
    BillingManager subscriptionManager;
    private PurchaseUpdateListener imagesObserver;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is the code used by CelebrityClickListener and PermissionDialogListener. An empty
        // result or any denial counts as refused, e.g. [GRANTED, DENIED] shows the toast; on
        // success nothing happens here and the user taps the thumbnail again.
        if (requestCode == 1001) {
            boolean refused = grantResults.length == 0;
            for (int grantResult : grantResults) {
                refused |= grantResult != PackageManager.PERMISSION_GRANTED;
            }
            if (refused) {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.d(TAG, "onCreate");
        imagesViewModel = ViewModelProviders.of(this, ViewModelFactoryProvider.provideFactory(getApplication())).get(ImagesViewModel.class);
        // This inflates the layout again and makes it the content view, so the views read below
        // come from the binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setViewModel(imagesViewModel);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the window extend past the screen edges, applied only from KitKat on.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        recyclerView = binding.imageRecyclerView;
        swipeRefresh = binding.swipeRefreshLayout;
        ProgressBar progressBar = binding.progressBar;
        offlineLayout = binding.errorLayout;
        RelativeLayout emptyLayout = binding.emptyLayout;

        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));

        imagesObserver = new PurchaseUpdateListener(this);
        subscriptionManager = new BillingManager(imagesObserver, this);
        itemClickListener = new CelebrityClickListener(this);

        // The adapter starts with an empty list in a grid of 2 columns.
        List<String> celebrityList = new ArrayList<>();
        Log.d(TAG, "setUpAdapter: " + celebrityList.size());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        imagesAdapter = new ThumbnailAdapter(this, celebrityList);
        imagesAdapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(imagesAdapter);

        // Images are fetched once here; later fetches come from SwipeRefreshListener.
        imagesViewModel.fetchImages();

    }


}
