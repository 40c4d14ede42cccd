/*
 * Shows one fixed web page full screen in a WebView with JavaScript, overview layout, wide
 * viewport and zoom controls on. The chrome client feeds load progress into the window's progress
 * bar and title, and the view client shows a toast with the error text when a load fails.
 */
package de.talriren.rundgang_en;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class WWWViewActivity extends Activity {
	private WebView wwwView;
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	public void onCreate (Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	// Window features must be requested before setContentView, or Android throws when content is
	// already set.
	getWindow().requestFeature(Window.FEATURE_PROGRESS);
	setContentView(R.layout.wwwview);
	getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
	
	wwwView = (WebView) findViewById(R.id.wwwviewID);
	wwwView.getSettings().setJavaScriptEnabled(true);
	wwwView.getSettings().setLoadWithOverviewMode(true);
	wwwView.getSettings().setUseWideViewPort(true);
	wwwView.getSettings().setBuiltInZoomControls(true);

	// needed for use inside the anonymous clients
	final Activity activity = this;
	
	wwwView.loadUrl("http://www.studio.example/");
	wwwView.setWebChromeClient(new WebChromeClient() {
		  public void onProgressChanged(WebView view, int progress) {
		    // Activities and WebViews measure progress with different scales.
		    // The progress meter will automatically disappear when we reach 100%
			  activity.setTitle("Loading ...");
			  // The WebView reports 0 to 100 and the window bar expects 0 to 10000, so 45 becomes
			  // 4500.
			  activity.setProgress(progress * 100);
			  // Until progress reaches 100, the title stays "Loading ...".
			  if(progress == 100)
		        activity.setTitle(R.string.app_name);
		  }
		});
	
	wwwView.setWebViewClient(new WebViewClient() {
		  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			 Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
		  }
		});
	}
}
