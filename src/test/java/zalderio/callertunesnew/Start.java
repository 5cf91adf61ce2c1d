/*
 * Launches the app's launcher activity under the Robolectric runner and prints what its screen
 * holds, for a quick look from the command line. It registers the device pieces first, then
 * resolves the launch intent from the package manager, loads the activity class that the intent
 * names and drives it through setup. After the short class name it prints one line per leaf view
 * of the content area, found by a depth-first walk.
 */
package zalderio.callertunesnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zalderio.callertunesnew.device.Device;

/**
 * The start: Android starts the app through its launcher activity, and here Robolectric is
 * Android. Prints what the launcher screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Runs before the activity is built, so anything the screen touches while starting finds
        // the media length lookup and the media and contacts providers already registered.
        Device.install(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity, so a
        // wrong launcher entry fails here and not inside the build.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so the content frame
        // already holds the inflated layout.
        View content = Robolectric.buildActivity(screen, launch).setup().get().findViewById(android.R.id.content);
        System.out.println(launch.getComponent().getShortClassName());
        print(context, content);
    }

    /**
     * ViewGroups print nothing themselves and only their leaves get a line. For example, a Button
     * with id btn1 and text Info prints "  Button btn1: Info", since Button is a TextView.
     */
    private static void print(Context context, View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(context, ((ViewGroup) view).getChildAt(i));
            }
            return;
        }
        // Views without an id get no name part, because getResourceEntryName would throw for
        // NO_ID.
        String id = view.getId() == View.NO_ID ? "" : " " + context.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? ": " + ((TextView) view).getText() : "";
        System.out.println("  " + view.getClass().getSimpleName() + id + text);
    }
}
