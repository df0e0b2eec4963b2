package app.screen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import app.peltatix.core.SettingsStore;
import app.peltatix.core.billing.BillingHelper;
import com.FenraDor.PeltaTixSG4.Assets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import soundbank.SoundbankServer;

/**
 * The host's part around the app, for the tests and the start: the install-time grants, the user
 * tapping Allow, clip durations, the soundbank server stand-in on 127.0.0.1 (the JVM's HTTP proxy),
 * launching BillingActivity, running it for a while, and touches in frame buffer pixels.
 */
public class AppHost {
    public static final int CLIP_MS = 1500;

    public final SoundbankServer server;
    ActivityController<BillingActivity> controller;
    public BillingActivity activity;
    private ShadowActivity.PermissionsRequest answered;

    public AppHost(File soundbanks) throws IOException {
        server = new SoundbankServer(soundbanks, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        // the tests share one JVM: what an earlier app left in static fields goes
        for (String field : new String[] {"subscribed", "mode", "promptState"}) {
            ReflectionHelpers.setStaticField(SettingsStore.class, field, 0);
        }
        Assets.showUpgradeScreen = false;
        Assets.soundFiles = null;
        BillingActivity.downloadUnlocked = false;
        BillingHelper.owned.clear();
        BillingHelper.paying = false;
    }

    /** The app's settings file, as SettingsStore places it. */
    public static File settingsFile() {
        File docs = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        return new File(docs, "ExampleStudio/SpiritBoxSG4/Settings/config.ini");
    }

    /** The settings file's content, empty when there is none. */
    public static String settings() {
        try {
            return new String(Files.readAllBytes(settingsFile().toPath()));
        } catch (IOException e) {
            return "";
        }
    }

    /** Writes the settings file before a launch, as an earlier use of the app left it. */
    public static void writeSettings(String content) {
        File file = settingsFile();
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), content.getBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Puts SoundBank<n>.zip, holding the given clips, in the server's folder. */
    public static void writeBank(File folder, int n, String... entries) {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "SoundBank" + n + ".zip")))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(entry.getBytes());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public BillingActivity launch() {
        answered = null;
        controller = Robolectric.buildActivity(BillingActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** The app goes to the background and comes back. */
    public void away() {
        controller.pause().stop();
        controller.restart().start().resume();
    }

    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    public void shutdown() {
        close();
        server.stop();
    }

    /** Runs the app for ms: its render thread draws frames while the main looper's clock follows. */
    public void run(long ms) {
        for (long t = 0; t < ms; t += 10) {
            step();
        }
    }

    /** Runs the app until the condition holds, for 10 s at most; tells whether it held. */
    public boolean runUntil(BooleanSupplier condition) {
        for (int t = 0; t < 10000; t += 10) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    private void step() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answered) {
            // the user taps Allow
            answered = request;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void drag(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            run(20);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    private void touch(int action, int x, int y) {
        GameView view = activity.gameView;
        MotionEvent event = MotionEvent.obtain(0, 0, action,
                x * (float) view.getWidth() / activity.frameBuffer.getWidth(),
                y * (float) view.getHeight() / activity.frameBuffer.getHeight(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
