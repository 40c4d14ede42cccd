/*
 * Opens the imprint from the start screen's info button and checks its text, its single link, and
 * the web page screen that link leads to. openImprint first lets Tour.launch wait out the
 * downloads. clickLink finds the only ClickableSpan, checks the text it covers, clicks it and
 * returns the started intent. The second test builds WWWViewActivity from that intent and calls
 * the WebView's chrome and view clients by hand to check the window title and the error toast.
 */
package de.talriren.rundgang_en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImpressumTest {

    private Impressum openImprint() throws Exception {
        Rundgang rundgang = Tour.launch();
        rundgang.findViewById(R.id.btn_info_impressum).performClick();
        return Robolectric.buildActivity(Impressum.class, shadowOf(rundgang).getNextStartedActivity()).setup().get();
    }

    private Intent clickLink(Impressum impressum) {
        TextView text = impressum.findViewById(R.id.txt_impressumID);
        // The cast fails if the text view holds a plain string instead of spanned text.
        Spanned shown = (Spanned) text.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The one span covers two lines joined by a newline, so the web line and the mail line
        // share a single click target.
        String linked = shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString();
        assertEquals("www.medienagentur.example\ne-mail@medienagentur.example", linked);
        // The span is called as a tap on the text would call it, with the text view as its
        // argument.
        links[0].onClick(text);
        return shadowOf(impressum).getNextStartedActivity();
    }

    @Test
    public void infoButtonOpensTheImprintWithLegalNoticesAndALinkAndBackClosesIt() throws Exception {
        Impressum impressum = openImprint();
        String shown = ((TextView) impressum.findViewById(R.id.txt_impressumID)).getText().toString();
        assertTrue(shown.startsWith("Freiburg City Tour is published by:"));
        assertTrue(shown.contains("\nLEGAL NOTICES:\nThe map stand-in"));
        assertEquals(WWWViewActivity.class.getName(), clickLink(impressum).getComponent().getClassName());

        impressum.findViewById(R.id.btn_impressum_zurueck).performClick();
        assertTrue(impressum.isFinishing());
    }

    @Test
    public void webPageScreenLoadsTheStudioPageAndReportsProgressAndErrors() throws Exception {
        WWWViewActivity page = Robolectric.buildActivity(WWWViewActivity.class, clickLink(openImprint())).setup().get();
        WebView web = page.findViewById(R.id.wwwviewID);
        assertEquals("http://www.studio.example/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getBuiltInZoomControls());

        // 57 stands for any progress below 100. The title reads Loading ... until progress reaches
        // 100, and then the app's name comes back.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 57);
        assertEquals("Loading ...", page.getTitle().toString());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("Freiburg City Tour", page.getTitle().toString());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The toast shows the error description after the
        // prefix "Oh no! ".
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host not found", "http://www.studio.example/");
        assertEquals("Oh no! host not found", ShadowToast.getTextOfLatestToast());
    }
}
