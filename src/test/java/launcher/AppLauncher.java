/*
 * Drives the app inside one Robolectric test. start() launches the requested component, then
 * replays the type and tap properties, calling settle() after the launch and after each real tap
 * but not after typing. A stack of activity controllers, with current mirroring its top, lets
 * settle() pick up newly started in-package activities. When the top activity finishes, settle()
 * destroys it and resumes the one beneath. find() looks first in a showing dialog, then in the
 * current activity's popup, then in the activity itself, so a dialog hides same-named views behind
 * it.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayDeque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The app's start under Robolectric, its host here (see README):
 * mvn test -Dtest=AppLauncher [-Dstart=class] [-Dtype=view=text,...] [-Dtap=view,...]
 * Builds the activity (or sends the broadcast, starts the service) named by -Dstart, with the
 * stub servers running, follows what it starts, types into and taps the views named by their id
 * or text, and prints the text of each visible view after every step. In -Dtap, VIEW=TEXT types
 * and swipe:VIEW swipes left; a view that takes no clicks gets a touch; a finished activity
 * gives way to the one before it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * The Robolectric application; started services and activities are read back from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity current;
    /**
     * Controllers of the activities built so far, most recent at the head, where push and peek
     * work.
     */
    private final ArrayDeque<ActivityController<? extends Activity>> shown = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        StubServer.start();
        try {
            // Without -Dstart the note list activity is launched; any class that is neither an
            // activity nor a receiver is started as a service.
            Class<?> start = Class.forName(System.getProperty("start", "org.ralvoto.note7.activity.NoteListActivity"));
            Intent intent = new Intent(app, start);
            if (Activity.class.isAssignableFrom(start)) {
                show(intent);
            } else if (BroadcastReceiver.class.isAssignableFrom(start)) {
                app.sendBroadcast(intent);
            } else {
                app.startService(intent);
            }
            // Settling before the type step lets the first screen, and any activity it starts,
            // appear before views are looked up.
            settle();
            for (String pair : list("type")) {
                // A limit of 2 keeps later '=' signs in the text, so title=a=b types "a=b"; a pair
                // with no '=' has no text part and throws here.
                String[] nameText = pair.split("=", 2);
                ((TextView) find(nameText[0])).setText(nameText[1]);
                System.out.println("> typed " + pair);
            }
            for (String name : list("tap")) {
                // An entry containing '=' types text instead of tapping and skips settle, so its
                // text is in place before the next tap runs.
                if (name.contains("=")) {
                    ((TextView) find(name.split("=", 2)[0])).setText(name.split("=", 2)[1]);
                    System.out.println("> typed " + name);
                    continue;
                }
                // The swipe: prefix is stripped to get the view name, so swipe:pager looks up
                // pager.
                View view = find(name.startsWith("swipe:") ? name.substring(6) : name);
                // Because && binds tighter than ||, a swipe always goes through touch with dx
                // -160, while an unclickable view with no listener gets a touch with dx 0.
                if (name.startsWith("swipe:") || !view.hasOnClickListeners() && !view.isClickable()) {
                    touch(view, name.startsWith("swipe:") ? -160 : 0);
                } else {
                    view.performClick();
                }
                System.out.println("> tapped " + name);
                settle();
            }
        } finally {
            // Runs even when a lookup or cast above throws, so the stub servers are always
            // stopped.
            StubServer.stop();
        }
    }

    private static String[] list(String property) {
        String value = System.getProperty(property, "");
        // An unset or empty property gives no entries, because splitting "" on ',' would yield one
        // empty entry.
        return value.isEmpty() ? new String[0] : value.split(",");
    }

    private void show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Controllers whose activities are finishing are dropped before the push, so they cannot
        // resurface when later tops are popped.
        shown.removeIf(shownController -> shownController.get().isFinishing());
        // setup() carries the activity through create, start, postCreate, resume and visible, so
        // it is on screen by the time current is set.
        shown.push(Robolectric.buildActivity(cls, intent).setup());
        current = shown.peek().get();
    }

    /** A finger put on the middle of the view, moved by dx and lifted: for views that read touches. */
    private static void touch(View view, int dx) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates; a 200x100 view at (40, 300) gives (140, 350).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Five events 10 ms apart: DOWN at step 0, three MOVEs, and UP at step 4, each shifted by
        // dx*step/4, so dx -160 ends 160 px left of the start.
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * step, action, x + dx * step / 4f, y, 0));
        }
    }

    /** Lets the main looper and the background work run, follows started services and activities, prints the screen. */
    private void settle() throws Exception {
        // -Dwait sets how many milliseconds each settle keeps polling; the default is 3000.
        long waitMillis = Long.getLong("wait", 3000);
        for (long end = System.currentTimeMillis() + waitMillis; System.currentTimeMillis() < end; ) {
            // Runs every task already posted to the main looper, including Handler messages sent
            // from background work.
            shadowOf(Looper.getMainLooper()).idle();
            // Each 50 ms pass takes at most one started service and one started activity, so
            // several starts are spread over later passes.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // No start flags and start id 1, followed by the service's usual create step.
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
                System.out.println("> service " + cls.getName());
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only activities in the app's own package are built; other intents, such as market
            // links, are just printed.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                show(next);
            } else if (next != null) {
                System.out.println("> intent " + next.getAction() + " " + next.getData() + " " + next.getType());
            }
            // The isDestroyed check keeps a finished activity from being torn down again on later
            // passes.
            if (current != null && current.isFinishing() && !current.isDestroyed()) {
                shown.peek().pause().stop().destroy();
                // The last remaining activity is destroyed but stays on the stack as current, so
                // its screen still prints, marked "(finishing)".
                if (shown.size() > 1) {
                    shown.pop();
                    // Pausing first lets onResume run again on an activity that was never paused
                    // when the one above it was built.
                    current = shown.peek().pause().resume().get();
                }
            }
            Thread.sleep(50);
        }
        if (current != null) {
            System.out.println("== " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
            print(current.getWindow().getDecorView());
        }
        // Only the latest dialog is checked, so an older dialog still showing beneath it is not
        // printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (popup() != null) {
            System.out.println("== popup");
            print(popup().getContentView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and a hidden parent keeps its whole subtree out of the output.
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
        found = found == null && popup() != null ? find(popup().getContentView(), name) : found;
        return found != null ? found : find(current.getWindow().getDecorView(), name);
    }

    /** The current activity's showing popup window, or null. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // A popup counts only if its content view was built on the current activity, so one left
        // over from an earlier screen is ignored.
        return popup != null && popup.isShowing() && popup.getContentView().getContext() == current ? popup : null;
    }

    private String idName(View view) {
        try {
            // A view with no positive id, or with an id the resources cannot name, has no name and
            // can be found only by its text.
            return view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : null;
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    private View find(View view, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The id name is checked before the text, and the search is depth first, so a parent whose
        // id matches wins over a child showing that text.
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
