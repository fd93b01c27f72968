/*
 * Runs TestDownloadMainActivity under Robolectric against StubServer, which is started before and
 * stopped after each test, and checks the status text the controller shows for each outcome. tap
 * clicks the start button, then settle waits in two phases. First it joins every live DownloadTask
 * thread, scanning again after each round because a finished task may start another one for a
 * moved address. Then it drains the main looper one message at a time and records the status text
 * after each message into statuses. The tests assert on those recorded statuses, on the downloaded
 * file's bytes and on the intent started at the end.
 */
package mobi.ralvoto.apkdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TestDownloadMainActivityTest {
	static final String FILES = "http://files.example/";
	/**
	 * The file the server returns for the apk; its bytes and length are the reference for every
	 * comparison with the downloaded result.
	 */
	final File served = new File("stubs/www/files/apks/launcher.plugin.screenlocker7-1.0.2.apk");
	/**
	 * Kept for the whole test, so a check made after a second tap can also match a status recorded
	 * during the first.
	 */
	final List<String> statuses = new ArrayList<String>();
	TestDownloadMainActivity activity;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	/** Taps the button and lets the download run to its end, noting each status shown. */
	void tap() throws Exception {
		activity.findViewById(ViewIds.startButton).performClick();
		settle();
	}

	void settle() throws Exception {
		// until no task runs: a task that ends sends its message, or starts the next (a moved address)
		for (boolean running = true; running; ) {
			running = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof DownloadTask) {
					// The join gives up after 20 s, but running is still set, so a task that has
					// not ended is waited on again in the next round.
					thread.join(20000);
					running = true;
				}
			}
		}
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			// runOneTask instead of idle, so each intermediate status is captured and not only the
			// last one.
			shadowOf(Looper.getMainLooper()).runOneTask();
			statuses.add(activity.statusView.getText().toString());
		}
	}

	String path() {
		return activity.pathInput.getText().toString();
	}

	@Test
	public void downloadsPausesResumesAndOpensInstaller() throws Exception {
		activity = Robolectric.buildActivity(TestDownloadMainActivity.class).setup().get();
		// pause before the first data: the task stops after its first block
		synchronized (activity.controller.handlers) {
			activity.findViewById(ViewIds.startButton).performClick();
			((DownloadTask) activity.controller.downloadTasks.get(path())).pause();
		}
		settle();
		// Status strings embed this count, e.g. "pending...total" followed by the file's byte
		// length.
		int total = (int) served.length();
		assertTrue(statuses.contains("pending...total" + total));
		// Partial data lives in the path plus ".tmp"; a length strictly between 0 and total shows
		// the pause stopped the task mid-file.
		long part = new File(path() + ".tmp").length();
		assertTrue(part > 0 && part < total);
		assertTrue(!activity.downloading);

		tap();
		// Resuming reports the total and the bytes already held: with a total of 1000 and a part
		// of 64 it reads "resume downloading...1000/64".
		assertTrue(statuses.toString(), statuses.contains("resume downloading..." + total + "/" + part));
		assertEquals("download finish...200", activity.statusView.getText().toString());
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(path()).toPath()));
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("file://" + path(), installer.getDataString());
	}

	/**
	 * Builds a fresh activity for each call and names the target in the cache dir after the URL's
	 * hash, so each URL gets its own file; returns the final status.
	 */
	String download(String url) throws Exception {
		activity = Robolectric.buildActivity(TestDownloadMainActivity.class).setup().get();
		activity.urlInput.setText(url);
		activity.pathInput.setText(new File(RuntimeEnvironment.getApplication().getCacheDir(),
				url.hashCode() + ".apk").getPath());
		tap();
		return activity.statusView.getText().toString();
	}

	@Test
	public void endsAsTheControllerMapsTheStatus() throws Exception {
		// 210: the moved address is followed to the file
		assertEquals("download finish...200", download(FILES + "apks/screenlocker7.apk"));
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(path()).toPath()));
		// A page that is not an apk finishes with its own status and leaves no file at the path.
		assertEquals("download finish...MSG_DOWNLOAD_NOT_AN_APK", download(FILES + "pages/screenlocker7.html"));
		assertTrue(!new File(path()).exists());
		assertEquals("download error ...404", download(FILES + "apks/none.apk"));
		// A closed loopback port and an ftp URL both end with 491; only the ftp case is followed
		// by a toast check.
		assertEquals("download error ...491", download("http://127.0.0.1:1/a.apk"));
		assertEquals("download error ...491", download("ftp://files.example/a.apk"));
		assertEquals("url should start with htto://", ShadowToast.getTextOfLatestToast());

		// 212: a market link opens the market chooser
		assertEquals("download finish...it is a market link", download(FILES + "apks/screenlocker7-market.apk"));
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=launcher.plugin.screenlocker7",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

		// 214: a file left whole by a pause: the server has no more (416), the file is done
		activity.urlInput.setText(activity.defaultUrl);
		Files.copy(served.toPath(), new File(path() + ".tmp").toPath());
		tap();
		assertEquals("download finish...214", activity.statusView.getText().toString());
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(path()).toPath()));
	}
}
