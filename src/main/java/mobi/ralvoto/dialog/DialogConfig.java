package mobi.ralvoto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import mobi.ralvoto.checker.IconIds;
import mobi.ralvoto.checker.ResourceIds;

public final class DialogConfig {

	public int titleResId = 0;
	
	public String subtitle = "";
	public int iconResId = 0;
	public String message = "";
	public int maxLines = 3; 
	public int minLines = 0;
	public View customView = null;
	public int customViewHeight = 120;
	
	public String positiveText = null;
	public int positiveTextStyle = ResourceIds.positiveButtonText;
	public int positiveTextColor = IconIds.thirdIcon;
	public int positiveBackgroundColor = Color.rgb(0, 0x7A, 0xFF);
	
	public String negativeText = null;
	public int negativeTextStyle = ResourceIds.negativeButtonText;
	public int negativeTextColor = IconIds.thirdIcon;
	public int negativeBackgroundColor = Color.rgb(0, 0x7A, 0xFF);
	
	public int neutralText = 0;
	public int neutralTextColor = IconIds.thirdIcon;
	public int neutralBackgroundColor = Color.rgb(0, 0x7A, 0xFF);
	
	public int neutralTextStyle = 0;
	public int messageTextColor = IconIds.thirdIcon;
	public int messageBackgroundColor = Color.rgb(0, 0x7A, 0xFF);

	public int alpha = 255;
	public float textSize = 18.0f;
	public int titleGravity = 0;
	
	public boolean dismissOnButtonClick = false;
	public boolean showTitle = false;
	public boolean negativeDismisses = false;
	public boolean showIcon = false;
	
	public boolean fullScreen = true;
	public boolean shadow = false;

	public View.OnClickListener positiveListener = new DismissClickListener1(this);
	public View.OnClickListener negativeListener = new DismissClickListener2(this);
	public View.OnClickListener neutralListener = new DismissClickListener3(this);
	public View.OnClickListener closeListener = new DismissClickListener4(this);
	public DialogInterface.OnDismissListener dismissListener =  new DismissListener(this);
	public DialogInterface.OnCancelListener cancelListener = null;

	public boolean cancelable = false;
	
	Dialog dialog;
	private final Context context;
	
	public DialogConfig(final Context context) {
		this.context = context;
	}
	
	public final void setDialog(final Dialog dialog) {
		this.dialog = dialog;
	}

	public final void apply() {
		final CommonDialog d = (CommonDialog) dialog;
		d.setPositiveButton(this.positiveText, this.positiveListener);
		d.setPositiveButton(this.positiveTextStyle, this.positiveListener);
		d.setPositiveBackground(this.positiveTextColor);
		d.setPositiveTextColor(this.positiveBackgroundColor);
		d.setPositiveVisible(this.dismissOnButtonClick);
		
		d.setNeutralButton(this.negativeText, this.negativeListener);
		d.setNeutralButton(this.negativeTextStyle, this.negativeListener);
		d.setNeutralBackground(this.negativeTextColor);
		d.setNeutralTextColor(this.negativeBackgroundColor);
		d.setNeutralVisible(this.negativeDismisses);
		
		d.setNegativeButton(this.neutralText, this.neutralListener);
		d.setNegativeBackground(this.neutralTextColor);
		d.setNegativeTextColor(this.neutralBackgroundColor);
		d.setNegativeVisible(this.showTitle);
		
		d.setExtraButton(this.neutralTextStyle, this.closeListener);
		d.setExtraBackground(this.messageTextColor);
		d.setExtraTextColor(this.messageBackgroundColor);
		d.setExtraVisible(this.showIcon);
		
		d.setMessageResId(this.titleGravity);
		d.setMessage(this.message);
		d.setMessageGravity(this.maxLines);
		d.setMessageHeight(this.minLines);
		
		d.setTitle(this.titleResId);
		d.setTitleText(this.subtitle);
		d.setIconEnabled(fullScreen);
		d.setIconResource(this.iconResId);
		
		d.setOnCancelListener(this.cancelListener);
		
		d.setCancelable(this.cancelable);
		
		d.setCustomView(this.customView);
		d.setCustomHeight(this.customViewHeight);
		
		d.setBackgroundAlpha(this.alpha);
		d.setButtonTextSize(this.textSize);
		d.setCompactMode(shadow);
		d.setDismissCallback(this.dismissListener);
	}
}
