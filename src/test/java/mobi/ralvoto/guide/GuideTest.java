/*
 * Tests the guide screens, Guide_Activity, Detail_Activity and apkDownLoaderService, under
 * Robolectric, with StubServer serving files from its root. Before each test the static instance
 * fields of three singletons are cleared. After each test the server stops and its root is
 * restored, because one test points it at a missing folder. listed starts the server and waits
 * until the list has six children and the current app's image is no longer the default bitmap.
 * await polls up to 300 times, idling the main looper and sleeping 50 ms each time, about 15 s in
 * all, then asserts. texts joins visible TextView texts depth-first with "|", so a whole screen is
 * checked as one string.
 */
package mobi.ralvoto.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import mobi.ralvoto.guide.apps.AppInfo;
import mobi.ralvoto.guide.apps.AppListAdapter;
import mobi.ralvoto.guide.apps.GuideInfo;
import mobi.ralvoto.guide.common.BitmapLoader;
import mobi.ralvoto.guide.common.GuideConstants;
import mobi.ralvoto.guide.common.LoadingDialog;
import mobi.ralvoto.guide.download.DownloadLauncher;
import mobi.ralvoto.guide.service.apkDownLoaderService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.notes7.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read at construction, before any test changes it, so stopStub can put it back.
     */
    private final File root = StubServer.root;

    @Before
    public void forgetSingletons() {
        // they keep the first test's activity
        for (Class<?> c : new Class<?>[] {DownloadLauncher.class, BitmapLoader.class, LoadingDialog.class}) {
            // The field is set by name through reflection; each class must keep a static field
            // called instance.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
    }

    @After
    public void stopStub() {
        StubServer.stop();
        StubServer.root = root;
    }

    @Test
    public void listsGuideWithWeightsAndProgress() throws Exception {
        Guide_Activity a = listed();
        // Children 0, 2 and 4 are section headers and 1, 3 and 5 are app rows showing action,
        // name, share and description, which is why later tests click those indices.
        assertEquals("This app|Update|Notes7|44%|Coloured notes|Needed apps|Download|Screen locker|33%|"
                + "Locks the screen with a slide|Recommended apps|Download|Weather|22%|The forecast on the home screen|",
                texts(a.listView));
        TextView progress = a.findViewById(R.id.progress_text);
        assertEquals("44%", progress.getText().toString());
        assertEquals(0xffffa400, progress.getCurrentTextColor());
        // The loading dialog is closed once the list is filled.
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void detailShowsImageOrLoadFailed() throws Exception {
        Guide_Activity a = listed();
        // Row 1 is Notes7; the click starts Detail_Activity, which detail builds from the next
        // started intent.
        a.listView.getChildAt(1).performClick();
        Detail_Activity d = detail();
        await(() -> d.centerImage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.container.getVisibility());
        assertTrue(d.bitmap.getWidth() > 0);

        a.listView.getChildAt(5).performClick(); // its image is missing on the server
        Detail_Activity failed = detail();
        // A failed image load hides the image and shows the container with the load_failed text.
        await(() -> failed.container.getVisibility() == View.VISIBLE && failed.centerImage.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.load_failed), failed.statusText.getText().toString());
    }

    @Test
    public void downloadShowsProgressThenInstallerOrMarket() throws Exception {
        Guide_Activity a = listed();
        a.listView.getChildAt(3).findViewById(R.id.app_action).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // The click only starts the service; the test builds it from that intent.
        apkDownLoaderService service = Robolectric.buildService(apkDownLoaderService.class, start).create().get();
        service.onStartCommand(start, 0, 1); // not through the controller, which lets the main looper run
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The notification's content view is kept now so its last state can be rendered after the
        // notification is gone.
        RemoteViews views = shadowOf(nm).getAllNotifications().get(0).contentView;
        // A second start for the same app while it downloads only shows the in-progress toast.
        service.onStartCommand(start, 0, 2);
        assertEquals(app.getString(R.string.download_in_progress), ShadowToast.getTextOfLatestToast());

        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(new File(root, "files/apks/launcher.plugin.screenlocker7-1.0.2.apk").length(),
                new File(installer.getData().getPath()).length());
        // The notification is removed at the end, yet its views were last updated to 100%.
        assertEquals(0, shadowOf(nm).size());
        assertEquals("100%|Screen locker|", texts(views.apply(app, null)));

        // Row 5 is Weather; the service answers it with a market chooser instead of a download.
        a.listView.getChildAt(5).findViewById(R.id.app_action).performClick();
        // Going through the service controller is fine here, since no download thread is left to
        // wait on.
        Robolectric.buildService(apkDownLoaderService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 3);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, market.getAction());
        assertEquals("market://details?id=mobi.ralvoto.weather",
                ((Intent) market.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void secondDownloadGoesOnWhenTheFirstEnds() throws Exception {
        Guide_Activity a = listed();
        // Files are named DOWNLOAD_DIR plus the package plus "-guide.apk"; the second request's
        // package is "image".
        File first = new File(apkDownLoaderService.DOWNLOAD_DIR + "mobi.ralvoto.launcher.plugin.screenlocker7-guide.apk");
        File second = new File(apkDownLoaderService.DOWNLOAD_DIR + "image-guide.apk");
        a.listView.getChildAt(3).findViewById(R.id.app_action).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        apkDownLoaderService service = Robolectric.buildService(apkDownLoaderService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        // Waits up to 500 × 20 ms, about 10 s, for every thread whose class is named DownloadTask
        // to end.
        for (int i = 0; i < 500 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getSimpleName().equals("DownloadTask")); i++) {
            Thread.sleep(20); // the first ends; its messages wait on the main looper
        }
        // The second request arrives while the first one's end messages are still queued on the
        // main looper.
        service.onStartCommand(new Intent(app, apkDownLoaderService.class)
                .putExtra(GuideConstants.EXTRA_APK_URL, "http://files.example/guide/notes7-image.png")
                .putExtra(GuideConstants.EXTRA_APK_PACKAGE, "image"), 0, 2);
        // The service stops itself only after both downloads have been handled.
        await(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(second.getPath(), shadowOf(app).getNextStartedActivity().getData().getPath()); // the latest
        assertEquals(first.getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void failedFetchShowsEmptyTextAndStartAndCancelStillWork() throws Exception {
        StubServer.root = new File("no-such-folder");
        StubServer.start();
        // EXTRA_MAIN_CLASS names the activity that start_text opens.
        Guide_Activity a = Robolectric.buildActivity(Guide_Activity.class, new Intent(app, Guide_Activity.class)
                .putExtra(GuideConstants.EXTRA_MAIN_CLASS, Detail_Activity.class.getName())).setup().get();
        await(() -> a.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.listView.getVisibility());

        a.findViewById(R.id.start_text).performClick();
        assertEquals(Detail_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Cancelling the loading dialog finishes the guide activity.
        a.progressDialog.findViewById(R.id.cancel_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void progressCountsInstalledWeightsAndIsColouredByLevel() {
        Guide_Activity a = Robolectric.buildActivity(Guide_Activity.class).setup().get();
        TextView progress = a.findViewById(R.id.progress_text);
        AppInfo installed = app(app.getPackageName(), 100), option = app("mobi.ralvoto.absent", 60);
        show(a, app("mobi.ralvoto.current", 40), installed, option);
        // Installed weight over total: current 40 plus installed 100 over 200 gives 70%; the
        // current app counts though its package is absent.
        assertEquals("70%", progress.getText().toString());
        assertEquals(0xff40de5a, progress.getCurrentTextColor());
        // Weights are rewritten as shares of the total: 100 of 200 becomes "50" and 60 of 200
        // becomes "30".
        assertEquals("50", installed.getWeight());
        assertEquals("30", option.getWeight());

        // Only the current app counts: 10 of 50 gives 20%, shown in another colour.
        show(a, app("mobi.ralvoto.current", 10), app("mobi.ralvoto.absent", 10), app("mobi.ralvoto.other", 30));
        assertEquals("20%", progress.getText().toString());
        assertEquals(0xffff2121, progress.getCurrentTextColor());

        // no current app: only this list's installed weights count
        show(a, null, app(app.getPackageName(), 1), app("mobi.ralvoto.absent", 1));
        assertEquals("50%", progress.getText().toString());
    }

    @Test
    public void actionFollowsInstalledVersion() {
        // the app itself is installed as 1.0
        String[][] cases = {{"1.0.1", "Update"}, {"1.1", "Update"}, {"1.0", "Installed"}, {"0.9.12", "Installed"}, {null, "Installed"},
                {"1.1-beta", "Update"}, {"1.0-rc2", "Installed"}};
        for (String[] c : cases) {
            AppInfo info = app(app.getPackageName(), 1);
            info.setLatestVersion(c[0]);
            // The version is the failure message, naming the failing case.
            assertEquals(c[0], c[1], action(info));
        }
        // A package that is not installed shows Download whatever its version.
        assertEquals("Download", action(app("mobi.ralvoto.absent", 1)));
    }

    private Guide_Activity listed() throws Exception {
        StubServer.start();
        Guide_Activity a = Robolectric.buildActivity(Guide_Activity.class).setup().get();
        // The image condition waits for the real bitmap to replace the default one.
        await(() -> a.listView.getChildCount() == 6 && a.guideInfo.getCurrApp().getImage()
                != BitmapLoader.getInstance(a).getDefaultBitmap());
        // One more idle runs anything the last load posted.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private Detail_Activity detail() {
        return Robolectric.buildActivity(Detail_Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static AppInfo app(String pack, int weight) {
        AppInfo info = new AppInfo();
        info.setPackName(pack);
        info.setWeight(String.valueOf(weight));
        return info;
    }

    private static void show(Guide_Activity a, AppInfo current, AppInfo depend, AppInfo option) {
        a.guideInfo = new GuideInfo();
        a.guideInfo.setCurrApp(current);
        // Depends and options each hold a single app.
        a.guideInfo.setDepends(new ArrayList(Arrays.asList(depend)));
        a.guideInfo.setOptions(new ArrayList(Arrays.asList(option)));
        a.refreshList();
    }

    private String action(AppInfo info) {
        // The adapter is built outside any activity and its first row is rendered directly.
        View row = new AppListAdapter(app, new ArrayList(Arrays.asList(info)), null, 0).getView(0, null, null);
        return ((TextView) row.findViewById(R.id.app_action)).getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Asserting after the loop turns a timeout into a test failure.
        assertTrue(done.getAsBoolean());
    }

    private static String texts(View view) {
        // Hidden TextViews add nothing, so GONE views such as an absent title drop out of the
        // string.
        String s = view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s += texts(((ViewGroup) view).getChildAt(i));
        }
        return s;
    }
}
