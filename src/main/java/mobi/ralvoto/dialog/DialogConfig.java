/*
 * Holds every setting for a CommonDialog as public fields, then pushes them onto one dialog in a
 * single apply call. Callers build a config, change the fields, call setDialog and then call
 * apply. Each button listener starts as a DismissClickListener, which closes whatever dialog was
 * set here, and the dismiss callback starts as a DismissListener. All buttons are hidden by
 * default, and the dialog is not cancelable by default.
 */
package mobi.ralvoto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import mobi.ralvoto.checker.ResourceIds;

import org.ralvoto.notes7.R;

public final class DialogConfig {

	public int titleRes = 0;
	
	public String title = "";
	public int iconRes = 0;
	public String message = "";
	public int messageGravity = Gravity.LEFT;
	public int messageHeight = 0;
	public View customView = null;
	public int customHeight = 120;
	
	public String positiveText = null;
	/**
	 * The positive and neutral buttons get default text resources, while the negative and extra
	 * buttons start with 0.
	 */
	public int positiveTextRes = ResourceIds.positiveButtonText;
	public int positiveBackground = R.drawable.dialog_btn_single;
	public int positiveTextColor = Color.rgb(0, 0x7A, 0xFF);
	
	public String neutralText = null;
	public int neutralTextRes = ResourceIds.negativeButtonText;
	public int neutralBackground = R.drawable.dialog_btn_single;
	public int neutralTextColor = Color.rgb(0, 0x7A, 0xFF);
	
	public int negativeTextRes = 0;
	public int negativeBackground = R.drawable.dialog_btn_single;
	public int negativeTextColor = Color.rgb(0, 0x7A, 0xFF);
	
	public int extraTextRes = 0;
	public int extraBackground = R.drawable.dialog_btn_single;
	public int extraTextColor = Color.rgb(0, 0x7A, 0xFF);

	public int backgroundAlpha = 255;
	public float buttonTextSize = 18.0f;
	public int messageRes = 0;
	
	/**
	 * All four buttons start hidden, so a caller has to set the matching flag to show one.
	 */
	public boolean positiveVisible = false;
	public boolean negativeVisible = false;
	public boolean neutralVisible = false;
	public boolean extraVisible = false;
	
	public boolean iconEnabled = true;
	public boolean compactMode = false;

	/**
	 * Each default listener holds this config and reads dialog only when clicked, so it works even
	 * if setDialog is called after construction.
	 */
	public View.OnClickListener positiveListener = new DismissClickListener(this);
	public View.OnClickListener neutralListener = new DismissClickListener(this);
	public View.OnClickListener negativeListener = new DismissClickListener(this);
	public View.OnClickListener extraListener = new DismissClickListener(this);
	public DialogInterface.OnDismissListener dismissListener =  new DismissListener(this);
	public DialogInterface.OnCancelListener cancelListener = null;

	public boolean cancelable = false;
	
	/**
	 * Must be a CommonDialog before apply runs. A null value makes the first setter call throw
	 * NullPointerException, and any other Dialog type throws ClassCastException.
	 */
	Dialog dialog;
	private final Context context;
	
	public DialogConfig(final Context context) {
		this.context = context;
	}
	
	public final void setDialog(final Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * For the positive and neutral buttons, it calls the string form first and then the resource
	 * form with the same listener. cancelListener is passed even when null.
	 */
	public final void apply() {
		final CommonDialog d = (CommonDialog) dialog;
		d.setPositiveButton(this.positiveText, this.positiveListener);
		d.setPositiveButton(this.positiveTextRes, this.positiveListener);
		d.setPositiveBackground(this.positiveBackground);
		d.setPositiveTextColor(this.positiveTextColor);
		d.setPositiveVisible(this.positiveVisible);
		
		d.setNeutralButton(this.neutralText, this.neutralListener);
		d.setNeutralButton(this.neutralTextRes, this.neutralListener);
		d.setNeutralBackground(this.neutralBackground);
		d.setNeutralTextColor(this.neutralTextColor);
		d.setNeutralVisible(this.neutralVisible);
		
		d.setNegativeButton(this.negativeTextRes, this.negativeListener);
		d.setNegativeBackground(this.negativeBackground);
		d.setNegativeTextColor(this.negativeTextColor);
		d.setNegativeVisible(this.negativeVisible);
		
		d.setExtraButton(this.extraTextRes, this.extraListener);
		d.setExtraBackground(this.extraBackground);
		d.setExtraTextColor(this.extraTextColor);
		d.setExtraVisible(this.extraVisible);
		
		d.setMessageResId(this.messageRes);
		d.setMessage(this.message);
		d.setMessageGravity(this.messageGravity);
		d.setMessageHeight(this.messageHeight);
		
		d.setTitle(this.titleRes);
		d.setTitleText(this.title);
		d.setIconEnabled(iconEnabled);
		d.setIconResource(this.iconRes);
		
		d.setOnCancelListener(this.cancelListener);
		
		d.setCancelable(this.cancelable);
		
		d.setCustomView(this.customView);
		d.setCustomHeight(this.customHeight);
		
		d.setBackgroundAlpha(this.backgroundAlpha);
		d.setButtonTextSize(this.buttonTextSize);
		d.setCompactMode(compactMode);
		d.setDismissCallback(this.dismissListener);
	}
}
