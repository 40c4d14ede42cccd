/*
 * Shows one tour location full screen from the title, description, coordinates and marker id in
 * the starting intent, picking its photo from a resource name built from the title. Two half-width
 * buttons close the screen. One returns RESULT_CANCELED. The other returns RESULT_OK with
 * coordinates, marker id and zoom level for the caller's map.
 */
package de.talriren.rundgang_en;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Beschreibung extends Activity {
	/**
	 * Sent back as the string "18" with the map result; nothing here changes it.
	 */
	int zoomLevel = 18;
    TextView headline;
    TextView description;
    String title, state, latitude, longitude, str_jpg_title, markerID;

    
	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.beschreibung);

	    // Set the button width
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;
		// Each button gets half the display width, e.g. 540 pixels on a 1080-pixel-wide screen.
		Button listButton = (Button)findViewById(R.id.btn_lokalitaeten_zur_Liste);
		listButton.setWidth(width/2);
		Button zoomInButton = (Button)findViewById(R.id.btn_lokalitaeten_map);
		zoomInButton.setWidth(width/2);
		
	    title = getIntent().getExtras().getString("title");
	    state = getIntent().getExtras().getString("state");

	    // Known English names are swapped for German ones first, because replace is case-sensitive
	    // and must run before lowercasing; then spaces become underscores and umlauts are spelled
	    // out, so "Old Town Hall" becomes "altes_rathaus".
	    str_jpg_title = title;
	    str_jpg_title = str_jpg_title.replace("New Town Hall", "Neues Rathaus");
	    str_jpg_title = str_jpg_title.replace("Old Town Hall", "Altes Rathaus");
	    str_jpg_title = str_jpg_title.replace("Route to Schwabentor", "Weg zum Schwabentor");
	    str_jpg_title = str_jpg_title.replace("Freiburg Theatre", "Theater Freiburg");
	    str_jpg_title = str_jpg_title.toLowerCase();
	    str_jpg_title = str_jpg_title.replace(" ", "_");
	    str_jpg_title = str_jpg_title.replace("ä", "ae");
	    str_jpg_title = str_jpg_title.replace("ö","oe");
	    str_jpg_title = str_jpg_title.replace("ü","ue");

	    // Must run after str_jpg_title is built, since it reads that field.
	    showImage();

        headline = (TextView) findViewById(R.id.ueberschriftId);
        headline.setText(title);
        
        description = (TextView) findViewById(R.id.beschreibungId);
        description.setText(state);
        
        // These are kept only to be returned by the map button.
        latitude = getIntent().getExtras().getString("latitude");
        longitude = getIntent().getExtras().getString("longitude");
        markerID = getIntent().getExtras().getString("markerID");
        
	}

    private void showImage() {
        String mDrawableName = "drawable/"+str_jpg_title;
        // The name must match a drawable resource; otherwise getIdentifier returns 0.
        int resID = getResources().getIdentifier(mDrawableName, null, getPackageName());
        ImageView image = (ImageView) findViewById(R.id.imageViewId);
        Drawable res = getResources().getDrawable(resID);
        image.setImageDrawable(res);
     }
    
	public void onButtonClick(View view){    
	    // Any view other than the list button is treated as the map button.
	    if (view.getId() == R.id.btn_lokalitaeten_zur_Liste) {
	    	setResult(RESULT_CANCELED);
	    	finish();
	    }
	    else //btn_lokalitaeten_map
	    {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("zoomlatitude", latitude); 
            returnIntent.putExtra("zoomlongitude", longitude);
            returnIntent.putExtra("zoomLevel", Integer.toString(zoomLevel));
            returnIntent.putExtra("markerID", markerID);
            setResult(RESULT_OK,returnIntent);
            finish();
	    }
	}
	
}
