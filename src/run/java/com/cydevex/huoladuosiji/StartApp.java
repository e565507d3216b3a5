package com.cydevex.huoladuosiji;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydevex.huoladuosiji.http.RetrofitClient;
import com.cydevex.huoladuosiji.server.StandInServer;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric against the stand-in server, as the stand-in driver: opens the
 * launcher screen, lets its requests finish and prints what it shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /** The stand-in driver's token, from stubs/server/data.json. */
    public static final String TOKEN = "driver-token-0001";

    @Test
    public void start() throws Exception {
        StandInServer server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
        waitFor(() -> false, 3000);
        System.out.println("== " + launcher.getSimpleName());
        print(screen);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        server.stop();
    }

    /**
     * Starts a stand-in server, points the app at it and stores the driver's login the way the
     * login screen does.
     */
    public static StandInServer startServer() throws IOException {
        StandInServer server = new StandInServer(0);
        RetrofitClient.baseUrl = server.url();
        logIn(TOKEN);
        return server;
    }

    /** Stores the login of the driver with this token, as the login screen does. */
    public static void logIn(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("lss_user", Context.MODE_PRIVATE).edit()
                .putString("user", "{\"result\":{\"token\":\"" + token + "\"}}").commit();
    }

    /** Runs the main thread until done holds or the time is up; tells whether done holds. */
    public static boolean waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }

    /** Prints each visible view that shows something: texts, hints, chosen items and images. */
    public static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof Spinner) {
            System.out.println(id + " [" + ((Spinner) view).getSelectedItem() + "]");
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(id + (view instanceof EditText ? " (" + text.getHint() + "): " : ": ") + text.getText());
        } else if (view instanceof ImageView) {
            System.out.println(id + " <image" + (((ImageView) view).getDrawable() == null ? " none" : "") + ">");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
