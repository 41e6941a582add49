/*
 * Runs the app under Robolectric the way a user would reach it: it starts StubServer, launches
 * SplashActivity, then builds each activity that the current one starts until none follows. An
 * intent without a component is answered as a permission request and is not opened. The last
 * screen's visible text is printed depth-first, and its decor view is drawn into a PNG under
 * target.
 */
package com.zalvozo.nsdmaweather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvozo.nsdmaweather.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The start command: runs the app as a launcher would, against the stand-in server (kept out of the test run). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        // Each pass idles until some activity is started; the loop ends once about ten seconds
        // pass with none, leaving the last screen reached in activity.
        while ((next = settle(activity)) != null) {
            if (next.getComponent() == null) {
                // the location permission dialog: answered "allow" as a new user would (0 is PERMISSION_GRANTED)
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                // The result goes back to the same activity that asked, so it can carry on and
                // start its next screen before the next settle.
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                continue;
            }
            // Built from the started intent itself so its extras reach the new activity; earlier
            // activities are left as they are.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // Uses the decor view's size after setup; the class's native graphics mode is what lets
        // draw produce real pixels here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to " + png.getAbsolutePath());
    }

    /** Lets the network and the main looper settle; returns the next activity started, if any. */
    private static Intent settle(Activity activity) {
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it polls, because
        // getNextStartedActivity removes each intent as it returns it.
        TestSupport.settleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void print(View view) {
        // Hidden subtrees are skipped whole, so only text a user could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
