/*
 * Hosts four tabs (device list, monitor, video preview and settings), each backed by an activity
 * intent kept in tabIntents so a devIdno extra can be added before switching to that tab. onCreate
 * registers the activity with the application object, initialises NetClient and points it at the
 * directory server. It sets the LAN flag by checking whether the server URL contains the LAN IP.
 * onDestroy uninitialises NetClient, and the back key opens an exit confirmation instead of
 * leaving.
 */
package com.renvonia.gviewerbaidu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.renvonia.gviewer.NetClient;

public class MainActivity extends TabActivity {
	private static String TAB_TERMINAL = "terminal";
	private static String TAB_MONITOR = "monitor";
	private static String TAB_VIDEO = "video";
	private static String TAB_SETTING = "setting";
	private TabHost tabHost; 
	private TabWidget tabWidget;
	private GViewerApp app;
	private Dialog exitDialog;
	private Intent[] tabIntents = new Intent[4];
	
	private void addTab(TabWidget tabWidget, int labelResId, int drawableId, String tag, Intent intent) {
		// The indicator is inflated against tabWidget without being attached to it, and the layout
		// must have the icon as child 0 and the label as child 1.
		RelativeLayout tabIndicator = (RelativeLayout)(LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabWidget, false));
		
		TextView label = (TextView)tabIndicator.getChildAt(1);
		label.setText(labelResId);//设置标签
		
		ImageView icon = (ImageView)tabIndicator.getChildAt(0);
		icon.setBackgroundResource(drawableId);//设置图标
		
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabIndicator);
		tabSpec.setContent(intent);
		tabHost.addTab(tabSpec);
	}
	
	private void showExitDialog() {
		// Dismisses any earlier dialog first, so only one is showing at a time.
		if (exitDialog!=null) {
			exitDialog.dismiss();
		}
		exitDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.exit_title)
		.setMessage(R.string.exit_tip)
		.setPositiveButton(getString(android.R.string.ok), new QuitClickListener(this))
		.setNegativeButton(getString(R.string.cancel), null)
		.create();
		
		exitDialog.show();
	}
	
	public final void quit() {
		this.finish();
	}
	
	/**
	 * Puts the idno on the stored monitor intent at index 1 and then switches to that tab;
	 * MonitorActivity looks for this extra in onCreate and onResume.
	 */
	public final void showMonitorTab(String devIdno) {
		tabIntents[1].putExtra("devIdno", devIdno);
		tabHost.setCurrentTab(1);
	}
	
	public final void showPreviewTab(String devIdno) {
		tabIntents[2].putExtra("devIdno", devIdno);
		tabHost.setCurrentTab(2);
 	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		// Back is handled on key release and returns true, so the event goes no further; every
		// other key takes the normal dispatch path.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			showExitDialog();
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		app = (GViewerApp)getApplication();
		app.setMainActivity(this);
		
		tabHost = getTabHost();
		tabWidget = getTabWidget();
		tabHost.setup();
		
		NetClient.Initialize();
		
		// The flag passed on is 1 when the server URL text contains the LAN IP, and 0 otherwise.
		boolean onLan = app.getServerUrl().indexOf(app.getServerLanIp()) != -1;
		NetClient.SetDirSvr(app.getServerIp(), app.getServerLanIp(), app.getServerPort(), onLan ? 1:0);
		
		// Finds the tab widget as the second child of the host's first LinearLayout, which depends
		// on the structure of the main layout.
		LinearLayout widget = (LinearLayout)tabHost.getChildAt(0);
		TabWidget indicatorWidget = (TabWidget)widget.getChildAt(1);
		
		tabIntents[0] = new Intent(this, DeviceListActivity.class); 
		addTab(indicatorWidget, R.string.toolbar_terminal, R.drawable.toolbar_select_device, TAB_TERMINAL, tabIntents[0]);
		
		tabIntents[1] = new Intent(this, MonitorActivity.class);
		addTab(indicatorWidget, R.string.toolbar_monitor, R.drawable.toolbar_select_monitor, TAB_MONITOR, tabIntents[1]);
		
		tabIntents[2] = new Intent(this, PreviewActivity.class);
		addTab(indicatorWidget, R.string.toolbar_video, R.drawable.toolbar_select_video, TAB_VIDEO, tabIntents[2]);
		
		tabIntents[3] = new Intent(this, SettingActivity.class);
		addTab(indicatorWidget, R.string.toolbar_setting, R.drawable.toolbar_select_more, TAB_SETTING, tabIntents[3]);
		
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		tabHost.setCurrentTab(0);
	}

	@Override
	protected void onDestroy() {
		if (exitDialog!=null) {
			exitDialog.dismiss();
		}
		NetClient.UnInitialize();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// A back key-down reaches here through super.dispatchKeyEvent. showExitDialog replaces any
		// open dialog, so the key-up that follows does not stack a second one.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			ret = super.onKeyDown(keyCode, event);
		} else {
			showExitDialog();
		}
		return ret;
	}

}
