/*
 * Builds licence-check dialogs as DialogConfig objects and hands them to TaskUI. Each named show
 * method looks up its title and message strings and pairs a close or later label with an action
 * label. It then funnels into the private eight-argument showDialog with style 0 and the negative
 * listener as the cancel listener. That method wraps the message in a TextView, fills the config,
 * queues it and then calls TaskUI.start. The public seven-argument overload does the same, using
 * ResourceIds.negativeButtonText as the neutral label.
 */
package mobi.ralvoto.checker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.ralvoto.notes7.R;

import mobi.ralvoto.dialog.DialogConfig;
import mobi.ralvoto.utils.TaskUI;

/**
 * Queues the licence check's dialogs for {@link TaskUI}, which shows them one at a time.
 */
public final class DialogHelper {

	public static void showUpgradeDialog(Context context, View.OnClickListener positiveListener,
			View.OnClickListener negativeListener) {
		// The negative listener drives the neutral close button and the positive listener drives
		// the upgrade button; style 0 keeps the TextView's default look.
		showDialog(context, context.getString(R.string.licence_upgrade_title), context.getString(R.string.licence_upgrade_message),
				R.string.licence_close, R.string.licence_upgrade, negativeListener, 0, positiveListener);
	}

	public static void showRemindDialog(Context context, View.OnClickListener positiveListener,
			View.OnClickListener negativeListener) {
		showDialog(context, context.getString(R.string.licence_remind_title), context.getString(R.string.licence_remind_message),
				R.string.licence_close, R.string.licence_buy, negativeListener, 0, positiveListener);
	}

	public static void showRateDialog(Context context, View.OnClickListener positiveListener,
			View.OnClickListener negativeListener) {
		// Unlike the other dialogs, the rate dialog labels its neutral button with licence_later
		// rather than licence_close.
		showDialog(context, context.getString(R.string.licence_rate_title), context.getString(R.string.licence_rate_message),
				R.string.licence_later, R.string.licence_rate, negativeListener, 0, positiveListener);
	}

	public static void showFreeDialog(Context context, View.OnClickListener positiveListener,
			View.OnClickListener negativeListener) {
		// The free, normal and update dialogs all use licence_retry as the positive label, so only
		// their title and message tell them apart.
		showDialog(context, context.getString(R.string.licence_free_title), context.getString(R.string.licence_free_message),
				R.string.licence_close, R.string.licence_retry, negativeListener, 0, positiveListener);
	}

	public static void showNormalDialog(Context context, View.OnClickListener positiveListener,
			View.OnClickListener negativeListener) {
		showDialog(context, context.getString(R.string.licence_normal_title), context.getString(R.string.licence_normal_message),
				R.string.licence_close, R.string.licence_retry, negativeListener, 0, positiveListener);
	}

	public static void showUpdateDialog(Context context, View.OnClickListener positiveListener,
			View.OnClickListener negativeListener) {
		showDialog(context, context.getString(R.string.licence_update_title), context.getString(R.string.licence_update_message),
				R.string.licence_close, R.string.licence_retry, negativeListener, 0, positiveListener);
	}

	public static void showInstallDialog(Context context, View.OnClickListener positiveListener,
			View.OnClickListener negativeListener) {
		showDialog(context, context.getString(R.string.licence_install_title), context.getString(R.string.licence_install_message),
				R.string.licence_close, R.string.licence_install, negativeListener, 0, positiveListener);
	}

	public static void showSwitchDialog(Context context, View.OnClickListener positiveListener,
			View.OnClickListener negativeListener) {
		// A null negativeListener here, as in the other show methods, reaches the cancel-listener
		// check in showDialog and leaves no close button configured.
		showDialog(context, context.getString(R.string.licence_switch_title), context.getString(R.string.licence_switch_message),
				R.string.licence_close, R.string.licence_switch, negativeListener, 0, positiveListener);
	}

	public static void showDialog(Context context, String title, String content, int confirmTextRes,
			View.OnClickListener cancelListener, int style, View.OnClickListener confirmListener) {
		// Callers of this overload supply only the confirm label; the cancel label is fixed to
		// ResourceIds.negativeButtonText.
		showDialog(context, title, content, confirmTextRes, ResourceIds.negativeButtonText, cancelListener, style, confirmListener);
	}

	private static void showDialog(Context context, String title, String content, int confirmTextRes, int cancelTextRes,
			View.OnClickListener cancelListener, int style, View.OnClickListener confirmListener) {
		TextView contentView = new TextView(context);
		contentView.setText(content);
		// Zero means no style; any other value must be a text appearance resource that can be
		// applied to the message view.
		if (style != 0) {
			contentView.setTextAppearance(context, style);
		}
		DialogConfig config = new DialogConfig(context);
		config.title = title;
		config.customView = contentView;
		config.positiveTextRes = confirmTextRes;
		config.positiveVisible = true;
		// A null confirm listener leaves positiveListener at whatever DialogConfig starts with,
		// while the positive button is still marked visible.
		if (confirmListener != null) {
			config.positiveListener = confirmListener;
		}
		// The neutral label, listener and visibility are set only when a cancel listener is given,
		// so a null cancel listener also leaves cancelTextRes unused.
		if (cancelListener != null) {
			config.neutralTextRes = cancelTextRes;
			config.neutralListener = cancelListener;
			config.neutralVisible = true;
		}
		// The config is queued before start is called, so start runs with this dialog already
		// waiting in the queue.
		TaskUI.enqueue(config);
		TaskUI.start(context);
	}
}
