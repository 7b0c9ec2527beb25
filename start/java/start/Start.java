/* The start command (see README): prints each screen that shows, with a PNG under target/screens/. */
package start;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.melvevia.starssky.altcoinfaucetrotator.Splashscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.FaucetServer;

/**
 * Runs as a JUnit test so that Robolectric provides the Android environment. Native graphics mode
 * makes the screenshots real drawn pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        FaucetServer server = FaucetServer.start();
        System.out.println("stub faucet server: " + server.url());
        Host.boot(RuntimeEnvironment.getApplication(), server.url());
        // The intent a home-screen launcher sends, aimed at the splash screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), Splashscreen.class);
        Activity activity = Host.start(launcher);
        // Follows each screen to the one it started, until a screen starts none with a component.
        // Each screen is printed with its texts and saved as a picture.
        while (activity != null) {
            String name = activity.getClass().getSimpleName();
            System.out.println("screen: " + name + (activity.isFinishing() ? " (finished)" : ""));
            for (String text : Host.texts(activity)) {
                System.out.println("  text: " + text);
            }
            System.out.println("  png: " + Host.screenshot(activity, name).getAbsolutePath());
            activity = Host.follow(activity);
        }
        server.stop();
    }
}
