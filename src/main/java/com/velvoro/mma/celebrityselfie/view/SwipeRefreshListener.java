/*
 * Handles pull-to-refresh on the main screen: with an active or connecting network it asks the
 * view model to fetch images again, and otherwise it shows the offline layout.
 */
package com.velvoro.mma.celebrityselfie.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;

final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final MainActivity activity;

    SwipeRefreshListener(MainActivity mainActivity) {
        this.activity = mainActivity;

    }

    @Override
    public void onRefresh() {
        Log.i(activity.TAG, "onRefresh called from SwipeRefreshLayout");

        //check if connection is ok
        Log.d(activity.TAG, "checkForConnection");

        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network, a null result, counts as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();


        if (isConnected) {
            Log.d(activity.TAG, "conncetion ok");
            activity.imagesViewModel.fetchImages();
        } else {
            Log.d(activity.TAG, "conncetion Bad");
            // Only shown here; the connected branch does not hide it.
            activity.offlineLayout.setVisibility(View.VISIBLE);
        }
        // The spinner stops at once in both branches, without waiting for the fetch to finish.
        activity.swipeRefresh.setRefreshing(false);
    }


}
