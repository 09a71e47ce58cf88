/*
 * Runs the app headless under Robolectric for a set span of simulated time and reports what ends
 * up on screen. main turns command-line flags into system properties and runs the launch test
 * through JUnit. launch seeds a network location fix, starts the launcher activity and steps the
 * main looper in 100 ms ticks. On each tick it can tap dialogs, answer permission prompts and
 * switch to any newly started activity, then it prints the visible texts and draws the root view
 * to a PNG.
 */
package cc.wolf.weather.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: the application class and the manifest's
 * launcher activity, then runs the main looper on, following each activity the app starts. The
 * device has a location fix (--location LAT,LNG, Beijing by default). With --agree it taps the
 * positive button of the app's dialogs (同意, 允许) and allows the system's permission prompt as a
 * user would. At the end it prints the text of the screen that shows and writes
 * target/screenshot.png. Run it with scripts/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Unknown arguments are ignored, a trailing --location with no value is dropped, and any
     * all-digit argument sets the run length; "--agree 30", for example, taps through dialogs for
     * 30 seconds. The exit status is 0 only when the test passed.
     */
    public static void main(String[] args) {
        // handed on as properties: the test below runs in Robolectric's own class loader
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--agree")) {
                System.setProperty("launcher.agree", "true");
            } else if (args[i].equals("--location") && i + 1 < args.length) {
                System.setProperty("launcher.location", args[++i]);
            } else if (args[i].matches("\\d+")) {
                System.setProperty("launcher.seconds", args[i]);
            }
        }
        // Running through JUnitCore lets the RobolectricTestRunner build its sandbox before launch
        // runs.
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        boolean agree = Boolean.getBoolean("launcher.agree");
        int seconds = Integer.getInteger("launcher.seconds", 15);
        Application app = RuntimeEnvironment.getApplication();
        // The value must be "lat,lng": a missing comma or a non-number throws in the parsing
        // below, which fails the test and exits with 1.
        String[] at = System.getProperty("launcher.location", "39.90,116.40").split(",");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(Double.parseDouble(at[0].trim()));
        fix.setLongitude(Double.parseDouble(at[1].trim()));
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the fix is simulated, so the app's location code finds
        // network positioning on and a position already reported.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(fix);
        System.out.println("location: " + fix.getLatitude() + "," + fix.getLongitude());
        System.out.println("application: " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launch);
        // Remembers the last prompt answered, since getLastRequestedPermission keeps returning the
        // same request until a new one is made.
        ShadowActivity.PermissionsRequest answered = null;
        // the main looper's clock runs on by the given seconds, a tenth at a time, with real
        // pauses for the network and Rx threads
        for (int tick = 0; tick < seconds * 10; tick++) {
            // With the default 15 seconds this makes 150 ticks: the app sees 15 s of looper time,
            // while the 30 ms sleeps alone take 4.5 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing AlertDialog is tapped, and the check repeats on every tick, so a
            // dialog that stays open after the tap is tapped again.
            if (agree && dialog instanceof AlertDialog && dialog.isShowing()) {
                Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()) + " -> tap " + button.getText());
                button.performClick();
            }
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (agree && request != null && request != answered) {
                // the system prompt, answered "allow" as a user would
                answered = request;
                String[] permissions = request.requestedPermissions;
                int[] results = new int[permissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                // The grant goes into the shadow application first so that later permission checks
                // see it. The result then goes to the activity with the request's own code, as the
                // system would deliver it.
                shadowOf(app).grantPermissions(permissions);
                System.out.println("permission prompt: " + String.join(", ", permissions) + " -> allow");
                activity.onRequestPermissionsResult(request.requestCode, permissions, results);
            }
            // getNextStartedActivity hands out each started intent once. The new activity is set
            // up and followed from then on; intents without an explicit component are passed over.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + activity.getClass().getSimpleName() + ": " + texts(root));
        screenshot(root);
    }

    /**
     * setup takes the activity through create, start and resume to visible, so its views exist
     * before the first tick; asSubclass throws if the class is not an Activity.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("start " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Walks the view tree depth first and joins the text of every shown, non-empty TextView
     * (Buttons included), with " | " before each; a tree with a visible "OK" and a hidden "No"
     * gives " | OK".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void screenshot(View root) {
        try {
            // Math.max keeps each side at least 1 pixel, since Bitmap.createBitmap rejects a zero
            // width or height, as an unmeasured view would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getPath());
        } catch (Throwable e) {
            System.out.println("no screenshot: " + e);
        }
    }
}
