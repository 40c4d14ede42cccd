/*
 * Checks the start screen. It must download the route and the pins into its strRoute and strPins
 * fields, show a centred alert when there is no network, and block the map button for 3.5 seconds
 * on the first start and after a refresh. It must also send both downloads on to the map.
 * Downloads finish on a background thread, so the tests go through Tour, which polls those fields
 * and runs the main looper until both are filled. Time is moved forward on the paused main looper
 * with idleFor instead of being waited out.
 */
package de.talriren.rundgang_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RundgangTest {

    @Test
    public void startLoadsRouteThenPinsFromTheTourDataServer() throws Exception {
        Rundgang rundgang = Tour.launch();
        // The field must equal the served file exactly, so the download passes the text on
        // unchanged.
        assertEquals(Tour.served("route.csv"), Tour.field(rundgang, "strRoute"));
        assertEquals(Tour.served("pins.plist"), Tour.field(rundgang, "strPins"));
    }

    @Test
    public void offlineStartShowsTheCentredInternetAlert() throws Exception {
        ActivityController<Rundgang> controller = Robolectric.buildActivity(Rundgang.class);
        // The connectivity service is set before setup, so onCreate already sees no active
        // network.
        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.setup();
        // Offline, the fields may stay empty, so this can wait out the whole ten-second limit. It
        // also runs anything posted to the main thread before the alert is read.
        Tour.awaitDownloads(controller.get());

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        TextView message = (TextView) alert.findViewById(android.R.id.message);
        assertEquals("For this app you need an Internet connection.", message.getText().toString());
        assertEquals(Gravity.CENTER, message.getGravity());
    }

    @Test
    public void firstRunBlocksTheMapButtonForThreeAndAHalfSeconds() throws Exception {
        Rundgang first = Tour.launch();
        assertFalse(first.findViewById(R.id.btnMap).isClickable());
        assertEquals("PLEASE WAIT!", ShadowToast.getTextOfLatestToast());
        // Still blocked at 3000 ms and free at 3500 ms in total, so the block ends somewhere
        // between 3 and 3.5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(first.findViewById(R.id.btnMap).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(first.findViewById(R.id.btnMap).isClickable());
        assertEquals("LET´S GO!", ShadowToast.getTextOfLatestToast());

        // The second start is not blocked, so something that outlives the first activity records
        // that the app has already run once.
        Rundgang second = Tour.launch();
        assertTrue(second.findViewById(R.id.btnMap).isClickable());
    }

    @Test
    public void refreshDownloadsRouteAndPinsAgainAndBlocksTheMapButton() throws Exception {
        Rundgang rundgang = Tour.launch();
        // The first-run block is allowed to pass first, so the blocked button below comes from the
        // refresh itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // Emptying the fields makes awaitDownloads wait for the new downloads instead of returning
        // at once on the old values.
        Tour.clearDownloads(rundgang);

        rundgang.findViewById(R.id.btnRefreshID).performClick();
        assertFalse(rundgang.findViewById(R.id.btnMap).isClickable());
        Tour.awaitDownloads(rundgang);
        assertEquals(Tour.served("route.csv"), Tour.field(rundgang, "strRoute"));
        assertEquals(Tour.served("pins.plist"), Tour.field(rundgang, "strPins"));
        // A refresh blocks the map button for the same 3.5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(rundgang.findViewById(R.id.btnMap).isClickable());
    }

    @Test
    public void mapButtonOpensTheMapWithRouteAndPins() throws Exception {
        // The route and the pins travel to the map as string extras under the same names as the
        // start screen's fields.
        Intent intent = Tour.mapIntent();
        assertEquals(Map.class.getName(), intent.getComponent().getClassName());
        assertEquals(Tour.served("route.csv"), intent.getStringExtra("strRoute"));
        assertEquals(Tour.served("pins.plist"), intent.getStringExtra("strPins"));
    }
}
