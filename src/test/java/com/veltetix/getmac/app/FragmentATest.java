package com.veltetix.getmac.app;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.veltetix.getmac.app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentATest {

    /**
     * The controller is kept so that a test can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The Wi-Fi details are in place before setup, so the screen has them from its first read.
        wifi("HomeNet", -75, "192.168.1.23", "192.168.1.1");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main = screen.get();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String clipboard() {
        return ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Returns the activity that the click asked to start, or null when it started none. Each call
     * takes that intent off the queue.
     */
    private Intent click(int id) {
        main.findViewById(id).performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void wifiDetailsFillOnBroadcastAndOnRefresh() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI, 0, true);
        assertEquals("Wi-Fi", text(R.id.EDTipoConexao));
        assertEquals("192.168.1.23", text(R.id.EDIpCelular));
        assertEquals("192.168.1.1", text(R.id.EDIpGateway));
        // The gateway MAC row shows the BSSID upper-case and without colons. The SSID keeps the
        // quotes it was given with.
        assertEquals("A42B8C112233", text(R.id.EDmacGateway));
        assertEquals("8.8.8.8", text(R.id.EDDnsPrim));
        assertEquals("1.1.1.1", text(R.id.EDDnsSecun));
        assertEquals("\"HomeNet\"", text(R.id.EDSSIDCelular));
        assertEquals("72Mbps", text(R.id.EDVelocidade));
        // 2437 MHz is 2.4 GHz channel 6: (2437 - 2407) / 5 = 6.
        assertEquals("6", text(R.id.EDCanal));
        assertEquals("Pro version only", text(R.id.EDmacVendor));
        assertEquals("Pro version only", text(R.id.TVipPublico));
        TextView signal = main.findViewById(R.id.EDDbm);
        // -75 dBm is rated medium and shown in yellow.
        assertEquals("-75 dBm medium", signal.getText().toString());
        assertEquals(Color.YELLOW, signal.getCurrentTextColor());
        assertEquals("Online", text(R.id.EdInternet));

        wifi("Office", -60, "192.168.1.23", "192.168.1.1");
        // Without the validated capability the internet row turns Offline. After 10 s the new -60
        // dBm reading is rated strong and shown in blue.
        connect(ConnectivityManager.TYPE_WIFI, 0, false);
        idleFor(10_000);
        assertEquals("Offline", text(R.id.EdInternet));
        assertEquals("-60 dBm strong", signal.getText().toString());
        assertEquals(Color.BLUE, signal.getCurrentTextColor());

        wifi("Cellar", -90, "192.168.1.23", "192.168.1.1");
        SwipeRefreshLayout refresh = main.findViewById(R.id.sw_refresh);
        refresh.setRefreshing(true);
        ((FragmentA) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        idleFor(1_200);
        assertEquals("\"Cellar\"", text(R.id.EDSSIDCelular));
        assertEquals("-90 dBm weak", signal.getText().toString());
        assertEquals(Color.RED, signal.getCurrentTextColor());
        assertFalse(refresh.isRefreshing());
    }

    /**
     * Two broadcasts and a refresh must still leave a single repeating signal update. In 10 s the
     * text changes once, and after the activity is destroyed, 20 s more bring no change.
     */
    @Test
    public void signalKeepsOneTenSecondUpdateThatEndsWithTheScreen() {
        connect(ConnectivityManager.TYPE_WIFI, 0, true);
        connect(ConnectivityManager.TYPE_WIFI, 0, true);
        ((FragmentA) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        idleFor(1_200);
        // A one-element array, so that the anonymous watcher can count.
        int[] updates = {0};
        ((TextView) main.findViewById(R.id.EDDbm)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { updates[0]++; }
        });
        idleFor(10_000);
        assertEquals(1, updates[0]);
        screen.pause().stop().destroy();
        idleFor(20_000);
        assertEquals(1, updates[0]);
    }

    @Test
    public void mobileDataAndNoConnection() {
        TelephonyManager telephony = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("+5511987654321");
        shadowOf(telephony).setSimOperatorName("Operadora X");
        shadowOf(telephony).setSimCountryIso("br");
        // On mobile data the rows change meaning: the IP row shows the phone number, the gateway
        // row the IMEI, the MAC row the operator, and the DNS row the country upper-cased.
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        assertEquals("Mobile network (4G) ", text(R.id.EDTipoConexao));
        assertEquals("Phone number", text(R.id.MeuIP));
        assertEquals("+5511987654321", text(R.id.EDIpCelular));
        assertEquals("IMEI", text(R.id.TVIPGateway));
        assertEquals("Not available on this Android version", text(R.id.EDIpGateway));
        assertEquals("Operadora X", text(R.id.EDmacGateway));
        assertEquals("BR", text(R.id.EDDnsPrim));
        assertEquals("Public IP", text(R.id.MeuSSID));
        // The advanced checkbox is disabled while on mobile data.
        assertFalse(((CheckBox) main.findViewById(R.id.avancado)).isEnabled());

        // With no network the type row says so and the detail fields are emptied.
        connect(-1, 0, false);
        assertEquals("No active connection", text(R.id.EDTipoConexao));
        for (int id : new int[]{R.id.EDIpCelular, R.id.EDmacGateway, R.id.EDIpGateway, R.id.EDSSIDCelular, R.id.EDDnsPrim})
            assertEquals("", text(id));
    }

    @Test
    public void copyFormatAndOpenActions() {
        connect(ConnectivityManager.TYPE_WIFI, 0, true);
        // Each tap copies the text of its field, the SSID's quotes included.
        click(R.id.btCopiarIpMac);
        assertEquals("A42B8C112233", clipboard());
        click(R.id.EDIpCelular);
        assertEquals("192.168.1.23", clipboard());
        click(R.id.EDSSIDCelular);
        assertEquals("\"HomeNet\"", clipboard());
        click(R.id.EDIpGateway);
        assertEquals("192.168.1.1", clipboard());

        // the button cycles 2 -> 3 -> 4 -> 1, a tap goes back to 2
        String[] formats = {"a42b8c112233", "A4:2B:8C:11:22:33", "a4:2b:8c:11:22:33"};
        for (String format : formats) {
            click(R.id.upermac);
            assertEquals(format, text(R.id.EDmacGateway));
        }
        // Tapping the MAC field resets it to the upper-case format without colons.
        click(R.id.EDmacGateway);
        assertEquals("A42B8C112233", text(R.id.EDmacGateway));

        // Without the advanced box, the gateway opens at its bare IP with "admin" as the password
        // extra. With the box, it opens at /main.html with the MAC as the password.
        Intent gateway = click(R.id.btAbrir);
        assertEquals(WebActivity.class.getName(), gateway.getComponent().getClassName());
        assertEquals("192.168.1.1", gateway.getStringExtra("url"));
        assertEquals("admin", gateway.getStringExtra("mac"));
        ((CheckBox) main.findViewById(R.id.avancado)).setChecked(true);
        gateway = click(R.id.btAbrir);
        assertEquals("192.168.1.1/main.html", gateway.getStringExtra("url"));
        assertEquals("A42B8C112233", gateway.getStringExtra("mac"));
        ((TextView) main.findViewById(R.id.EDIpGateway)).setText("192.168.1.300");
        assertNull(click(R.id.btAbrir));
        assertEquals("Invalid IP address", ShadowToast.getTextOfLatestToast());

        // A validated network opens google.com. Otherwise a bundled offline page opens, a
        // different one for Wi-Fi and for mobile. On mobile, btAbrir opens the system settings
        // instead of the gateway.
        assertEquals("google.com", click(R.id.BtCheckNet).getStringExtra("url"));
        connect(ConnectivityManager.TYPE_WIFI, 0, false);
        assertEquals("file:///android_asset/offline.html", click(R.id.BtCheckNet).getStringExtra("url"));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, false);
        assertEquals("file:///android_asset/offlineMovel.html", click(R.id.BtCheckNet).getStringExtra("url"));
        assertEquals(Settings.ACTION_SETTINGS, click(R.id.btAbrir).getAction());
    }

    @Test
    public void webActivityAddsTheSchemeAndAnswersTheGatewayLogin() {
        connect(ConnectivityManager.TYPE_WIFI, 0, true);
        ((CheckBox) main.findViewById(R.id.avancado)).setChecked(true);
        Intent intent = click(R.id.btAbrir);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://192.168.1.1/main.html", shadowOf(view).getLastLoadedUrl());

        String[] login = new String[2];
        // The handler records what WebActivity passes to proceed, which should be admin and the
        // MAC.
        shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                login[0] = username;
                login[1] = password;
            }
        }, "192.168.1.1", "router");
        assertArrayEquals(new String[]{"admin", "A42B8C112233"}, login);

        // A URL that already has a scheme loads unchanged, and no "mac" extra is needed.
        intent = new Intent(app(), WebActivity.class).putExtra("url", "file:///android_asset/offline.html");
        view = (WebView) ((ViewGroup) Robolectric.buildActivity(WebActivity.class, intent).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/offline.html", shadowOf(view).getLastLoadedUrl());
    }
}
