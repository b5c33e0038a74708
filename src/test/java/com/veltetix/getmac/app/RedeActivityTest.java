/*
 * Robolectric tests for the subnet scan screen reached through MainActivity's search menu item.
 * open() sets fake Wi-Fi details, starts the main screen, reports Wi-Fi as connected and takes the
 * RedeActivity started by the menu click. The tests press the scan button, whose label toggles
 * between Scan and Stop. They read the host ListView, the counters and the toasts while the
 * background results reach the main looper.
 */
package com.veltetix.getmac.app;

import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.veltetix.getmac.app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedeActivityTest {

    /**
     * Wi-Fi details and connectivity are set before the menu click, so the scan screen starts with
     * them already in place.
     */
    private RedeActivity open(String localIp, String gateway) throws Exception {
        wifi("Lab", -50, localIp, gateway);
        MainActivity main = startMain();
        connect(ConnectivityManager.TYPE_WIFI, 0, true);
        shadowOf(main).clickMenuItem(R.id.search);
        return startNext(RedeActivity.class);
    }

    @Test
    public void scansTheGatewaySubnetAndTogglesScanAndStop() throws Exception {
        RedeActivity scan = open("127.0.0.2", "127.0.0.1");
        Button button = scan.findViewById(R.id.scan);
        ListView hosts = scan.findViewById(R.id.listviewip);
        assertEquals("127.0.0.0", ((TextView) scan.findViewById(R.id.TVContagem)).getText().toString());

        button.performClick();
        assertEquals("Stop", button.getText().toString());
        // A finished scan is signalled only by the "Scan finished" toast, so the test waits for it
        // and then checks that the label is back to Scan.
        idleUntil(() -> "Scan finished".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Scan", button.getText().toString());
        // The list and the TVsizeIp counter must agree, with 255 rows each.
        assertEquals(255, hosts.getCount());
        assertEquals("255", ((TextView) scan.findViewById(R.id.TVsizeIp)).getText().toString());
        Map<String, Integer> icons = new HashMap<>();
        // Four rows are sampled. Each row's address starts at index 4 of its text and ends at the
        // first newline, and keying the map by address makes row order irrelevant.
        for (int i = 0; i < 4; i++) {
            android.view.View row = hosts.getAdapter().getView(i, null, hosts);
            String text = ((TextView) row.findViewById(R.id.TVIp)).getText().toString();
            Drawable icon = ((ImageView) row.findViewById(R.id.IVicon)).getDrawable();
            icons.put(text.substring(4, text.indexOf('\n')), shadowOf(icon).getCreatedFromResId());
        }
        // The gateway gets the access point icon, the device's own address the phone icon, and any
        // other host the PC icon.
        assertEquals(R.drawable.access_point, (int) icons.get("127.0.0.1"));
        assertEquals(R.drawable.smphone, (int) icons.get("127.0.0.2"));
        assertEquals(R.drawable.pcrede, (int) icons.get("127.0.0.3"));

        // Two clicks start and then stop a new scan. The label returns to Scan and the stop toast
        // is shown.
        button.performClick();
        button.performClick();
        assertEquals("Scan", button.getText().toString());
        assertEquals("Scan stopped", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backStopsARunningScan() throws Exception {
        RedeActivity scan = open("127.0.0.2", "127.0.0.1");
        ListView hosts = scan.findViewById(R.id.listviewip);
        scan.findViewById(R.id.scan).performClick();
        // After back, the list count is read twice 1.5 s apart. Equal counts mean no rows are
        // added after back, and fewer than 255 means the scan ended early.
        scan.onBackPressed();
        Thread.sleep(1_500);
        idle();
        int found = hosts.getCount();
        Thread.sleep(1_500);
        idle();
        assertEquals(found, hosts.getCount());
        assertTrue(found < 255);
    }

    @Test
    public void withoutAGatewayItAsksToConnect() throws Exception {
        // An all-zero gateway leaves nothing to scan: the button stays on Scan and a toast asks
        // the user to connect.
        RedeActivity scan = open("0.0.0.0", "0.0.0.0");
        Button button = scan.findViewById(R.id.scan);
        button.performClick();
        assertEquals("Scan", button.getText().toString());
        assertEquals("Connect to a Wi-Fi network first", ShadowToast.getTextOfLatestToast());
    }
}
