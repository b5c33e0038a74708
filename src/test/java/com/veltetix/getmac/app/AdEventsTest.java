/*
 * Calls the ad listeners by hand and reads the events that the web-service stub received. This
 * checks the action-4 posts for interstitial clicks and closes, for a banner click, for a click
 * made while offline, and for a close on the tips screen.
 */
package com.veltetix.getmac.app;

import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import webservice.WebServiceStub;

import static com.veltetix.getmac.app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdEventsTest {

    private WebServiceStub stub;

    @After
    public void stop() {
        stub.stop();
    }

    /**
     * Waits until the stub holds at least count events, asserts that it holds exactly count, and
     * returns the newest one. A stray extra post therefore fails the test.
     */
    private Map<String, String> next(int count) throws InterruptedException {
        idleUntil(() -> stub.getAnuncios().size() >= count);
        List<Map<String, String>> events = stub.getAnuncios();
        assertEquals(count, events.size());
        return events.get(count - 1);
    }

    /**
     * Locale.ENGLISH fixes the digits, so the expected date does not depend on the machine's
     * locale.
     */
    private static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    @Test
    public void adClicksAndClosesArePostedWhenOnline() throws Exception {
        MainActivity main = startMain();
        stub = startWebService();

        // Leaving the app through the ad counts as a click-through: clicado 1, tipo 1 for the main
        // screen.
        MainActivity.mInterstitialAd.getAdListener().onAdLeftApplication();
        Map<String, String> event = next(1);
        assertEquals("4", event.get("action"));
        assertEquals(today("dd/MM/yyyy"), event.get("data"));
        assertEquals("1", event.get("tipo"));
        assertEquals("1", event.get("clicado"));
        assertEquals("MainActivity", event.get("tela"));
        MainActivity.mInterstitialAd.getAdListener().onAdClosed();
        assertEquals("-1", next(2).get("clicado"));

        AdView banner = main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.adView);
        banner.getAdListener().onAdLeftApplication();
        // The banner posts today's date with dashes, while the interstitial uses slashes.
        assertEquals(today("dd-MM-yyyy"), next(3).get("data"));

        // With no active network the click is not posted. Mobile data is restored before the next
        // event.
        connect(-1, 0, false);
        MainActivity.mInterstitialAd.getAdListener().onAdLeftApplication();
        connect(ConnectivityManager.TYPE_MOBILE, 0, true);

        shadowOf(main).clickMenuItem(R.id.click);
        // The tips screen is opened from the menu and its first tip is tapped before the
        // interstitial is closed.
        Activity_voluntario tips = startNext(Activity_voluntario.class);
        ((LinearLayout) tips.findViewById(R.id.LayoutCenter)).getChildAt(0).performClick();
        MainActivity.mInterstitialAd.getAdListener().onAdClosed();
        // the offline click was never posted: the next event is the tips screen's close
        event = next(4);
        assertEquals("2", event.get("tipo"));
        assertEquals("-1", event.get("clicado"));
        assertEquals("Activity_voluntario", event.get("tela"));
    }
}
