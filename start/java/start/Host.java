/*
 * The host's part of starting the app under Robolectric, as Android would, including the
 * manifest's WorkManager provider, which Robolectric does not create by itself.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.WorkManagerInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

public final class Host {

    public static final String WORK_INIT_AUTHORITY = "com.melvevia.starssky.altcoinfaucetrotator.workmanager-init";

    private Host() {
    }

    /** Points the app's server setting at the given server and creates the manifest's provider. */
    public static void boot(Context context, String serverUrl) {
        // commit writes synchronously, so the server URL is stored before any activity starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server", serverUrl).commit();
        // Creating the provider runs its onCreate, which sets up WorkManager. AppTest clears
        // WorkManager's static instances first, so this can run once per test.
        Robolectric.setupContentProvider(WorkManagerInitializer.class, WORK_INIT_AUTHORITY);
    }

    /** Starts the activity that the intent names, as Android would, and lets its first frame settle. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // An intent without a component would throw here. follow checks for that before calling.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible in turn, as a launch would.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling the main looper runs the work the activity posted while it was being set up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The activity that the given one started last, started in turn; null when it started none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns. Implicit intents, such as
        // ACTION_VIEW links, carry no component and give null.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : start(next);
    }

    /** The texts that the activity's window shows, its title bar's first. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Depth-first from the decor view, so the title bar's text comes before the content's.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png and returns that file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Uses the decor's laid-out size. A width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens under the working directory when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
