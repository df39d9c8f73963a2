package com.mitalix.beechwoodschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Starts the school service stub once and drives the app as a user would. */
class Harness {

    private static boolean started;

    static void startServer() throws Exception {
        if (!started) {
            try {
                stubs.SchoolServer.start(8085);
            } catch (BindException alreadyRunning) {
                // Another sandbox of this run holds it.
            }
            started = true;
        }
    }

    /** Runs the main looper until the condition holds, letting the HTTP answers arrive. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The device gives a field focus when the user taps it; Robolectric's window needs telling. */
    static void focus(Activity activity, int id) {
        shadowOf(activity).setCurrentFocus(activity.findViewById(id));
    }

    /** Registers a parent through the Register tab and returns the stored parent id. */
    static String register(MainActivity main, String email) throws InterruptedException {
        tap(main, R.id.tab_register);
        type(main, R.id.parent_fname_et, "Anna");
        type(main, R.id.parent_lname_et, "Lee");
        type(main, R.id.contact_email_et, email);
        type(main, R.id.contact_number_et, "0123456789");
        tap(main, R.id.submit);
        waitFor(() -> !parentId(main).isEmpty());
        return parentId(main);
    }

    static String parentId(Activity activity) {
        return activity.getSharedPreferences("SHERAZPREF", 0).getString("parentID", "");
    }

    /** Test data straight into the stub, e.g. a child for the screens that list children. */
    static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URLS.BASE + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** Builds the activity that the last tap started, after checking that it is the expected one. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
