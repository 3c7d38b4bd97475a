/*
 * These tests check MainActivity's subscription gate under Robolectric, using the billing client
 * in stubs and a loopback ContentServer whose address goes into RetrofitClient.BASE_URL.
 * MainActivity.isActive, MainActivity.subscribeDialog and the stub's owned purchases are static
 * and outlive a test. For that reason setup resets the two statics before each test, and teardown
 * clears the owned purchases and stops the server. The dialog is expected between 2400 and 2600 ms
 * of looper time after the activity starts.
 */
package com.velvoro.mma.celebrityselfie.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.velvoro.mma.celebrityselfie.data.remote.RetrofitClient;
import com.slefie.with.chrishemsworth.chrisevans.robertdowney.R;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionGateTest {
    @Rule
    public TemporaryFolder content = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void serve() throws Exception {
        MainActivity.isActive = false;
        MainActivity.subscribeDialog = null;
        server = ContentServer.start(content.getRoot());
        // Set before any activity is built in a test.
        RetrofitClient.BASE_URL = server.baseUrl();
    }

    @After
    public void stop() {
        // Without this, an owned purchase set by one test would make later tests premium.
        BillingClient.setOwnedPurchasesForTest(Collections.<Purchase>emptyList());
        MainActivity.isActive = false;
        server.stop();
    }

    private MainActivity startAndWaitForTheDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2600 ms is just past the 2500 ms point at which the first test expects the dialog.
        Looping.run(Duration.ofMillis(2600));
        return activity;
    }

    @Test
    public void unpaidShowsANonCancelableDialogTwoAndAHalfSecondsAfterStart() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Looper time 2400 ms has no dialog yet, and 2600 ms has one, which brackets the 2.5
        // second delay.
        Looping.run(Duration.ofMillis(2400));
        assertNull(MainActivity.subscribeDialog);
        Looping.run(Duration.ofMillis(200));
        assertTrue(MainActivity.subscribeDialog.isShowing());
        assertFalse(shadowOf(MainActivity.subscribeDialog).isCancelable());
        // A non-null animation shows that an animation was set on the buy button.
        assertNotNull(MainActivity.subscribeDialog.findViewById(R.id.buy_button).getAnimation());
    }

    @Test
    public void buyOrATapOnTheDialogStartsThePurchaseAndTheUnpaidAnswerFinishes() {
        // Each pass builds a new activity, and that activity's dialog replaces the static
        // subscribeDialog.
        for (int id : new int[]{R.id.buy_button, R.id.subs_root}) {
            MainActivity activity = startAndWaitForTheDialog();
            MainActivity.subscribeDialog.findViewById(id).performClick();
            assertFalse(MainActivity.subscribeDialog.isShowing());
            assertFalse(activity.isFinishing());
            // The stub posts its USER_CANCELED answer to the main looper, so the activity only
            // finishes once the looper runs.
            Looping.run(Duration.ofMillis(100));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void closeFinishes() {
        MainActivity activity = startAndWaitForTheDialog();
        MainActivity.subscribeDialog.findViewById(R.id.close_button).performClick();
        assertFalse(MainActivity.subscribeDialog.isShowing());
        // Close finishes the activity at once, with no looper time needed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOwnedSubscriptionMakesTheAppPremiumWithNoDialog() {
        // The stub's queryPurchases will return this one purchase.
        BillingClient.setOwnedPurchasesForTest(Collections.singletonList(new Purchase("com.selfiehollywwoodsub")));
        startAndWaitForTheDialog();
        assertTrue(MainActivity.isActive);
        assertNull(MainActivity.subscribeDialog);
    }

    @Test
    public void aFinishedPurchaseMakesTheAppPremiumAndClosesTheDialog() {
        MainActivity activity = startAndWaitForTheDialog();
        // The listener is called directly and synchronously with OK and the subscription's sku.
        activity.subscriptionManager.onPurchasesUpdated(BillingClient.BillingResponse.OK,
                Collections.singletonList(new Purchase("com.selfiehollywwoodsub")));
        assertTrue(MainActivity.isActive);
        assertFalse(MainActivity.subscribeDialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
