/*
 * Shows the publisher's imprint with its web-address line made tappable, followed by the Google
 * Play services open-source license text. onCreate builds the text through addClickablePart, which
 * wraps the address in a ClickableSpan that opens WWWViewActivity. The back button closes the
 * screen with RESULT_CANCELED.
 */
package de.talriren.rundgang_en;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class Impressum extends Activity {
    /**
     * The web-address line ends in "e" followed by a blank line, which is the end marker
     * addClickablePart looks for.
     */
    String impressum = "Freiburg City Tour is published by:\n" +
                "Beispiel Medienagentur\n" +
                "Beispielstraße 1\n" +
                "12345 Freiburg\n" +
                "\n" +
                "www.medienagentur.example\n" +
                "e-mail@medienagentur.example\n" +
                "\n" +
                "Editor:\n" +
                "Max Mustermann\n" +
                "Coding:\n" +
                "Erika Musterfrau\n" +
                "Jonas Beispiel\n" +
                "\n" +
                "We would like to thank the Freiburg Wirtschaft Touristik und Messe GmbH & Co KG for their friendly support.\n" +
                "\n" +
                "Photos: Freiburg Wirtschaft Touristik und Messe\n" +
                "Paul Platzhalter / Augustinermuseum\n" +
                "Max Mustermann\n" +
                "\n" +
                "All information in the app has been carefully researched. However, the publisher assumes no liability for any errors or short-term changes in local conditions.\n" + 
                "\n" +
                "© 2013 by Beispiel Medienagentur, Freiburg\n"; 
	TextView textView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.impressum);

    	textView = (TextView) findViewById(R.id.txt_impressumID);
        // Without a LinkMovementMethod the ClickableSpan would not react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The license text is appended after the span is set, so it stays unlinked;
        // BufferType.SPANNABLE keeps the span in the view.
        textView.setText(addClickablePart(impressum).append("\n" + "\nLEGAL NOTICES:" + "\n" + GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(this)),
                        TextView.BufferType.SPANNABLE);

	}

    private SpannableStringBuilder addClickablePart(String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);

        int end;
        // the next span is searched from the end of the current one
        for(int ix = str.indexOf("www."); ix != -1 ; ix= str.indexOf("[", end)) {
            final int start = ix;
            // The span ends just after the "e" before the next blank line, which is the end of the
            // address. The loop then looks for "[" after that point and stops when none is found.
            end = str.indexOf("e\n\n",ix)+1;
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Each span opens the same activity; the tapped text is not passed on.
                    Intent intent = new Intent(Impressum.this, WWWViewActivity.class);
                    startActivity(intent);
                }
            }, start, end, 0);

        }
        return ssb;
    }

    public void btnZurueckClickHandler(View view) {
    	setResult(RESULT_CANCELED);
    	finish();	
    }
}
