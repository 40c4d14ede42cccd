package de.talriren.rundgang_en;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Start screen. It downloads the route and then the pins, and hands both strings to the map
 * screen. The map button stays blocked for 3.5 seconds while the downloads run.
 */
public class Rundgang extends Activity{
	Boolean connectivity;
	private String 	 getWhat    = "";
	private String	 strRoute   = "";
	private String   strPins    = "";
	SharedPreferences prefs     = null;
	// Durch den Handler wird der Button nach 3,5 Sekunden freigegeben
	private Handler mDelayHandler = new Handler();
	
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) 
	  {
		 super.onCreate(savedInstanceState);
		  
		 // requestWindowFeature must come before setContentView, or Android throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 setContentView(R.layout.rundgang);
		 
		 // Methode zum Laden der Daten von der Website
		 StartGetRoute();   
		 
		 
		 // get prefs
		 prefs = getSharedPreferences("de.talriren.rundgang_en", MODE_PRIVATE);
		 
		 // Onlinetest
		 checkConnectivity();
		 

	  }
	  
	  @Override
	    protected void onResume ()
	    { 
	     super.onResume();
	     
	     // check if this is the first app run
	     if (prefs.getBoolean("firstrun", true)) {
	    	 ImageView btnMap = (ImageView)findViewById(R.id.btnMap);
	    	 btnMap.setClickable(false);
	     // Handler um nach 3,5 Sekunden den ActionButton wieder freizugeben  
	     mDelayHandler.postDelayed(mUpdateTimeTask, 3500);
	     // first run of app
	     prefs.edit().putBoolean("firstrun", false).commit();
	     
	     Toast.makeText(getBaseContext(),"PLEASE WAIT!", Toast.LENGTH_LONG).show();
	     }
	    }
	  
	  // Durch das Runnable wird der Button wieder freigegeben
	  private Runnable mUpdateTimeTask = new Runnable() 
	    {
	       public void run() 
	         {
	           ImageView btnMap = (ImageView)findViewById(R.id.btnMap);
	           btnMap.setClickable(true);
	           
	           //Toast-Meldung bei fertigstellung
	           Toast.makeText(getBaseContext(),"LET´S GO!", Toast.LENGTH_SHORT).show();
	         }
	    };
	  
	  /**
	 	 * Mit dieser Methode wird festgestellt, ob eine Internet-Verbindung besteht
	 	 * oder aufgebaut wird. Ohne Verbindung wird ein Hinweis angezeigt.
	 	 */
	  public void checkConnectivity(){
		    ConnectivityManager cm = (ConnectivityManager) getSystemService(
		        Context.CONNECTIVITY_SERVICE);
		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    // netInfo is null when no network is active. Connecting also counts as online.
		    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		    	// Bei Vorhandenen Internet verbindung
		    	connectivity = true;
		    } else {
		    	// Bei nicht vorhandenen Internet verbindung
		    	connectivity = false;
		    	   		    	
		    	//Alert about the connection problem
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	builder.setTitle(null);
		    	builder.setMessage("For this app you need an Internet connection.");
		    	builder.setPositiveButton("OK", new DialogInterface.
		 	                OnClickListener(){
		 	                public void onClick(DialogInterface arg0, int arg1){
		 	                	// close the app
		 	                	System.exit(0);
		 	                }
		 	            });

		 	    AlertDialog alert = builder.show();

		 	    // Dieser "Code_Behelf" dient dazu einen Text in der AlertBox Zentriert abzubilden,
		 	    // da zentrieren über Gravity in der Builder.setMessage nicht funktioniert!
		 	    TextView message = (TextView)alert.findViewById(android.R.id.message);
		 	    // The message view exists only after show(), so it is looked up on the shown
		 	    // dialog.
		 	    message.setGravity(Gravity.CENTER);
		    	
		    }
		}
	  
	  private void StartGetRoute() {
		    // getWhat is set before the task is created. The task keeps it, and onPostExecute reads
		    // it to decide which field gets the result.
		    getWhat = "route";
		    DownloadWebPageTask task = new DownloadWebPageTask();
		    task.execute(new String[] { "http://tour-data.example/city-en/old-town/route.csv" });
		}
	  

	  private void StartGetPins() {
		    getWhat = "pins";
		    DownloadWebPageTask task = new DownloadWebPageTask();
		    task.execute(new String[] { "http://tour-data.example/city-en/old-town/pins.plist" });
		    
		}
	  
	  public void btnMapClickHandler(View view) {
		    // Diese Methode wird beim drücken des Start-Buttons aufgerufen
			// und übergibt strRoute und strPins mit dem Intent an die Map
		     Intent i = new Intent(Rundgang.this, Map.class);
		     // Either string is still empty if its download has not finished when the button is
		     // pressed.
		     i.putExtra("strRoute",strRoute);
		     i.putExtra("strPins",strPins);
		     startActivity(i);
		}
	  // Bei drücken der Info- oder Refresh-Buttons
	  public void onButtonClick(View view){		
			// Every view other than the info button is treated as refresh.
			int id = view.getId();
			if (id==R.id.btn_info_impressum){
				Intent intent = new Intent(this,Impressum.class);
				startActivity(intent);
			}  else {
				// Daten von der Website neu laden
				checkConnectivity();
				// connectivity was just updated by the check above.
				if (connectivity==true){
					StartGetRoute(); 
				    StartGetPins();
				    ImageView btnMap = (ImageView)findViewById(R.id.btnMap);
				    btnMap.setClickable(false);
				    mDelayHandler.postDelayed(mUpdateTimeTask, 3500);
				    
				    Toast.makeText(getBaseContext(),"PLEASE WAIT!", Toast.LENGTH_LONG).show();
				}
			}
			
		}

	/*
	*Asynchrone Klasse zum Laden im Background 
	*AsyncTask<Parameter, Progress, Result>
	
	*Parameter: Eine variable Anzahl an URL-Strings
	  
	*Progress: Wird nicht verwendet, daher Void
	
	*Result: 	Ist der String, der die Daten der Webseite hält
	*/ 
	private class DownloadWebPageTask extends AsyncTask<String, Void, String> {
	    private final String what = getWhat;
	    
	    // Ausgeführt auf dem Hintergrund-Thread:
	    // lädt die Inhalte aller übergebenen URLs und hängt sie zeilenweise aneinander
	    protected String doInBackground(String... urls) {
	        // All URLs are concatenated in order. A URL that fails is logged and skipped. If every
	        // URL fails, the result is "".
	        String response = "";
	        for (String url : urls) {
	        	// Java Technik die das Herunterladen von Inhalten einer Website ermöglicht
	            DefaultHttpClient client = new DefaultHttpClient();
	            HttpGet httpGet = new HttpGet(url);
	            try {
	            	// Zugang zur Datei
	                HttpResponse execute = client.execute(httpGet);
	                
	                // Seiteninhalt wird an eine neue InputStream Variable übergeben
	                InputStream content = execute.getEntity().getContent();
	                
	                // mit Buffer um Daten zeilenweise zu Lesen
	                BufferedReader buffer = new BufferedReader(
	                        new InputStreamReader(content));
	                String s = "";
	                
	                // Schleife um die Daten bis zum Ende Abzufragen
	                while ((s = buffer.readLine()) != null) {
	                    // Every line ends in "\n", including the last, whatever line endings the
	                    // server sent.
	                    response += s + "\n";
	                }
	                buffer.close();

	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            client.getConnectionManager().shutdown();
	        }

	        return response;
	    }

	    // Wird erst ausgeführt nachdem doInBackground beendet ist und 
	    // übergibt den String der heruntergeladenen Datei

	    @Override
	    protected void onPostExecute(String result) {
	    	// Speichert die Daten in der passenden Variable ab
	        if(what=="route"){
	        	strRoute = result;
	        	// The route result starts the pins download, so the pins always load after the
	        	// route.
	        	StartGetPins();
	        
	        } else if (what=="pins"){
	        	strPins = result;
	        }
	    }
	}
}
