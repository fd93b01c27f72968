package mobi.ralvoto.checker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UrlClickListener implements View.OnClickListener {
	private final Context context;
	private final String url;
	// the callers' flag: nothing in the code says what it changes when the page opens
	final boolean keep;

	public UrlClickListener(Context context, String url, boolean keep) {
		this.context = context;
		this.url = url;
		this.keep = keep;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
