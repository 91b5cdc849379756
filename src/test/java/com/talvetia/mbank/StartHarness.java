/*
 * Runs the app's launch path under Robolectric at a 360x640 dp configuration with native graphics,
 * so drawing yields real pixels. start loads the bank server class by name, starts it on its PORT
 * if it is found, and ends it in a finally block around show. show launches the launcher intent's
 * activity, idles the main looper, then launches whatever that screen started, for at most five
 * screens. The last screen built is printed by printTexts, a recursive walk over shown TextViews,
 * and rendered into a PNG by draw.
 */
package com.talvetia.mbank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric as the host starts the stand-in bank server on loopback (when it is in
 * the build), launches the manifest's launcher activity, runs the main looper, follows the screens
 * it starts, then prints the texts the screen shows and writes it to target/start-screen.png.
 * Not a test (surefire's default names skip it); run it with
 * mvn -B -q test -Dtest=StartHarness -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartHarness {

    @Test
    public void start() throws Exception {
        // Stays null when the class cannot be loaded, which tells the finally block there is
        // nothing to end.
        Object server = null;
        try {
            Class<?> type = Class.forName("bankserver.BankServer");
            // The int constructor receives the port read from the class's static PORT field.
            server = type.getConstructor(int.class).newInstance(type.getField("PORT").getInt(null));
            type.getMethod("begin").invoke(server);
        } catch (ClassNotFoundException e) {
            System.out.println("no stand-in bank server in the build");
        }
        try {
            show();
        } finally {
            if (server != null)
                server.getClass().getMethod("end").invoke(server);
        }
    }

    private void show() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the package has no launcher activity; the loop is then skipped and show
        // returns without output.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // Each screen that the shown one starts is launched in turn, as the host would.
        for (int i = 0; i < 5 && intent != null; i++) {
            Class<? extends Activity> type;
            try {
                // asSubclass throws ClassCastException when the named class is not an Activity.
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("started " + intent.getComponent().getClassName() + ", which is not in the build");
                break;
            }
            System.out.println("launching " + type.getName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Two seconds of main-looper time let delayed posts run, and those may start the next
            // screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Taking the next started intent removes it from the queue; null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (activity == null)
            return;
        View screen = activity.getWindow().getDecorView();
        System.out.println("screen " + activity.getClass().getName() + ":");
        printTexts(screen);
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream fails to open.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("written " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }

    private static Bitmap draw(View view) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        // Exact measure specs make the decor fill the display-sized bitmap, whatever layout it had
        // before.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
