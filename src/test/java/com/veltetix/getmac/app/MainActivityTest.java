/*
 * Robolectric tests that drive the launcher screen: the log order at application start, the main
 * screen's toolbar, tab, permission dialog and location listener, and the dialog or activity
 * behind each menu item. Each test builds its own activity. Results are read back through
 * Robolectric shadows (log entries, latest dialog, next started activity, last permission request)
 * and through the static MainActivity.LOCALIZACAO.
 */
package com.veltetix.getmac.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.veltetix.getmac.app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appStartInitialisesAdsAndAsksForTheAppOpenAd() {
        assertTrue(app() instanceof MyApplication);
        // Log entries are flattened to "tag message" strings so the order of events can be
        // compared by index. indexOf gives -1 for a missing entry, and the check below rejects
        // that.
        List<String> logs = ShadowLog.getLogs().stream().map(l -> l.tag + " " + l.msg).collect(Collectors.toList());
        int init = logs.indexOf("MobileAds initialize");
        int appOpen = logs.indexOf("MyApplication appOpenManager.");
        // The whole log is the failure message, so a broken order shows every entry. Ads
        // initialisation must come before the app-open manager message.
        assertTrue(logs.toString(), init >= 0 && appOpen > init);
        // Only the entries between the two indices are searched, so the interstitial load must
        // fall after initialisation and before the app-open step.
        assertTrue(logs.subList(init, appOpen).stream().anyMatch(l -> l.startsWith("InterstitialAd loadAd ca-app-pub-")));
    }

    @Test
    public void mainScreenShowsToolbarTabAndAsksForTheMissingPermissions() {
        // The manifest's launcher entry must resolve to MainActivity, so the screen built below is
        // the one that opens first.
        assertEquals(MainActivity.class.getName(), app().getPackageManager()
                .getLaunchIntentForPackage(app().getPackageName()).getComponent().getClassName());
        // Only two of the six permissions are granted here, so the dialog and the request below
        // must cover the other four.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() runs create through resume. Idling the main looper lets posted work, such as the
        // dialog and fragments, run before the checks.
        idle();
        MainActivity main = screen.get();

        assertNotNull(main.getSupportActionBar()); // the theme has none: it is the Toolbar
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle().toString());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Network", tabs.getTabAt(0).getText().toString());
        assertTrue(((ViewPager) main.findViewById(R.id.view_pager)).getAdapter() instanceof FragmentPagAdapter);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof FragmentA);

        // The latest dialog is the permission explanation. Clicking its button dismisses it and
        // leads to the runtime request checked next.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // The request lists exactly the four ungranted permissions in this order.
        // ACCESS_WIFI_STATE and ACCESS_FINE_LOCATION are left out because they were granted above.
        assertEquals(Arrays.asList(Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(request.requestedPermissions));

        // the location listener that Classlocal registered keeps "lat;lng"
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-23.5);
        location.setLongitude(-46.6);
        ShadowLocationManager gps = shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE));
        // simulateLocation delivers the fix to listeners registered for the GPS provider. Latitude
        // -23.5 and longitude -46.6 are joined into "-23.5;-46.6".
        gps.simulateLocation(location);
        idle();
        assertEquals("-23.5;-46.6", MainActivity.LOCALIZACAO);
        // and it is removed with the main screen
        screen.pause().stop().destroy();
        // An empty GPS listener list after destroy proves the screen unregisters its listener when
        // it is torn down.
        assertTrue(gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void noPermissionDialogWhenAllAreGranted() {
        // With all six permissions granted, no explanation dialog is shown, and getLatestDialog
        // returns null.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuOpensDonateAboutAndTheOtherScreens() {
        MainActivity main = startMain();
        ShadowActivity shadow = shadowOf(main);

        // Donate shows an AlertDialog whose positive button opens a store page with ACTION_VIEW.
        shadow.clickMenuItem(R.id.Donate);
        AlertDialog donate = (AlertDialog) ShadowDialog.getLatestDialog();
        donate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // getNextStartedActivity consumes the intent it returns, so each later call reads the
        // activity started by the following click.
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.veltetix.getmac.pro", store.getDataString());

        shadow.clickMenuItem(R.id.sobre);
        Dialog about = ShadowDialog.getLatestDialog();
        TextView link = about.findViewById(R.id.linkPolice);
        Spanned text = (Spanned) link.getText();
        // The about dialog's link text carries a ClickableSpan over just the checked phrase.
        // Calling its onClick starts a view intent for the privacy policy.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Open the privacy policy here",
                text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(link);
        assertEquals("https://privacy-policy.example/getmac", shadow.getNextStartedActivity().getDataString());
        about.findViewById(R.id.bt).performClick();
        assertFalse(about.isShowing());

        shadow.clickMenuItem(R.id.Redes);
        assertEquals(ActivityRedes.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.search);
        Intent scan = shadow.getNextStartedActivity();
        assertEquals(RedeActivity.class.getName(), scan.getComponent().getClassName());
        // The search item starts RedeActivity with an empty "rede" extra, not a missing one.
        assertEquals("", scan.getStringExtra("rede"));
        shadow.clickMenuItem(R.id.click);
        assertEquals(Activity_voluntario.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
