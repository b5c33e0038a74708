package com.veltetix.getmac.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import webservice.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does and plays the system's part: network state and broadcasts. */
final class AppTestSupport {

    private AppTestSupport() { }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The activity that the last startActivity asked for, started as Android would. */
    static <T extends android.app.Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Three saved networks (Cafe's coordinate unreadable), then menu Redes from MainActivity. */
    static ActivityRedes openSavedNetworks() {
        MainActivity main = startMain();
        ControlaBanco banco = new ControlaBanco();
        banco.Cadastrar("HomeNet", "senha1", "A4:2B:8C:11:22:33", "-23.5;-46.6", 1, 1);
        banco.Cadastrar("Office", "senha2", "00:11:22:33:44:55", "-22.9;-43.2", 2, 0);
        banco.Cadastrar("Cafe", "senha3", "66:77:88:99:AA:BB", "north;south", 3, 1);
        shadowOf(main).clickMenuItem(R.id.Redes);
        return startNext(ActivityRedes.class);
    }

    /** Wi-Fi with BSSID a4:2b:8c:11:22:33 at 2437 MHz, DNS 8.8.8.8 and 1.1.1.1. */
    static void wifi(String ssid, int rssi, String localIp, String gateway) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("a4:2b:8c:11:22:33");
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setRssi(rssi);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setInetAddress(InetAddress.getByName(localIp));
        WifiManager wifiManager = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = ip(gateway);
        dhcp.dns1 = ip("8.8.8.8");
        dhcp.dns2 = ip("1.1.1.1");
        shadowOf(wifiManager).setDhcpInfo(dhcp);
    }

    /** An address as DhcpInfo holds it, lowest byte first. */
    private static int ip(String address) throws Exception {
        byte[] b = InetAddress.getByName(address).getAddress();
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    /** Makes the given network type (or none, with -1) the active one and tells the app. */
    static void connect(int type, int subtype, boolean validated) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
        if (type >= 0) {
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        }
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(200);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The web-service stand-in on a free loopback port, with the started app pointed at it. */
    static WebServiceStub startWebService() throws Exception {
        WebServiceStub stub = new WebServiceStub(0);
        MainActivity.IPSERVIDOR = "http://127.0.0.1:" + stub.getPort() + "/getmacwebservicepost.php?";
        return stub;
    }
}
