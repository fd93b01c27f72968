package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The app's start under Robolectric, its host here (see README):
 * mvn test -Dtest=AppLauncher [-Dstart=class] [-Dtype=view=text,...] [-Dtap=view,...]
 * Builds the activity (or sends the broadcast, starts the service) named by -Dstart, with the
 * stub servers running, follows what it starts, types into and taps the views named by their id
 * or text, and prints the text of each visible view after every step.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity current;

    @Test
    public void start() throws Exception {
        StubServer.start();
        try {
            Class<?> start = Class.forName(System.getProperty("start", "org.ralvoto.note7.activity.NoteListActivity"));
            Intent intent = new Intent(app, start);
            if (Activity.class.isAssignableFrom(start)) {
                show(intent);
            } else if (BroadcastReceiver.class.isAssignableFrom(start)) {
                app.sendBroadcast(intent);
            } else {
                app.startService(intent);
            }
            settle();
            for (String pair : list("type")) {
                String[] nameText = pair.split("=", 2);
                ((TextView) find(nameText[0])).setText(nameText[1]);
                System.out.println("> typed " + pair);
            }
            for (String name : list("tap")) {
                find(name).performClick();
                System.out.println("> tapped " + name);
                settle();
            }
        } finally {
            StubServer.stop();
        }
    }

    private static String[] list(String property) {
        String value = System.getProperty(property, "");
        return value.isEmpty() ? new String[0] : value.split(",");
    }

    private void show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper and the background work run, follows started services and activities, prints the screen. */
    private void settle() throws Exception {
        long waitMillis = Long.getLong("wait", 3000);
        for (long end = System.currentTimeMillis() + waitMillis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
                System.out.println("> service " + cls.getName());
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                show(next);
            } else if (next != null) {
                System.out.println("> intent " + next.getAction() + " " + next.getData() + " " + next.getType());
            }
            Thread.sleep(50);
        }
        if (current != null) {
            System.out.println("== " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
            print(current.getWindow().getDecorView());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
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

    /** The visible view whose id's name or text is the given name, in the dialog or the current activity. */
    private View find(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), name) : null;
        return found != null ? found : find(current.getWindow().getDecorView(), name);
    }

    private String idName(View view) {
        try {
            return view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : null;
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    private View find(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (name.equals(idName(view)) || view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
