/*
 * Runs the app under Robolectric as one test and replays a script of user actions against it.
 * After the launch and after each line, it prints which screen is current plus any new dialogs,
 * toasts and started intents. Each line is split on whitespace into an action word and its numbers
 * or name. Most actions then run the app for 100 ms so the render thread and main looper catch up.
 * An AppHost owns the activity and the local soundbank server, and a finally block shuts it down
 * whatever the script does.
 */
package app.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.FenraDor.PeltaTixSG4.AssetLoaderScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: hosts the app and plays the user's actions from the script file -Dscript, one a
 * line (tap X Y, drag X1 Y1 X2 Y2, wait MS, dialog positive|negative|neutral, back, away, restart,
 * shot NAME), over the soundbank archives in -Dsoundbanks (none when not given). Shots go to
 * -Dshots (target/shots).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRenderableSurfaceView.class, qualifiers = "w720dp-h1280dp-mdpi")
public class AppStart {
    /**
     * How many toasts and dialogs were already reported, so report prints only the ones shown
     * since.
     */
    private int toasts;
    private int dialogs;

    @Test
    public void start() throws Exception {
        String banks = System.getProperty("soundbanks");
        // With no soundbanks property, an empty temporary folder is served, so no archive exists.
        AppHost host = new AppHost(banks != null ? new File(banks) : Files.createTempDirectory("soundbanks").toFile());
        File shots = new File(System.getProperty("shots", "target/shots"));
        try {
            open(host);
            report(host, "launch");
            for (String line : Files.readAllLines(new File(System.getProperty("script")).toPath())) {
                String[] a = line.trim().split("\\s+");
                switch (a[0]) {
                    // A blank line also skips the report.
                    case "":
                        continue;
                    case "tap":
                        host.tap(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                        host.run(100);
                        break;
                    case "drag":
                        host.drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
                        host.run(100);
                        break;
                    case "wait":
                        host.run(Long.parseLong(a[1]));
                        break;
                    case "dialog":
                        // Any word other than positive or negative presses the neutral button.
                        int button = a[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE
                                : a[1].equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
                        List<Dialog> shown = ShadowDialog.getShownDialogs();
                        // Searches from the newest shown dialog for one still showing; if no
                        // showing dialog is an AlertDialog, nothing is clicked but the app still
                        // runs.
                        for (int i = shown.size() - 1; i >= 0; i--) {
                            if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog) {
                                ((AlertDialog) shown.get(i)).getButton(button).performClick();
                                break;
                            }
                        }
                        host.run(100);
                        break;
                    case "back":
                        host.activity.onBackPressed();
                        host.run(100);
                        break;
                    case "away":
                        host.away();
                        host.run(100);
                        break;
                    case "restart":
                        // Relaunches in the same AppHost, so the static fields its constructor
                        // reset keep what the first run left.
                        host.close();
                        open(host);
                        break;
                    case "shot":
                        shots.mkdirs();
                        File file = new File(shots, a[1] + ".png");
                        ShadowRenderableSurfaceView.BitmapHolder display = (ShadowRenderableSurfaceView.BitmapHolder) host.activity.gameView.getHolder();
                        // The holder's frame lock is held while compressing, so no other holder of
                        // the lock changes the bitmap meanwhile.
                        display.frameLock.lock();
                        try (OutputStream out = new FileOutputStream(file)) {
                            display.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } finally {
                            display.frameLock.unlock();
                        }
                        System.out.println("shot: " + file);
                        break;
                    default:
                        // An unknown action stops the script; the finally block still shuts the
                        // host down.
                        throw new IllegalArgumentException("unknown action: " + line);
                }
                report(host, line.trim());
            }
        } finally {
            host.shutdown();
        }
    }

    /** Launches the app and runs it until it has opened past its loading screen. */
    private static void open(AppHost host) {
        host.launch();
        // runUntil gives up after 10 s without failing, so a stuck loader just continues into the
        // script.
        host.runUntil(() -> !(host.activity.getScreen() instanceof AssetLoaderScreen));
        host.run(300);
    }

    /** Prints the current screen, and the toasts, dialogs and intents since the last action. */
    private void report(AppHost host, String action) {
        System.out.println("> " + action + " -> screen: " + host.activity.getScreen().getClass().getSimpleName());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            Dialog dialog = shown.get(dialogs);
            // An AlertDialog's title comes from its own shadow, other dialogs' from the plain
            // dialog shadow.
            CharSequence title = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle() : shadowOf(dialog).getTitle();
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("  dialog: " + title + " / " + (message != null ? message.getText() : ""));
        }
        // Only the latest toast's text is printed, even if several appeared since the last report.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent; (intent = shadowOf(host.activity).getNextStartedActivity()) != null; ) {
            // Permission request intents are drained but not printed.
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()))
                System.out.println("  intent: " + intent.getAction() + " " + intent.getData());
        }
    }
}
