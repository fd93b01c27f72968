/*
 * Test screen with URL and path fields, a status line and one start/pause button. The constructor
 * fills in the defaults and builds the Handler that feeds DownloadMessageHandler. onCreate then
 * binds the views, creates the controller and wires the button. The listener and the message
 * handler read and write the fields here directly.
 */
package mobi.ralvoto.apkdownloader;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

public class TestDownloadMainActivity extends Activity {

	String statusPrefix;
	String statusSuffix;
	TextView statusView;
	boolean downloading;
	EditText urlInput;
	EditText pathInput;
	DownloadController controller;
	Handler handler;

	String defaultUrl;
	String defaultPath;

	public TestDownloadMainActivity() {
		statusView = null;
		statusPrefix = "waiting...";
		statusSuffix = "";
		downloading = false;
		urlInput = null;
		pathInput = null;
		defaultUrl = "http://files.example/apks/launcher.plugin.screenlocker7-1.0.2.apk";
		// Built from external storage in the constructor, before onCreate runs.
		defaultPath = Environment.getExternalStorageDirectory()
				+ "/download/test.apk";
		controller = null;

		// A Handler made without a Looper is bound to the looper of the thread running this
		// constructor.
		handler = new Handler(new DownloadMessageHandler(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.mainLayout);
		statusView = (TextView) findViewById(ViewIds.statusTextView);
		statusView.setText(statusPrefix + statusSuffix);
		// Passing the activity gives the controller a non-null context, so its maps exist and its
		// methods take effect.
		controller = new DownloadController(this);

		urlInput = (EditText) findViewById(ViewIds.urlEditText);
		urlInput.setText(defaultUrl);

		pathInput = (EditText) findViewById(ViewIds.pathEditText);
		pathInput.setText(defaultPath);

		// The listener must be attached after the controller and both fields exist, because a
		// click reads all three.
		findViewById(ViewIds.startButton).setOnClickListener(
				new StartPauseClickListener(this));

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything gives an empty options menu.
		return true;
	}
}
