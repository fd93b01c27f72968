/*
 * Full-screen activity that shows one image whose URL comes from the launching intent. onCreate
 * locks portrait unless the intent's screen_mode is nonzero, sizes the views through adjustLayout,
 * starts the loading animation and hands the URL to an ImageLoadTask on a new thread. The result
 * is shown through the DetailHandler held in handler. adjustLayout runs again on every
 * configuration change and recomputes the margins from the current display size.
 */
package mobi.ralvoto.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import mobi.ralvoto.guide.common.GuideConstants;

import org.ralvoto.notes7.R;

public class Detail_Activity extends Activity {

	ImageView centerImage;
	ImageView loadingImage;
	LinearLayout container;
	TextView statusText;
	Bitmap bitmap;
	private int screenWidth;
	private int screenHeight;
	private int screenMode=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.detail);
        Intent intent = getIntent();
        String url = intent.getStringExtra(GuideConstants.EXTRA_DETAIL_ICON_KEY);
        // Defaults to 0 when the extra is absent, and 0 locks the screen to portrait below.
        screenMode=intent.getIntExtra("screen_mode", 0);
        Log.e("bb", "screen_mode-2->"+screenMode);
		
        if(screenMode==0){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		container = (LinearLayout)findViewById(R.id.detail_container);
		// Must run before the animation starts, because adjustLayout is what assigns loadingImage,
		// statusText and centerImage. Calling getBackground earlier would throw a
		// NullPointerException.
		adjustLayout();
		AnimationDrawable anim = (AnimationDrawable)loadingImage.getBackground();
		anim.start();
		// The handler field is set by a field initializer during construction, so it already
		// exists before this thread starts.
		new Thread(new ImageLoadTask(this,url)).start();
		
		centerImage.setOnTouchListener(new DetailTouchListener(this));
		
	}
	
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		//调整布局
		adjustLayout();

	}
	
	private void adjustLayout() {
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		screenWidth = dm.widthPixels; 
		screenHeight = dm.heightPixels;
		
		statusText = (TextView)findViewById(R.id.status_text);
		loadingImage = (ImageView)findViewById(R.id.loading_image);
		// Margins scale with the display. On a 480x800 portrait screen m is 39 and n is 125, so
		// the n>=80 branch sets top and bottom margins of 62-18 = 44.
		int m=(int)(screenWidth/12.3f);
		int n = (int) (screenHeight/6.4f);
		
		centerImage = (ImageView)findViewById(R.id.center_image);
		LinearLayout.LayoutParams lp=null;
		
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			lp = (LayoutParams)centerImage.getLayoutParams();
			lp.setMargins(4*m, 0, 4*m, 0);
		}else{
			lp = (LayoutParams)centerImage.getLayoutParams();
	        // Short screens (n below 80, which means a height under 512) subtract 28 instead of
	        // 18. The margins fall to zero when n/2 is under 28, which means n below 56.
	        if(n<80){
	        	int temp=n/2;
	        	if(temp-28<0){
	        		lp.setMargins(0, 0, 0, 0);
	        	}else{
	        		lp.setMargins(0, temp-28, 0, temp-28);
	        	}
	        }else{
	        	int temp=n/2;
	        	lp.setMargins(0, temp-18, 0, temp-18);
	        }
		}
		centerImage.setLayoutParams(lp);
		LinearLayout.LayoutParams lpStatus = (LayoutParams) loadingImage.getLayoutParams();
		// Puts the loading animation about half the screen height down, less 40 pixels.
		int margin_top = screenHeight/2-40;
		lpStatus.setMargins(0, margin_top, 0, 0);
		loadingImage.setLayoutParams(lpStatus);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly, and the key event is still passed to super
		// afterward.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	Handler handler = new DetailHandler(this);
}
