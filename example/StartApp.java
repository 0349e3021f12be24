/*
 * Runs the app under Robolectric from its first screen through every screen it opens by itself,
 * with a SchoolServer built from stubs/server/school.tsv answering its requests. The server's base
 * address goes into RequestURL.FOLLOW_APP before any activity is built, so the login request goes
 * to it. Each loop pass lets the main looper run for three seconds, fills the login form at most
 * once, then asks follow for the next activity the current one started. save idles, draws the
 * decor view and writes a numbered PNG. The loop ends when a screen starts no activity of the
 * app's own package.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lanmedex.awaelschoolsy.Activity.WelcomeActivity;
import com.lanmedex.awaelschoolsy.Adapter.RequestURL;
import com.lanmedex.awaelschoolsy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import school.SchoolServer;

/**
 * The README's start command, doing the host's part: starts the stand-in school server, launches
 * WelcomeActivity as the launcher would, lets the splash time pass, follows each activity that the
 * app starts, and saves a PNG of each screen it reaches in target/screens/. With
 * -Dlogin=NAME:PASSWORD it types them on the login screen and presses the button, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Count of saved screens, prefixed to each file name so the files sort in the order reached,
     * for example 1-WelcomeActivity.png, then 2-MainActivity.png.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        SchoolServer server = new SchoolServer("stubs/server/school.tsv").start(0);
        // This must run before WelcomeActivity is built, because MainActivity builds its login URL
        // from this field.
        RequestURL.FOLLOW_APP = server.base();
        // With the default "" the test never contains ":", so the form is never filled.
        String login = System.getProperty("login", "");
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        save(screen);
        while (screen != null) {
            pass(3000);
            // The form is filled only on a screen that has the log_in button and is not already
            // finishing, such as a MainActivity that redirected at once. The text splits at the
            // first colon, so "ann:pa:ss" gives name "ann" and password "pa:ss".
            if (screen.findViewById(R.id.log_in) != null && login.contains(":") && !screen.isFinishing()) {
                ((EditText) screen.findViewById(R.id.user_name)).setText(login.substring(0, login.indexOf(':')));
                ((EditText) screen.findViewById(R.id.password)).setText(login.substring(login.indexOf(':') + 1));
                screen.findViewById(R.id.log_in).performClick();
                // Clearing login makes the form get filled at most once, even if the login screen
                // comes back.
                login = "";
                pass(3000);
                save(screen);
            }
            // Returns null when this screen started nothing in the app, which ends the loop.
            screen = follow(screen);
        }
        server.stop();
    }

    /** The last screen of this app that the activity started, running; null when there is none. */
    private Activity follow(Activity from) throws Exception {
        Intent next = null;
        // Drains every intent this activity started. It keeps the first one whose component is in
        // the app's own package. Intents with no component, such as a browser view or the wireless
        // settings, are dropped.
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
            ComponentName component = started.getComponent();
            if (next == null && component != null && component.getPackageName().equals(from.getPackageName())) next = started;
        }
        if (next == null) return null;
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The started intent is passed on so the new activity sees its extras. setup runs create,
        // start and resume.
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        save(screen);
        return screen;
    }

    /**
     * Waits real time while idling the main looper every 50 ms. Callbacks posted from other
     * threads, such as Volley's responses, therefore get run in that time.
     */
    private static void pass(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void save(Activity screen) throws Exception {
        // Lets layout and posted work settle before the view is drawn.
        pass(1500);
        View view = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size. A zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++screens) + "-" + screen.getClass().getSimpleName() + ".png");
        // Creates target/screens on the first save.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file);
    }
}
