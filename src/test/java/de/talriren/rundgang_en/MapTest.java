/*
 * Checks the map screen. The tests cover the markers, route and camera it builds from the tour
 * data; the error dialog when Play services is missing; the map type buttons and the list/map
 * buttons; and the info window that leads to the description. Every test reaches a Map through
 * Tour.startMap, which runs the start screen, waits for the downloads and builds the map from the
 * map button's intent. BeschreibungTest shares the static helpers googleMap, assertCamera and
 * color. The last two tests call Map's static XML helpers on small documents parsed in memory.
 */
package de.talriren.rundgang_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * The fragment in mapID creates its GoogleMap on the first call and returns the same one
     * afterwards, so the test sees the map that Map set up.
     */
    static GoogleMap googleMap(Map map) {
        return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.mapID)).getMap();
    }

    /**
     * Coordinates may differ by 1e-6 degrees, about 0.1 m of latitude, while zoom must match
     * exactly. If the camera was never moved, getCameraPosition gives null and this throws.
     */
    static void assertCamera(Map map, double latitude, double longitude, float zoom) {
        CameraPosition camera = googleMap(map).getCameraPosition();
        assertEquals(latitude, camera.target.latitude, 1e-6);
        assertEquals(longitude, camera.target.longitude, 1e-6);
        assertEquals(zoom, camera.zoom, 0);
    }

    /**
     * Works only on backgrounds that are a ColorDrawable, as setBackgroundColor gives; any other
     * background throws ClassCastException.
     */
    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void mapShowsANumberedMarkerPerPinTheRouteAndTheOldTown() throws Exception {
        Map map = Tour.startMap();
        assertEquals(18, map.markerHashMap.size());
        LatLng kornhaus = map.markerHashMap.get("8").getPosition();
        assertEquals(47.99642, kornhaus.latitude, 1e-5);
        assertEquals(7.85116, kornhaus.longitude, 1e-5);

        Polyline route = googleMap(map).getPolylines().get(0);
        assertEquals(Color.RED, route.getColor());
        assertEquals(3, route.getWidth(), 0);
        // One route point per line of the served file. split drops trailing empty strings, so a
        // final newline adds no point. Point 24 then checks that one line is parsed correctly.
        assertEquals(Tour.served("route.csv").split("\n").length, route.getPoints().size());
        assertEquals(47.991540, route.getPoints().get(24).latitude, 1e-5);
        assertCamera(map, 47.995111, 7.850410, 15);
    }

    @Test
    public void missingPlayServicesShowTheErrorDialogInsteadOfTheMap() throws Exception {
        // The availability is static and outlives the test, so finally restores SUCCESS. Without
        // it, later tests in the same process would get the error dialog too.
        GooglePlayServicesUtil.setAvailabilityForTest(ConnectionResult.SERVICE_MISSING);
        try {
            Map map = Robolectric.buildActivity(Map.class, Tour.mapIntent()).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Google Play services is missing.",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // With Play services missing, Map adds no markers.
            assertTrue(map.markerHashMap.isEmpty());
        } finally {
            GooglePlayServicesUtil.setAvailabilityForTest(ConnectionResult.SUCCESS);
        }
    }

    @Test
    public void mapTypeButtonsSwitchTheTypeAndTheActiveButton() throws Exception {
        Map map = Tour.startMap();
        int[] buttons = {R.id.btn_mapType_standard, R.id.btn_mapType_satellite, R.id.btn_mapType_hybrid};
        int[] types = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_HYBRID};
        int active = map.getResources().getColor(R.color.btn_state_active);
        int standard = map.getResources().getColor(R.color.btn_state_standard);
        // The buttons are pressed hybrid, satellite, then standard, so every press changes the
        // type. The last press switches back to normal, which is also the starting type.
        for (int pressed : new int[] {2, 1, 0}) {
            map.findViewById(buttons[pressed]).performClick();
            assertEquals(types[pressed], googleMap(map).getMapType());
            for (int i = 0; i < 3; i++) {
                Button button = map.findViewById(buttons[i]);
                // Only the pressed button is disabled and coloured active, so the type already
                // shown cannot be pressed again.
                assertEquals(i != pressed, button.isEnabled());
                assertEquals(i == pressed ? active : standard, color(button));
            }
        }
    }

    @Test
    public void listButtonShowsTheNumberedListAndMapButtonTheMapAgain() throws Exception {
        Map map = Tour.startMap();
        map.findViewById(R.id.btn_map_list).performClick();
        assertEquals(View.GONE, map.findViewById(R.id.layoutMapTypeId).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.layoutFragmentId).getVisibility());
        ListView list = map.findViewById(R.id.listViewID);
        assertEquals(18, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1", ((TextView) first.findViewById(R.id.numbers)).getText().toString());
        // The list shows titles in capitals, while the info window shows them as given, e.g. Old
        // Town Hall.
        assertEquals("OLD TOWN HALL", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.listviewpfeil,
                shadowOf(((ImageView) first.findViewById(R.id.pfeil)).getDrawable()).getCreatedFromResId());
        // Rows 0 and 1 get different background reds, telling neighbouring rows apart.
        assertEquals(Color.parseColor("#7f161a"), color(first));
        assertEquals(Color.parseColor("#a8181e"), color(list.getAdapter().getView(1, null, list)));

        map.findViewById(R.id.btn_map_map).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.layoutFragmentId).getVisibility());
        // The button for the view now shown is disabled and the other one is enabled.
        assertFalse(map.findViewById(R.id.btn_map_map).isEnabled());
        assertTrue(map.findViewById(R.id.btn_map_list).isEnabled());
    }

    @Test
    public void startButtonZoomsToTheStartOfTheTour() throws Exception {
        Map map = Tour.startMap();
        map.findViewById(R.id.btn_map_start).performClick();
        // The start button zooms to the tour's starting point at 18, closer than the opening zoom
        // of 15.
        assertCamera(map, 47.996247, 7.849967, 18);
    }

    @Test
    public void markerClickShowsItsInfoWindowWhichOpensTheDescription() throws Exception {
        Tour.startMap(); // the second map's marker ids count on from the first's
        Map map = Tour.startMap();
        // Because the first map took the earlier marker ids, key "3" and the markerID extra can
        // only match if Map records pin numbers rather than the map's own marker ids.
        Marker marker = map.markerHashMap.get("3");
        // Map's marker listener returns false, leaving the default of showing the window to the
        // map.
        assertFalse(map.onMarkerClick(marker));
        marker.showInfoWindow(); // what the map does when the listener returns false
        assertTrue(marker.isInfoWindowShown());

        TextView title = map.findViewById(R.id.title);
        assertEquals("Martinskirche", title.getText().toString());
        Spanned text = (Spanned) title.getText();
        // The title's black comes from a ForegroundColorSpan in its text, not from the TextView's
        // text colour.
        assertEquals(Color.BLACK, text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(R.drawable.pfeil,
                shadowOf(((ImageView) map.findViewById(R.id.imageview_marker)).getDrawable()).getCreatedFromResId());

        ((View) title.getParent()).performClick();
        // The click on the title's parent, the window root carrying the map's click listener,
        // starts the description with the title as shown and the pin number as markerID.
        Intent description = shadowOf(map).getNextStartedActivity();
        assertEquals(Beschreibung.class.getName(), description.getComponent().getClassName());
        assertEquals("Martinskirche", description.getStringExtra("title"));
        assertEquals("3", description.getStringExtra("markerID"));
    }

    @Test
    public void backButtonClosesTheMap() throws Exception {
        Map map = Tour.startMap();
        map.findViewById(R.id.btn_map_zurueck).performClick();
        assertTrue(map.isFinishing());
    }

    /**
     * Parses UTF-8 text into a DOM document, so Map's static helpers can be tested without a
     * download.
     */
    private static Document xml(String text) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void xmlHelpersReadTheCountAndAnElementsFirstText() throws Exception {
        Document doc = xml("<results count=\"2\"><item><name>Kornhaus</name></item></results>");
        // The count attribute "2" is read as the number 2.
        assertEquals(2, Map.numResults(doc));
        assertEquals("Kornhaus", Map.getValue(doc.getDocumentElement(), "name"));
    }

    @Test
    public void xmlHelpersAnswerMinusOneAndEmptyWhenNothingIsThere() throws Exception {
        // A missing count and a count that is not a number both give -1, so a caller cannot tell
        // the two cases apart.
        assertEquals(-1, Map.numResults(xml("<results/>")));
        assertEquals(-1, Map.numResults(xml("<results count=\"many\"/>")));
        Document doc = xml("<item><empty/><data><![CDATA[x]]></data></item>");
        // getValue gives "" for a missing element, for an element with no child, and for one
        // holding only a CDATA section, which it does not read as text.
        assertEquals("", Map.getValue(doc.getDocumentElement(), "missing"));
        assertEquals("", Map.getValue(doc.getDocumentElement(), "empty"));
        assertEquals("", Map.getValue(doc.getDocumentElement(), "data"));
    }
}
