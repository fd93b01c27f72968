/*
 * On each click, posts a message with the stored code as its what and both arguments 0;
 * getInstance also takes the application context from the stored context.
 */
package mobi.ralvoto.checker;

import android.content.Context;
import android.view.View;

/**
 * Hands its code to {@link AppLifeCycleManager} when clicked.
 */
public final class MessageClickListener implements View.OnClickListener {
	private final Context context;
	private final int code;

	public MessageClickListener(Context context, int code) {
		this.context = context;
		this.code = code;
	}

	public final void onClick(View view) {
		AppLifeCycleManager.getInstance(context).sendMessage(code, 0, 0);
	}
}
