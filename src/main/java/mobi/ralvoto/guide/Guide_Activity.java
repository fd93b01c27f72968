/*
 * Lists the apps a guide describes (the current app, its dependencies and its optional apps) with
 * an overall install percentage, and lets the user go on to a target activity. onCreate reads the
 * target class and screen mode from the intent, builds the list adapter, shows a loading dialog
 * and asks DownloadLauncher to load the guide with handler and the version preferences.
 * GuideHandler then stores the GuideInfo and calls refreshList, which also runs on every resume.
 * Layout margins are computed from the display size at creation and again on each configuration
 * change.
 */
package mobi.ralvoto.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.ralvoto.guide.apps.AppInfo;
import mobi.ralvoto.guide.apps.AppListAdapter;
import mobi.ralvoto.guide.apps.GuideInfo;
import mobi.ralvoto.guide.common.GuideConstants;
import mobi.ralvoto.guide.common.LoadingDialog;
import mobi.ralvoto.guide.download.DownloadLauncher;
import mobi.ralvoto.guide.service.apkDownLoaderService;

import org.ralvoto.notes7.R;

public class Guide_Activity extends Activity {

	/**
	 * Used as the SharedPreferences file name, not as a key inside the file.
	 */
	private final String versionKey = "version";
	
	private int completedSize;
	private int totalProgress =0;
	private int screenMode =0;
	
	private int screenWidth;
	private int screenHeight;
	private RelativeLayout contentLayout;
	private FrameLayout frame;
	
	private int progressColor;
	ListView listView;
	
	TextView emptyText;
	private TextView startText;
	private TextView titleText;
	private TextView progressText;
	private Button actionButton;
	private AppListAdapter adapter;
	private ArrayList items;
	private SharedPreferences preferences;
	GuideInfo guideInfo;
	private String targetClass;   //Launch target class 
	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		screenWidth = dm.widthPixels; 
		screenHeight = dm.heightPixels;
		
		// Each new Guide_Activity overwrites whichever instance this static field held before.
		apkDownLoaderService.hostActivity = this;
		Intent intent = getIntent();

		if(intent!=null){
			targetClass = intent.getStringExtra(GuideConstants.EXTRA_MAIN_CLASS);
			screenMode=intent.getIntExtra("screen_mode", 0);
			Log.e("bb", "screen_mode-->"+screenMode);
		}else{
			screenMode=0;
			targetClass = null;
		}

		if(screenMode==0){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		items = new ArrayList();
		preferences = getSharedPreferences(versionKey, MODE_PRIVATE);
		// An empty GuideInfo lets the refreshList call in onResume run before any guide has
		// arrived.
		guideInfo = new GuideInfo();
		progressText = (TextView) findViewById(R.id.progress_text);
		listView = (ListView) findViewById(R.id.app_list);		
		emptyText = (TextView) findViewById(R.id.empty_text);
		startText = (TextView)findViewById(R.id.start_text);
		titleText = (TextView) findViewById(R.id.title_text);
		// The start text and the action button share the same click behaviour, through separate
		// StartClickListener instances.
		startText.setOnClickListener(new StartClickListener(this));
		actionButton = (Button) findViewById(R.id.action_button);
		// An alpha of 190 out of 255 leaves the button background about three quarters opaque.
		actionButton.getBackground().setAlpha(190);
		actionButton.setOnClickListener(new StartClickListener(this));
		
		// The adapter receives the items list itself. refreshList clears and refills that same
		// object before it calls notifyDataSetChanged, so the list must not be swapped for another
		// one.
		adapter = new AppListAdapter(this, items,targetClass,screenMode);
		listView.setAdapter(adapter);
		
		progressDialog = LoadingDialog.showMessage(this, this.getResources().getString(R.string.loading_message));
		Button  cancelButton = (Button)progressDialog.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		DownloadLauncher.getInstance(this).loadGuide(handler, preferences);
        frame = (FrameLayout) findViewById(R.id.frame);
        contentLayout = (RelativeLayout)findViewById(R.id.content_layout);
       
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			adjustLandscapeLayout();
		}else{
			adjustPortraitLayout();
		}
		// Sets a static listener on LoadingDialog, which ends this activity when a cancel reports
		// true.
		LoadingDialog.setListener(new FinishListener(this));
	}
	
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		screenWidth = dm.widthPixels; 
		screenHeight = dm.heightPixels;
		
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			adjustLandscapeLayout();
		}else{
			adjustPortraitLayout();
		}

	}

	private void adjustLandscapeLayout() {
		// Centres the content in a square as wide as the screen is tall. On an 800x480 landscape
		// screen the side margins are 160 each.
		int margin = (screenWidth-screenHeight)/2;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)contentLayout.getLayoutParams();
		lp.setMargins(margin, 0, margin, 0);
		contentLayout.setLayoutParams(lp);
		LayoutParams lpTitle = (LayoutParams) titleText.getLayoutParams();
		// Adding 0.5f before the int cast rounds to the nearest pixel. At 800x480 the title
		// margins are left 29 and right 218, and the progress margins are top 28 and right 130.
		int Imarginleft = (int)(0.5f + screenWidth/28f);
		int Imarginright = (int)(0.5f + screenHeight/2.2f);
		lpTitle.setMargins(Imarginleft, 20, Imarginright, 0);
		titleText.setLayoutParams(lpTitle);
		LayoutParams lpStatus = (LayoutParams) progressText.getLayoutParams();
		int Imargintop = (int)(0.5f + screenWidth/28.3f);
		int Imarginright2 = (int)(0.5f + screenHeight/3.7f);
		lpStatus.setMargins(0, Imargintop, Imarginright2, 0);
		progressText.setLayoutParams(lpStatus);
		
		
	}

	private void adjustPortraitLayout() {

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)contentLayout.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);
		contentLayout.setLayoutParams(lp);
		LayoutParams lpTitle = (LayoutParams) titleText.getLayoutParams();
		
		// The two branches differ only in the top margin. A 320x480 screen gets 3 pixels (480/188)
		// and a 480x800 screen gets 9 (800/88).
		if(screenHeight<=480){
			int Imarginleft = (int)(0.5f + screenWidth/30f);
			int Imargintop = (int)(0.5f + screenHeight/188f);
			int Imarginright = (int)(0.5f + screenWidth/2.2f);
			
			lpTitle.setMargins(Imarginleft, Imargintop, Imarginright, 0);
		}else{
			int Imarginleft = (int)(0.5f + screenWidth/30f);
			int Imargintop = (int)(0.5f + screenHeight/88f);
			int Imarginright = (int)(0.5f + screenWidth/2.2f);
			
			lpTitle.setMargins(Imarginleft, Imargintop, Imarginright, 0);
		}
		titleText.setLayoutParams(lpTitle);
		
		LayoutParams lpStatus = (LayoutParams) progressText.getLayoutParams();
		int Imargintop = (int)(0.5f + screenHeight/28.3f);
		int Imarginright2 = (int)(0.5f + screenWidth/3.7f);
		lpStatus.setMargins(0, Imargintop, Imarginright2, 0);
		progressText.setLayoutParams(lpStatus);
		
	}

	@Override
	protected void onResume() {
		refreshList();
		super.onResume();
	}

	/**
	 * Rebuilds items in three groups, each headed by a separator AppInfo that carries only a title
	 * and a priority level. The dependency and option separators are added only when their lists
	 * are non-empty. totalProgress sums every app weight. completedSize counts the current app as
	 * done and adds each dependency or option whose resolved status is not NOT_INSTALLED.
	 */
	final void refreshList(){		
		items.clear();
		totalProgress=0;
		completedSize=0;
		AppInfo currApp = guideInfo.getCurrApp();
		if(currApp!=null){
			AppInfo separate = new AppInfo();
			separate.setTitle(getResources().getString(R.string.current_app_title));
			separate.setPriority(GuideConstants.LEVEL_0);
			items.add(separate);
			// Weights are numeric strings. Integer.valueOf throws NumberFormatException on a null
			// or non-numeric weight.
			completedSize=Integer.valueOf(currApp.getWeight());
			totalProgress = Integer.valueOf(currApp.getWeight());
			items.add(currApp);
		}
		ArrayList depends = guideInfo.getDepends();
		if(depends!=null&&depends.size()!=0){
			AppInfo separate = new AppInfo();
			separate.setTitle(getResources().getString(R.string.depends_title));
			separate.setPriority(GuideConstants.LEVEL_1);
			items.add(separate);
			for(int i=0;i<depends.size();i++){
				totalProgress+=Integer.valueOf(((AppInfo)depends.get(i)).getWeight());
				items.add(depends.get(i));
				if(!((AppInfo)depends.get(i)).resolveStatus(getPackageManager(), this).equals(GuideConstants.NOT_INSTALLED)){
					completedSize+=Integer.valueOf(((AppInfo)depends.get(i)).getWeight());
				}				
			}
		}

		ArrayList options = guideInfo.getOptions();
		if(options!=null&&options.size()!=0){
			AppInfo separate = new AppInfo();
			separate.setTitle(getResources().getString(R.string.options_title));
			separate.setPriority(GuideConstants.LEVEL_2);
			items.add(separate);
			for(int i=0;i<options.size();i++){
				totalProgress+=Integer.valueOf(((AppInfo)options.get(i)).getWeight());
				items.add(options.get(i));
				if(!((AppInfo)options.get(i)).resolveStatus(getPackageManager(), this).equals(GuideConstants.NOT_INSTALLED)){
					completedSize+=Integer.valueOf(((AppInfo)options.get(i)).getWeight());
				}
				
			}
		}
		//计算各项权重所占总权重的比例
		
		if(items.size()>0){
			// Rewrites each app's weight as its truncated percentage of the total. Separators have
			// a null weight and are skipped. For example, weights 10, 20 and 30 give a total of 60
			// and become 16, 33 and 50.
			for(int i=0;i<items.size();i++){
				AppInfo appTemp = (AppInfo)items.get(i);
				if(totalProgress!=0&&appTemp.getWeight()!=null){
					float temp = (float)Integer.valueOf(appTemp.getWeight())/(float)totalProgress*100;
					appTemp.setWeight(String.valueOf((int)temp));
				}
			}
		}
		// If the current app weighs 10, one installed dependency weighs 20 and the total is 60,
		// the result is 30/60 = 50%. When totalProgress is 0 the division gives NaN, the int cast
		// turns that into 0, and the text shows 0%.
		Float progress=(float)completedSize/(float)totalProgress*100;		
		int intProcess = (int)(0.5f+progress);		
		progressText.setText(String.valueOf(intProcess)+"%");
		
		if(intProcess<30){
			// red below 30%, orange below 60%, green otherwise
			progressColor = 0xffff2121;
		}else if(intProcess<60){
			progressColor = 0xffffa400;
		}else{
			progressColor = 0xff40de5a;
		}
		progressText.setTextColor(progressColor);
		adapter.notifyDataSetChanged();
		// Runs after the adapter is notified, so the height is measured from the refreshed rows.
		setListViewHeight(listView);
	}
	
	@Override
	public void finish() {
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.cancel();
		}
		super.finish();
	}

	
	@Override
	protected void onDestroy() {
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Back opens the target when one is set and otherwise finishes. The event is still passed to
	 * super afterward.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.cancel();
			}
			launchTarget();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * targetClass is resolved inside this app's own package. This activity is not finished when
	 * the target starts.
	 */
	final void launchTarget(){		
		if(targetClass!=null){
			Intent intent = new Intent();
			ComponentName component = new ComponentName(getPackageName(), targetClass);
			intent.setComponent(component);			
			startActivity(intent);	
		}else{
			finish();
		}
	}
	
	/**
	 * Sizes the list so every row shows without scrolling. Each row is measured with unspecified
	 * specs (0, 0) and counts as the larger of its height and the previous row's height. Dividers
	 * and two more copies of the last row's height are then added. For example, rows of 50, 60 and
	 * 40 sum to 50+60+60 = 170, and with zero-height dividers the final height is 170+40+40 = 250.
	 */
	private static void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			 return;
      }
		int	totalHeight = 0;
			int lh=0;
         for (int i = 0; i < listAdapter.getCount(); i++) {
               View listItem = listAdapter.getView(i, null, listView);
               listItem.measure(0, 0);
				int temp = Math.max(lh, listItem.getMeasuredHeight());

              lh = listItem.getMeasuredHeight();

               totalHeight += temp;
         }
         ViewGroup.LayoutParams params = listView.getLayoutParams();
         params.height = totalHeight
                   + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+lh+lh;
         listView.setLayoutParams(params);
	}

	/**
	 * Created during construction, so onCreate can pass it to loadGuide.
	 */
	Handler handler = new GuideHandler(this);
}
