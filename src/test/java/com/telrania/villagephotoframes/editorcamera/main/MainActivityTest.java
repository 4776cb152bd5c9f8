/*
 * Tests MainActivity's home screen against a local content server that is started once for the
 * whole class. The tests cover the promo banner, which changes every 3 s and wraps around, and the
 * more-apps grid and exit dialog, which both leave this app out. They also check the buttons that
 * open the frames screen with mode 1 or 2 and the saved-images screen, and the behaviour without a
 * network. Data from the server is waited for with Wait.until, while the main looper clock is
 * moved on explicitly whenever timing matters.
 */
package com.telrania.villagephotoframes.editorcamera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.villagephotoframes.editorcamera.R;
import com.telrania.villagephotoframes.editorcamera.Wait;
import com.telrania.villagephotoframes.editorcamera.frames.FramesActivity;
import com.telrania.villagephotoframes.editorcamera.pojo.Data;
import com.telrania.villagephotoframes.editorcamera.previewing.MySmileysActivity;

import java.io.File;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The relative path resolves against the working directory, so the tests must run from the
        // folder that holds stubs/content.
        server = ContentServer.start(8089, new File("stubs/content"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static MainActivity start() {
        // Only create() runs first: the slide view exists once the layout is inflated, and the
        // animation must be cleared before the remaining lifecycle steps start the clock.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Robolectric's clock runs through the endless text slide, which would skew the 3 s banner timing
        controller.get().findViewById(R.id.slide_right).clearAnimation();
        // These are the same lifecycle steps that setup() would run after create.
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static void waitForBanner(MainActivity activity) throws InterruptedException {
        // The banner text stays empty until the first banner has arrived from the server.
        Wait.until(() -> text(activity, R.id.text_ad_2).length() > 0);
    }

    /** Waits until the more apps and the exit apps have arrived. */
    private static void waitForApps(MainActivity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.rv_banner);
        // The grid's adapter and the private exitApps field are filled separately, so both are
        // awaited. exitApps can only be read through reflection.
        Wait.until(() -> grid.getAdapter() != null && ReflectionHelpers.getField(activity, "exitApps") != null);
    }


    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeScreenJob() throws Exception {
        MainActivity activity = start();
        waitForBanner(activity);
        // The first banner is shown at once, and 3 s of looper time moves it to the second.
        assertEquals("Sunset Collage", text(activity, R.id.text_ad_2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Garden Frames", text(activity, R.id.text_ad_2));
        // The click opens the store page of the banner currently shown, the second one, not of the
        // first.
        activity.findViewById(R.id.image_ad).performClick();
        Intent store = nextStarted(activity);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.promo.gardenframes", store.getDataString());
        // Setting the package sends the intent to the store app itself instead of any browser that
        // handles the link.
        assertEquals("com.android.vending", store.getPackage());

        waitForApps(activity);
        // Gives the main looper 100 ms so that the grid can lay out and bind its items.
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        RecyclerView grid = activity.findViewById(R.id.rv_banner);
        assertEquals(4, grid.getAdapter().getItemCount()); // five served, this app's own left out
        // Position 3 is the last of the four listed apps.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.promo.riverblur", nextStarted(activity).getDataString());

        // With a network, the first back press shows the exit dialog instead of finishing.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(3, ((RecyclerView) exit.findViewById(R.id.rvExit)).getAdapter().getItemCount()); // four, own left out
        // Cancel must close the dialog and leave the activity running.
        exit.findViewById(R.id.bt_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.image_village_frames).performClick();
        Intent frames = nextStarted(activity);
        assertEquals(FramesActivity.class.getName(), frames.getComponent().getClassName());
        assertEquals(1, ((Data) frames.getParcelableExtra("android.intent.extra.DATA")).getMode());
        activity.findViewById(R.id.image_collage_maker).performClick();
        // The collage button opens the same path with mode 2 instead of 1.
        assertEquals(2, ((Data) nextStarted(activity).getParcelableExtra("android.intent.extra.DATA")).getMode());
        activity.findViewById(R.id.image_my_emojis).performClick();
        assertEquals(MySmileysActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        activity.onBackPressed();
        // On the second back press, OK in the exit dialog finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannersWrapAroundToTheFirst() throws Exception {
        MainActivity activity = start();
        waitForBanner(activity);
        // three banners: 0, 1, 2, then 0 again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Village Photo Frames", text(activity, R.id.text_ad_2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Sunset Collage", text(activity, R.id.text_ad_2));
    }

    @Test
    public void withoutNetworkBackFinishesAndSnackbarAsksForInternet() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is set to none before start, so the activity sees no network from creation
        // on and shows its snackbar at once.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertEquals("please enable Internet for more apps",
                text(activity, com.google.android.material.R.id.snackbar_text));
        // The shadow only changes what ConnectivityManager reports, so the local server still
        // answers and the lists still load. Back then finishes without a dialog, which shows that
        // the choice rests on the reported network state, not on whether the lists arrived.
        waitForApps(activity);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Robolectric resets dialog state between tests, so null means no dialog was shown in this
        // test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
