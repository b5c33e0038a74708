/*
 * Finds the launcher activity through the package manager's launch intent rather than by name, so
 * it follows whatever activity the manifest marks as launcher. The web service and a connected
 * mobile network are set only after the screen is built. Printing walks the view tree depth-first
 * and visits children in order.
 */
package com.veltetix.getmac.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import webservice.WebServiceStub;

import static com.veltetix.getmac.app.AppTestSupport.*;

/**
 * The host's part for the README's start command (mvn test -Dtest=AppHost): starts the manifest's
 * launcher activity as Android does, with the web-service stand-in on loopback, and prints what its
 * first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // asSubclass fails at once if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        WebServiceStub stub = startWebService();
        connect(ConnectivityManager.TYPE_MOBILE, 0, true);
        System.out.println("== " + launcher.getSimpleName() + " (web service at " + MainActivity.IPSERVIDOR + ")");
        print(screen.getWindow().getDecorView());
        // The latest dialog may already be closed, so isShowing decides whether it is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        stub.stop();
    }

    private static void print(View view) {
        // Both INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields extend TextView, so their text is printed too. A layout prints
        // nothing itself, but its children are visited.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
