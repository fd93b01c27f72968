/*
 * Fluent builder that gathers options in a DialogConfig. show() creates a CommonDialog in mode 1,
 * attaches and applies the config, shows the dialog and plays a pop-in scale animation. The static
 * fields record the first and the most recent dialog shown, and the dismiss listener updates them.
 * Both scale animations are single static instances that every dialog reuses, so they are reset
 * before each run.
 */
package mobi.ralvoto.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import org.ralvoto.notes7.R;

public final class DialogBuilder {
	static CommonDialog latestDialog = null;
	static CommonDialog firstDialog = null;
	CommonDialog dialog;
	private DialogConfig params;
	private final Context context;
	private final int theme;
	private final int mode;

	public DialogBuilder(Context context) {
		this(context, R.style.CommonDialog);
	}

	private DialogBuilder(Context context, int theme) {
		this.context = context;
		this.theme = theme;
		params = new DialogConfig(this.context);
		mode = 1;
	}

	/**
	 * Each call creates a new dialog. The config is attached and applied before dialog.show(),
	 * because show() runs onCreate, which builds the views from the config.
	 */
	public final CommonDialog show() {
		dialog = new CommonDialog(context, theme, mode);
		if (firstDialog == null) {
			firstDialog = dialog;
		}
		latestDialog = dialog;
		if (dialog != null) {
			if (params != null) {
				params.setDialog(dialog);
				params.apply();
			}
		}
		dialog.show();
		showAnimation.reset();
		showAnimation.setDuration(200);
		showAnimation.setFillAfter(true);
		AnimationEndListener listener = new AnimationEndListener(this);
		showAnimation.setAnimationListener(listener);
		dialog.contentView.startAnimation(showAnimation);
		return this.dialog;
	}

	/**
	 * Grows from 30% to 105% about the view's centre. AnimationEndListener then plays
	 * hideAnimation to settle the view at 100%.
	 */
	private static final ScaleAnimation showAnimation = new ScaleAnimation(
			0.3F, 1.05F, 0.3F, 1.05F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

	static final ScaleAnimation hideAnimation = new ScaleAnimation(1.05F, 1.0F,
			1.05F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

	public final DialogBuilder setDismissListener(
			DialogInterface.OnDismissListener listener) {
		params.dismissListener = listener;
		return this;
	}

	/**
	 * A null listener keeps any listener set earlier. The button is made visible in either case.
	 */
	public final DialogBuilder setPositiveButton(String text,
			View.OnClickListener listener) {
		if (listener != null) {
			params.positiveListener = listener;
		}
		params.positiveText = text;
		params.positiveVisible = true;
		return this;
	}

	public final DialogBuilder setNeutralButton(String text,
			View.OnClickListener listener) {
		if (listener != null) {
			params.neutralListener = listener;
		}
		params.neutralText = text;
		params.neutralVisible = true;
		return this;
	}

	public final DialogBuilder setGravityCenter() {
		params.messageGravity = Gravity.CENTER;
		return this;
	}

	public final DialogBuilder setMessage(String text) {
		params.message = text;
		return this;
	}

	public final DialogBuilder hideIcon() {
		params.iconEnabled = false;
		return this;
	}

	public final DialogBuilder setCustomView(View view) {
		params.customView = view;
		return this;
	}

	public final DialogBuilder setCustomHeight(int height) {
		params.customHeight = height;
		return this;
	}

	/**
	 * Replaces the whole config, so later setter calls write into the new object.
	 */
	public final DialogBuilder setParams(DialogConfig params) {
		this.params = params;
		return this;
	}

	public final DialogConfig getParams() {
		return this.params;
	}
}
