/*
 * Tests NetSource's HTTP helpers against an in-process JDK HttpServer on a loopback port, and
 * isConected against shadowed connectivity states. Each test gets a new server that records the
 * method, raw query and body of every request into seen. The server replies "answer" with the
 * current status.
 */
package tormeVo.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetSourceTest {

    private HttpServer server;
    /**
     * Holds three entries per request (method, raw query, body), so request n fills indices 3n to
     * 3n+2.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Declared volatile because the server's handler thread reads it while the test thread changes
     * it.
     */
    private volatile int status = 200;
    private String url;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which getAddress reports back. A backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            seen.addAll(Arrays.asList(ex.getRequestMethod(), ex.getRequestURI().getRawQuery(),
                    new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            byte[] out = "answer".getBytes(UTF_8);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        // The root context "/" matches by prefix, so requests to /p reach the handler.
        url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/p";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void sendPostSendsFormEncodedParamsAndReturnsBody() throws Exception {
        // The nested pair is sent right after its parent, which gives the name, x y, n order in
        // the body. Spaces become +, & becomes %26 and accented letters become UTF-8 percent
        // escapes. The POST carries no query string.
        RequestParameters[] params = {new RequestParameters("name", "José Pérez", new RequestParameters("x y", "a&b")),
                new RequestParameters("n", "1")};
        assertEquals("answer", NetSource.sendPost(url, params).toString());
        assertEquals(Arrays.asList("POST", null, "name=Jos%C3%A9+P%C3%A9rez&x+y=a%26b&n=1"), seen);
        // the pre-KitKat client posts the same form, encoded once
        assertEquals("answer", NetSource.sendPostPreKitKat(url, params).toString());
        // The second request's three entries must equal the first's.
        assertEquals(seen.subList(0, 3), seen.subList(3, 6));
        status = 404;
        // A 404 reply makes sendPost return null instead of a body.
        assertNull(NetSource.sendPost(url, params));
    }

    @Test
    public void sendGetPutsParamsInQuery() {
        assertEquals("answer", NetSource.sendGet(url, new RequestParameters[]{
                new RequestParameters("a", "1"), new RequestParameters("b", "x y&é")}).toString());
        // In the GET query a space is encoded as %20, unlike the + in the POST body above.
        assertEquals(Arrays.asList("GET", "a=1&b=x%20y%26%C3%A9"), seen.subList(0, 2));
    }

    @Test
    public void isConectedOnlyOnConnectedWifiOrMobile() {
        // Only a connected Wi-Fi or mobile network counts. Ethernet, a disconnected network and no
        // network all give false.
        assertTrue(active(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(active(ConnectivityManager.TYPE_MOBILE, true));
        assertFalse(active(ConnectivityManager.TYPE_ETHERNET, true));
        assertFalse(active(ConnectivityManager.TYPE_WIFI, false));
        assertFalse(active(-1, false));
    }

    /** Makes the given network type (or none, with -1) the active one. */
    private static boolean active(int type, boolean up) {
        Context app = RuntimeEnvironment.getApplication();
        // A negative type sets no active network at all. Otherwise the network's detailed state
        // and state follow up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(up ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, type, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        return NetSource.isConected(app);
    }
}
