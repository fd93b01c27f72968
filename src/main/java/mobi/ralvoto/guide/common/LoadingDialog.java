/*
 * Shows one shared, non-cancelable loading dialog with a message and a frame animation, keeping
 * the instance and its views in static fields across calls. On first use, showMessage builds the
 * dialog and sizes its window to 61% of the display width, adding side margins in landscape. It
 * then sets the text and shows the dialog unless the activity is finishing. cancel clears all
 * static state, so the next showMessage builds a new dialog. A key press notifies the registered
 * listener and cancels.
 */
package mobi.ralvoto.guide.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ralvoto.notes7.R;

public final class LoadingDialog extends Dialog {

	private static LoadingDialog instance = null;

	private static TextView messageView;

	private static ImageView animationView;
	
	private static DialogCancelListener cancelListener; // 按键取消时回调

	private LoadingDialog(Context context, int theme) {
		super(context, theme);
		
	}
	
	/**
	 * Starts the background frame animation on every focus change while an instance exists.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance != null) {
			((AnimationDrawable) animationView.getBackground()).start();
		}
	}

	/**
	 * The context must be an Activity, since it is cast for display metrics and for the finishing
	 * check.
	 */
	public static LoadingDialog showMessage(Context context, String message) {
		if (instance == null) {
			instance = new LoadingDialog(context, R.style.LoadingDialog);
			instance.setContentView(R.layout.loading_dialog);

			if (instance.getWindow().getAttributes() != null) {
				instance.getWindow().getAttributes().gravity = Gravity.CENTER;
				
				WindowManager.LayoutParams params = instance.getWindow()
						.getAttributes();
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

				// 设置quickly_toast_window的宽度
				params.width = (int) (wm.getDefaultDisplay().getWidth() * 0.61);
				instance.getWindow().setAttributes(params);
			}
			
			
		
			messageView = (TextView) instance
					.findViewById(R.id.loading_message);
			
			animationView=(ImageView) instance
					.findViewById(R.id.loading_animation);
			LinearLayout quickly_toast_dialog_relative=(LinearLayout) instance
					.findViewById(R.id.quickly_toast_dialog_relative);
			
			DisplayMetrics displayMetrics=new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int   screenWidth  =  displayMetrics.widthPixels;
			int   screenHeight =  displayMetrics.heightPixels;
			if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
				// Centers the content in a square area: at 1920 by 1080 pixels each side margin is
				// 420.
				int h=(screenWidth-screenHeight)/2;
				FrameLayout.LayoutParams p=(FrameLayout.LayoutParams) quickly_toast_dialog_relative.getLayoutParams();
				p.setMargins(h, 0, h, 0);
				quickly_toast_dialog_relative.setLayoutParams(p);
			}
			
		
		}

		// Dismissal on a key press is left to onKeyDown, which also notifies the listener.
		instance.setCancelable(false);
		if (instance != null) {
			if (messageView != null) {
				messageView.setText(message);
			}
		}
		
	
		if (!((Activity)context).isFinishing()) { 
			instance.show();
		}else{
			// When the activity is finishing, the dialog stays built but unshown, and null is
			// returned.
			return null;
		}
		return instance;
	}
	
	@Override
	public void cancel() {
		// Clearing the static fields makes the next showMessage build a fresh dialog. It also
		// drops the listener, so setListener must be called again for each new dialog.
		instance=null;
		messageView = null;
		animationView = null;
		cancelListener = null;
		super.cancel();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// setListener must have been called first. Every key, not only Back, is consumed and
		// closes the dialog.
		cancelListener.onCanceled(true);
		cancel();
		return true;
	}

	public static void setListener(DialogCancelListener listener) {
		cancelListener = listener;
		
	}

}
