/*
 * Drives the description screen from the map screen under Robolectric. Each test builds a Map
 * through Tour.startMap and opens a Beschreibung, either from a list row or from a marker's info
 * window, by building the activity from the intent the map started. It then checks that screen's
 * content or its buttons. returnToMap feeds the description's result code and intent back into the
 * map through receiveResult, so the map's result handling runs as it would after the screen
 * closes. This relies on the map having started the description with startActivityForResult, since
 * returnToMap reads the pending for-result start.
 */
package de.talriren.rundgang_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BeschreibungTest {

    /**
     * Switches the map to its list, clicks the zero-based row with a view freshly built by the
     * list's own adapter, and builds the description from the intent that click started.
     */
    private static Beschreibung openFromList(Map map, int row) {
        map.findViewById(R.id.btn_map_list).performClick();
        ListView list = map.findViewById(R.id.listViewID);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return Robolectric.buildActivity(Beschreibung.class, shadowOf(map).getNextStartedActivity()).setup().get();
    }

    /**
     * No tap on the map happens in a test, so the marker listener is called directly and the
     * window is shown by hand. The click then goes to the parent of the marker image, taken as the
     * window's root view that holds the click listener.
     */
    private static Beschreibung openFromInfoWindow(Map map, Marker marker) {
        map.onMarkerClick(marker);
        marker.showInfoWindow();
        ((View) map.findViewById(R.id.imageview_marker).getParent()).performClick();
        return Robolectric.buildActivity(Beschreibung.class, shadowOf(map).getNextStartedActivity()).setup().get();
    }

    /** Hands the description's result back to the map screen, as Android does when it closes. */
    private static void returnToMap(Map map, Beschreibung description) {
        ShadowActivity shadow = shadowOf(description);
        // The result is handed on only once the description has finished, matching when Android
        // delivers it.
        assertTrue(description.isFinishing());
        // receiveResult looks up the request code of the map's pending for-result start and runs
        // the map's onActivityResult with the description's code and data.
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent,
                shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void listRowOpensTheDescriptionWithTitleTextPictureAndHalfWidthButtons() throws Exception {
        Map map = Tour.startMap();
        Beschreibung description = openFromList(map, 9);
        assertEquals("Freiburger Münster", ((TextView) description.findViewById(R.id.ueberschriftId)).getText().toString());
        assertTrue(((TextView) description.findViewById(R.id.beschreibungId)).getText().toString()
                .startsWith("The Minster of Our Lady"));
        assertEquals(R.drawable.freiburger_muenster,
                shadowOf(((ImageView) description.findViewById(R.id.imageViewId)).getDrawable()).getCreatedFromResId());
        // Integer half of the screen width, so the two buttons together fill one row. With 320 px
        // each gets 160, and with 321 px each still gets 160.
        int half = description.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(half, ((Button) description.findViewById(R.id.btn_lokalitaeten_zur_Liste)).getMinWidth());
        assertEquals(half, ((Button) description.findViewById(R.id.btn_lokalitaeten_map)).getMinWidth());
    }

    @Test
    public void listButtonReturnsToTheList() throws Exception {
        Map map = Tour.startMap();
        Beschreibung description = openFromList(map, 4);
        // The map is put back on its map view first, so the GONE check after returnToMap proves
        // that RESULT_CANCELED is what turns the map to its list.
        map.findViewById(R.id.btn_map_map).performClick();
        description.findViewById(R.id.btn_lokalitaeten_zur_Liste).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(description).getResultCode());

        returnToMap(map, description);
        assertEquals(View.GONE, map.findViewById(R.id.layoutFragmentId).getVisibility());
        assertEquals(18, ((ListView) map.findViewById(R.id.listViewID)).getAdapter().getCount());
    }

    @Test
    public void mapButtonReturnsToTheMapZoomedToThePinWithItsInfoWindow() throws Exception {
        Map map = Tour.startMap();
        // markerHashMap is keyed by pin number as a string. Pin "0" is the one whose window title
        // reads Old Town Hall below.
        Marker oldTownHall = map.markerHashMap.get("0");
        Beschreibung description = openFromInfoWindow(map, oldTownHall);
        assertEquals(R.drawable.altes_rathaus,
                shadowOf(((ImageView) description.findViewById(R.id.imageViewId)).getDrawable()).getCreatedFromResId());
        // Another marker's window is shown and the list chosen before returning. The checks after
        // returnToMap therefore prove that the result alone restores the camera, the window and
        // the map view.
        map.onMarkerClick(map.markerHashMap.get("5"));
        map.markerHashMap.get("5").showInfoWindow();
        map.findViewById(R.id.btn_map_list).performClick();
        description.findViewById(R.id.btn_lokalitaeten_map).performClick();
        Intent result = shadowOf(description).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(description).getResultCode());
        // The zoom level travels as the string "18", not as a number.
        assertEquals("18", result.getStringExtra("zoomLevel"));

        returnToMap(map, description);
        assertEquals(View.VISIBLE, map.findViewById(R.id.layoutFragmentId).getVisibility());
        // The camera goes to pin 0's position at zoom 18, and that pin's window, not marker 5's,
        // is shown again.
        MapTest.assertCamera(map, 47.99634, 7.84939, 18);
        assertTrue(oldTownHall.isInfoWindowShown());
        assertEquals("Old Town Hall", ((TextView) map.findViewById(R.id.title)).getText().toString());
    }
}
