package xh.sdk.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import xh.sdk.demo.MainActivity;
import xh.sdk.demo.R;

/**
 * The host of the demo app: Robolectric plays the Android device. It starts
 * MainActivity, then reads lines from standard input: the name of a view in
 * R.id to click, "type NAME TEXT" to fill an EditText, "shot FILE" to save a
 * PNG of the window in front. After each line the main looper runs what is
 * due, and the host prints the new toasts and the dialog in front; log lines
 * are printed as they come. End of input ends it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoHost {

    private Activity activity;
    private int toastsSeen;
    private long lastTick = System.nanoTime();

    public static void main(String[] args) {
        boolean ok = new JUnitCore().run(DemoHost.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // a device has a Download folder
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
        System.out.println("> start " + activity.getClass().getName());
        act(controller::setup);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String command = line.trim();
            if (!command.isEmpty()) {
                System.out.println("> " + command);
                act(() -> handle(command));
            }
        }
        System.out.println("> end of input");
    }

    private void handle(String line) throws Exception {
        String[] parts = line.split(" ", 3);
        if (parts[0].equals("type") && parts.length >= 2) {
            TextView view = activity.findViewById(viewId(parts[1]));
            view.setText(parts.length == 3 ? parts[2] : "");
        } else if (parts[0].equals("shot") && parts.length >= 2) {
            shot(line.substring(5).trim());
        } else {
            View view = activity.findViewById(viewId(line));
            System.out.println("click " + line + (view.hasOnClickListeners() ? "" : " (no click listener)"));
            view.performClick();
        }
    }

    private static int viewId(String name) throws Exception {
        try {
            return R.id.class.getField(name).getInt(null);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("no view " + name + " in R.id");
        }
    }

    private void shot(String file) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private interface Action {
        void run() throws Exception;
    }

    /** Runs one step, lets the main looper catch up with the time that passed, and shows what the app showed. */
    private void act(Action action) {
        try {
            action.run();
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        try {
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastTick));
            lastTick = now;
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        int shown = ShadowToast.shownToastCount();
        if (shown > toastsSeen) {
            toastsSeen = shown;
            System.out.println("toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("in front: " + (dialog != null && dialog.isShowing()
                ? dialog.getClass().getName() : activity.getClass().getName()));
        System.out.flush();
    }
}
