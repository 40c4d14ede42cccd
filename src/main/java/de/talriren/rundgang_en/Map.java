package de.talriren.rundgang_en;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Map extends FragmentActivity implements OnMarkerClickListener, OnInfoWindowClickListener {

	private GoogleMap map;
	private Marker customMarker;
	private ListView locationListView;
	LinearLayout linearLayout;
	RelativeLayout relativeLayout;
	String strRoute = "", strPins = "";
	GeoPoint[] routePoints;
	NodeList nodes;
	String title = "", state = "";
	String[][] pinArray;
	int uebergabe_int_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.map);
		
		//Gibt dem Standard Mapbutton die aktive Hintergrundfarbe und macht es auf deaktiv
		((Button)findViewById(R.id.btn_map_map)).setBackgroundColor(getResources().getColor(R.color.btn_state_active));
		((Button)findViewById(R.id.btn_map_map)).setEnabled(false);
		
		//Gibt dem Standard MapTypButton die aktive Hintergrundfarbe und macht es auf deaktiv
		((Button)findViewById(R.id.btn_mapType_standard)).setBackgroundColor(getResources().getColor(R.color.btn_state_active));
		((Button)findViewById(R.id.btn_mapType_standard)).setEnabled(false);

		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());

		// Only SUCCESS builds the map. The three codes below get an error dialog; any other code
		// leaves the screen without either.
		if(resultCode == ConnectionResult.SUCCESS){ 

			selectMap();
			zoomlatitude = 47.995111;
			zoomlongitude = 7.850410;
			zoomLevel = 15;
			// "null" means zoom only, without opening an info window.
			setZoomCoordinates(zoomlatitude, zoomlongitude, zoomLevel, "null");
		} else if (resultCode == ConnectionResult.SERVICE_MISSING || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || resultCode == ConnectionResult.SERVICE_DISABLED) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 1);
			dialog.show();
		}
	}

	public void selectMap(){

		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapID)).getMap();
		map.setMyLocationEnabled(true);
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		//Enables the myLocation button
		map.getUiSettings().setMyLocationButtonEnabled(true);

		strPins = getIntent().getExtras().getString("strPins"); 

		// Strips the plist markup and separates the entries with markers
		strPins = strPins.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n", "");
		strPins = strPins.replace("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n", "");
		strPins = strPins.replace("<plist version=\"1.0\">\n", "");
		strPins = strPins.replace("</plist>", "");
		strPins = strPins.replace("\t" , "");
		strPins = strPins.replace("<key>" , "");
		strPins = strPins.replace("</key>\n", "##########");
		strPins = strPins.replace("<string>","");
		strPins = strPins.replace("</string>\n", "##########");
		strPins = strPins.replace("<real>","");
		strPins = strPins.replace("</real>\n", "##########");

		// This must run after the value tags become separators. The last value of each dict leaves
		// a trailing separator, removed here together with the closing tag.
		strPins = strPins.replace("##########</dict>\n", "");
		// Each "<dict>" becomes the record separator. Its colon keeps it distinct from the
		// ten-hash field separator.
		strPins = strPins.replace("<dict>\n", "####:####");
		strPins = strPins.replace("</array>\n","");
		// Drops a fixed 28 leading characters and the final character of the stripped text. The
		// plist layout must match exactly, or the first record is cut wrong.
		strPins = strPins.substring(28, strPins.length()-1);

		String[] str_content = strPins.split("####:####");

		pinArray = new String[str_content.length][7];

		for(int row=0; row < str_content.length; row++){
			// Keys and values alternate, so values sit at odd indices. Every record needs at least
			// 14 fields or this throws.
			String[] strElementText = str_content[row].split("##########");

			// Only the values are taken, the keys are at the even positions
			pinArray[row][0] = strElementText[1];
			pinArray[row][1] = strElementText[3];
			pinArray[row][2] = strElementText[5];
			pinArray[row][3] = strElementText[7];
			pinArray[row][4] = strElementText[9];
			pinArray[row][5] = strElementText[11];
			pinArray[row][6] = strElementText[13];
		}

		for(int col = 0; col < pinArray.length; col++) {

			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//inflating custom_marker_layout.xml layout
			View marker = inflater.inflate(R.layout.custom_marker_layout, null);
			//getting text view id from custom_marker_layout.xml layout
			TextView numTxt = (TextView) marker.findViewById(R.id.num_txt);
			String markerNumber = Integer.toString(col+1);

			//If the marker is under a two-digit number, the position of the number in the marker is increased
			if(col < 9){
				// Numbers 1 to 9 (col 0 to 8) get 8 px left padding so a single digit sits further
				// in the icon.
				numTxt.setPadding(8, 0, 0, 0);
			}

			//setting no to marked view
			numTxt.setText(markerNumber);

			// Rows 5 and 6 are read as latitude and longitude. Each marker is added in pinArray
			// order.
			customMarker = map.addMarker(new MarkerOptions()
			.position(new LatLng(Float.valueOf(pinArray[col][5]), Float.valueOf(pinArray[col][6]))).icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(this, marker))));

			String markerHM = Integer.toString(col);
			markerHashMap.put(markerHM, customMarker);
			markerRows.put(customMarker.getId(), markerHM);
		}
		map.setOnMarkerClickListener(this);
		map.setOnInfoWindowClickListener(this);

		strRoute = getIntent().getExtras().getString("strRoute");

		// One "lat,lng" pair per line. Java's split drops trailing empty strings, so a final
		// newline is harmless, but a blank line in the middle fails on point[1].
		String[] str_routePoints = strRoute.split("\n");

		List<LatLng> points = new ArrayList<LatLng>(); 

		for(int row=0; row < str_routePoints.length; row++){

			String[] point = str_routePoints[row].split(",");

			LatLng latlongPoint = new LatLng(Float.valueOf(point[0]), Float.valueOf(point[1]));

			points.add(latlongPoint);
		}

		Polyline line = map.addPolyline(new PolylineOptions()
		.width(3)
		.color(Color.RED));

		line.setPoints(points);

	}

	//Convert view to drawable
	public static Bitmap createDrawableFromView(Context context, View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager()
		.getDefaultDisplay()
		.getMetrics(displayMetrics);
		view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Plain pixel counts carry no MeasureSpec mode bits, so they act as UNSPECIFIED and the
		// view measures to its content size.
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.buildDrawingCache();
		// The bitmap takes the measured content size, not the screen size used for layout.
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), 
				view.getMeasuredHeight(), 
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}

	/**
	 * Returns -1 when the root has no "count" attribute or its value is not an integer.
	 */
	public static int numResults (Document doc) {
		Node results = doc.getDocumentElement();
		int res = -1;
		try {
			res = Integer.valueOf(results.getAttributes().
					getNamedItem("count").getNodeValue());
		} catch (Exception e) {
			res = -1;
		}
		return res;
	}

	public static String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		return getElementValue(n.item(0));
	}

	/**
	 * Returns the first direct text child only. It returns "" for a null element, a childless one,
	 * or one whose children are not TEXT_NODE, such as CDATA.
	 */
	public final static String getElementValue(Node elem) {
		Node kid;
		if (elem != null){
			if (elem.hasChildNodes()){
				for (kid = elem.getFirstChild(); kid != null; kid = kid.getNextSibling()){
					if (kid.getNodeType() == Node.TEXT_NODE){
						return kid.getNodeValue();
					}
				}
			}
		}
		return "";
	}

	public void btnZurueckClickHandler(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onInfoWindowClick(Marker customMarker) {

		String str_id = markerRows.get(customMarker.getId());

		int int_id = Integer.parseInt(str_id);

		Intent i = new Intent(Map.this, Beschreibung.class);

		i.putExtra("title", pinArray[int_id][0]);
		i.putExtra("state", pinArray[int_id][2]);
		i.putExtra("latitude", pinArray[int_id][5]);
		i.putExtra("longitude", pinArray[int_id][6]);
		i.putExtra("markerID", str_id);
		startActivityForResult(i, 1);
	}

	HashMap<String, Marker> markerHashMap = new HashMap<String, Marker>();
	// Marker ids count on across all maps of the process, so each id is mapped to its pinArray row.
	HashMap<String, String> markerRows = new HashMap<String, String>();

	@Override
	public boolean onMarkerClick(Marker customMarker) {

		// Same id-to-row mapping as onInfoWindowClick.
		String str_id = markerRows.get(customMarker.getId());

		int int_id = Integer.parseInt(str_id);

		//Uebergabe der Integer-ID um das InfoWindow korrekt anzeigen zu lassen
		uebergabe_int_id = int_id;

		//Erstellt das InfoWindow, das Aussehen wird im CustomInfoWindowAdapter gemacht
		map.setInfoWindowAdapter(new CustomInfoWindowAdapter());

		// Returning false keeps the default behaviour: the camera centres on the marker and the
		// info window opens, using the adapter set just above.
		return false;
	}
	class CustomInfoWindowAdapter implements InfoWindowAdapter {

		private final View mWindow;

		CustomInfoWindowAdapter() {
			mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		}

		@Override
		public View getInfoWindow(Marker marker) {
			render(marker, mWindow);
			return mWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			// Never consulted, because getInfoWindow always returns a view.
			return null;
		}
	}

	private void render(Marker marker, View view) {
		// Reads the row from uebergabe_int_id, not from the marker argument. That field must be
		// set before any info window is shown.
		((ImageView) view.findViewById(R.id.imageview_marker)).setImageResource(R.drawable.pfeil);

		String title = pinArray[uebergabe_int_id][0];
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		if (title != null) {
			// Spannable string allows us to edit the formatting of the text.
			SpannableString titleText = new SpannableString(title);
			titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, titleText.length(), 0);
			titleUi.setText(titleText);
		} 

	}

	double zoomlatitude, zoomlongitude;
	int zoomLevel;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// check which request we are responding to
		if (requestCode == 1) {

			// Bei OK wird auf die übergebenen Koordinaten gezoomt und die Karte angezeigt,
			// bei Abbruch wird die Liste angezeigt.
			if (resultCode == RESULT_OK) {

				String beschreibungzoomLat =data.getStringExtra("zoomlatitude");
				String beschreibungzoomLog = data.getStringExtra("zoomlongitude");
				String beschreibungzoomLev =data.getStringExtra("zoomLevel");
				String beschreibungmarkerID = data.getStringExtra("markerID");

				double zoomLat = Double.parseDouble(beschreibungzoomLat);
				double zoomlong = Double.parseDouble(beschreibungzoomLog);
				// A missing or non-numeric extra makes these parses throw.
				int zoomLev = Integer.parseInt(beschreibungzoomLev);

				setZoomCoordinates(zoomLat, zoomlong, zoomLev, beschreibungmarkerID);

				visibleMap();

			}
			if (resultCode == RESULT_CANCELED) {
				goneMap();
			}
		}		
	}

	public void setZoomCoordinates(double zoomlatitude, double zoomlongitude, int zoomLevel, String beschreibungmarkerID){

		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(zoomlatitude,zoomlongitude), zoomLevel));

		// This is a reference comparison. Only the literal "null" passed by callers here skips the
		// info window; any other string is parsed as a row number.
		if (beschreibungmarkerID != "null"){
			//Uebergabe der Integer-ID um das InfoWindow korrekt anzeigen zu lassen
			uebergabe_int_id = Integer.parseInt(beschreibungmarkerID);
			//Erstellt das InfoWindow, das Aussehen wird im CustomInfoWindowAdapter gemacht
			map.setInfoWindowAdapter(new CustomInfoWindowAdapter());

			Marker mk = markerHashMap.get(beschreibungmarkerID);
			mk.showInfoWindow();

			if(mk != null){
				System.out.println("*****"+ mk.toString() +"*****");
			}
		}
	}

	public void onButtonMapTypeClick(View view) {

		// Falls Standard MapTyp Button gedrückt wird, wird diese in Standard gewechselt
		if (view.getId() == R.id.btn_mapType_standard){
			//Setzt den MapTyp in Standard
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			// Setzt den Standard MapTyp Button in gecheckt an und macht es auf deaktiv
			((Button)findViewById(R.id.btn_mapType_standard)).setBackgroundColor(getResources().getColor(R.color.btn_state_active));
			((Button)findViewById(R.id.btn_mapType_standard)).setEnabled(false);

			// Setzt den Satellite MapTyp Button in Standard an und macht es auf aktiv
			((Button)findViewById(R.id.btn_mapType_satellite)).setBackgroundColor(getResources().getColor(R.color.btn_state_standard));
			((Button)findViewById(R.id.btn_mapType_satellite)).setEnabled(true);

			// Setzt den Hybride MapTyp Button in Standard an und macht es auf aktiv
			((Button)findViewById(R.id.btn_mapType_hybrid)).setBackgroundColor(getResources().getColor(R.color.btn_state_standard));
			((Button)findViewById(R.id.btn_mapType_hybrid)).setEnabled(true);
		}
		// Falls Satellite MapTyp Button gedrückt wird, wird diese in Satellite gewechselt
		else if (view.getId() == R.id.btn_mapType_satellite){
			// Setzt den MapTyp in Satellite
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

			// Setzt den Standard MapTyp Button in Standard an und macht es auf aktiv
			((Button)findViewById(R.id.btn_mapType_standard)).setBackgroundColor(getResources().getColor(R.color.btn_state_standard));
			((Button)findViewById(R.id.btn_mapType_standard)).setEnabled(true);

			// Setzt den Satellite MapTyp Button in gecheckt an und macht es auf deaktiv
			((Button)findViewById(R.id.btn_mapType_satellite)).setBackgroundColor(getResources().getColor(R.color.btn_state_active));
			((Button)findViewById(R.id.btn_mapType_satellite)).setEnabled(false);

			// Setzt den Hybride MapTyp Button in Standard an und macht es auf aktiv
			((Button)findViewById(R.id.btn_mapType_hybrid)).setBackgroundColor(getResources().getColor(R.color.btn_state_standard));
			((Button)findViewById(R.id.btn_mapType_hybrid)).setEnabled(true);

		}
		// Falls Hybrid MapTyp Button gedrückt wird, wird diese in Hybrid gewechselt
		else {
			// Setzt den MapTyp in Hybrid	
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

			// Setzt den Standard MapTyp Button in Standard an und macht es auf aktiv
			((Button)findViewById(R.id.btn_mapType_standard)).setBackgroundColor(getResources().getColor(R.color.btn_state_standard));
			((Button)findViewById(R.id.btn_mapType_standard)).setEnabled(true);

			// Setzt den Satellite MapTyp Button in Standard an und macht es auf aktiv
			((Button)findViewById(R.id.btn_mapType_satellite)).setBackgroundColor(getResources().getColor(R.color.btn_state_standard));
			((Button)findViewById(R.id.btn_mapType_satellite)).setEnabled(true);

			// Setzt den Hybride MapTyp Button in gecheckt an und macht es auf deaktiv
			((Button)findViewById(R.id.btn_mapType_hybrid)).setBackgroundColor(getResources().getColor(R.color.btn_state_active));
			((Button)findViewById(R.id.btn_mapType_hybrid)).setEnabled(false);
		}
	}
	public void btnMapListHideViewClick(View view) {

		// Falls Map_List Button gedrückt wird
		if (view.getId() == R.id.btn_map_list){
			//Blendet die Karte aus und zeigt die Liste
			goneMap();

			((Button)findViewById(R.id.btn_map_map)).setBackgroundColor(getResources().getColor(R.color.btn_state_standard));
			((Button)findViewById(R.id.btn_map_map)).setEnabled(true);

			((Button)findViewById(R.id.btn_map_list)).setBackgroundColor(getResources().getColor(R.color.btn_state_active));
			((Button)findViewById(R.id.btn_map_list)).setEnabled(false);
		}
		else if (view.getId() == R.id.btn_map_map){
			//Blendet die Karte wieder ein
			visibleMap();

			((Button)findViewById(R.id.btn_map_map)).setBackgroundColor(getResources().getColor(R.color.btn_state_active));
			((Button)findViewById(R.id.btn_map_map)).setEnabled(false);

			((Button)findViewById(R.id.btn_map_list)).setBackgroundColor(getResources().getColor(R.color.btn_state_standard));
			((Button)findViewById(R.id.btn_map_list)).setEnabled(true);
		}

		else if (view.getId() == R.id.btn_map_start) {

			setZoomCoordinates(47.996247, 7.849967, 18, "null");


		}
	}

	public void goneMap(){

		linearLayout = (LinearLayout)findViewById(R.id.layoutMapTypeId);
		linearLayout.setVisibility(View.GONE);

		linearLayout = (LinearLayout)findViewById(R.id.layoutFragmentId);
		linearLayout.setVisibility(View.GONE);

		//Setzt den Map Button in Standard und macht es Aktiv
		((Button)findViewById(R.id.btn_map_map)).setBackgroundColor(getResources().getColor(R.color.btn_state_standard));
		((Button)findViewById(R.id.btn_map_map)).setEnabled(true);

		//Setzt den List Button in die aktive Farbe und macht es nicht Aktiv
		((Button)findViewById(R.id.btn_map_list)).setBackgroundColor(getResources().getColor(R.color.btn_state_active));
		((Button)findViewById(R.id.btn_map_list)).setEnabled(false);

		// The list is rebuilt on every switch away from the map.
		createListView();
	}

	public void visibleMap(){

		linearLayout = (LinearLayout)findViewById(R.id.layoutMapTypeId);
		linearLayout.setVisibility(View.VISIBLE);

		linearLayout = (LinearLayout)findViewById(R.id.layoutFragmentId);
		linearLayout.setVisibility(View.VISIBLE);

		((Button)findViewById(R.id.btn_map_map)).setBackgroundColor(getResources().getColor(R.color.btn_state_active));
		((Button)findViewById(R.id.btn_map_map)).setEnabled(false);

		((Button)findViewById(R.id.btn_map_list)).setBackgroundColor(getResources().getColor(R.color.btn_state_standard));
		((Button)findViewById(R.id.btn_map_list)).setEnabled(true);
	}

	@SuppressLint("DefaultLocale")
	public void createListView(){

		// By using setAdpater method in listview we can add string array in list.
		locationListView = (ListView) findViewById(R.id.listViewID);

		// List rows keep pinArray order, so the clicked position is both the pinArray row and the
		// marker key sent as markerID.
		String[] items = new String[pinArray.length];

		for(int row = 0; row < pinArray.length; row++){
			items[row] = pinArray[row][0].toUpperCase();
		}
		locationListView.setAdapter(new SimpleArrayAdapter(this,items));

		// ListView Item Click Listener
		locationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent i = new Intent(Map.this, Beschreibung.class);
				i.putExtra("title", pinArray[position][0]);
				i.putExtra("state", pinArray[position][2]);
				i.putExtra("latitude", pinArray[position][5]);
				i.putExtra("longitude", pinArray[position][6]);
				i.putExtra("markerID", Integer.toString(position));

				startActivityForResult(i, 1);
			}

		});
	}
}
