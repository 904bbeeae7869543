/*
 * Screen listing the application's devices, with an all/online toggle, a search header and a
 * letter side bar. refreshDeviceList turns GViewerApp's device list into sorted DeviceEntry rows
 * and side-bar letters and hands them to the adapter; the toggle methods set showAll and refresh.
 * The chosen mode is stored in shared preferences on destroy and read back on create. In select
 * mode a return button appears, and selectDevice hands the chosen id back through GViewerApp.
 */
package com.renvonia.gviewerbaidu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvonia.gviewer.DeviceAdapter;
import com.renvonia.gviewer.DeviceComparator;
import com.renvonia.gviewer.DeviceEntry;
import com.renvonia.gviewer.SideBar;
import com.renvonia.model.DeviceBase;
import com.renvonia.model.UserAccountEx;
import com.renvonia.util.PinyinHelper2;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListActivity extends Activity
{
  private static final Logger logger = LoggerFactory.getLogger();
  GViewerApp app;
  private ListView listView;
  private SideBar sideBar;
  private TextView positionText;
  private WindowManager windowManager;
  private FrameLayout listLayout;
  /**
   * Set from the "select" intent extra in onCreate.
   */
  boolean selectMode;
  private boolean mdvrMode;
  boolean onlineMode;
  String selectedDevId;
  SharedPreferences prefs;
  private View headerView;
  DeviceAdapter adapter;
  Button allButton;
  Button onlineButton;
  private Button returnButton;
  /**
   * True lists every device and false only online ones; refreshDeviceList reads it, and the toggle
   * methods act only when it changes.
   */
  private boolean showAll;
  /**
   * At most one popup is kept: showDeviceMenu dismisses the old one first and onDestroy dismisses
   * whatever is left.
   */
  PopupWindow menuPopup;

  /**
   * Builds a full-screen, focusable popup for one device with map, track and cancel buttons, plus
   * a video button only when videoMode is 1. The title becomes the tip text, and each button gets
   * a listener bound to the activity.
   */
  static void showDeviceMenu(DeviceListActivity activity, String title, int videoMode)
  {
    if (activity.menuPopup != null) {
      activity.menuPopup.dismiss();
    }
    View menuView = activity.getLayoutInflater().inflate(R.layout.device_list_menu, null, false);
    activity.menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    // A PopupWindow without a background does not react to outside touches or the back key on
    // older Android releases, so an empty drawable is set.
    activity.menuPopup.setBackgroundDrawable(new BitmapDrawable());
    Button mapButton = (Button) menuView.findViewById(R.id.devlist_menu_map);
    Button videoButton = (Button) menuView.findViewById(R.id.devlist_menu_video);
    Button trackButton = (Button) menuView.findViewById(R.id.devlist_menu_track);
    Button cancelButton = (Button) menuView.findViewById(R.id.devlist_menu_cancel);
    TextView tipText = (TextView) menuView.findViewById(R.id.devlist_menu_tip);
    mapButton.setText(activity.getString(R.string.devlist_menu_map));
    if (videoMode == 1) {
      videoButton.setText(activity.getString(R.string.devlist_menu_video));
    } else {
      videoButton.setVisibility(View.GONE);
    }
    trackButton.setText(activity.getString(R.string.devlist_menu_track));
    cancelButton.setText(activity.getString(R.string.cancel));
    tipText.setText(title);
    mapButton.setOnClickListener(new DeviceListMapClickListener(activity));
    videoButton.setOnClickListener(new DeviceListPlayClickListener(activity));
    trackButton.setOnClickListener(new DeviceListTrackClickListener(activity));
    cancelButton.setOnClickListener(new DeviceListDismissClickListener(activity));
  }

  /**
   * The choice travels in GViewerApp's search text, not in the result intent, which is null.
   */
  static void selectDevice(DeviceListActivity activity, String devId)
  {
    activity.app.setSearchText(devId);
    activity.setResult(RESULT_OK, null);
    activity.finish();
  }

  /**
   * Builds the rows in two passes: the outer loop filters the app's devices into devList, and once
   * that is done the rows are sorted, the side-bar letters are collected and both are handed on.
   */
  private void refreshDeviceList()
  {
    List devList = new ArrayList();
    List sourceList = this.app.getDeviceList();

    for (int i = 0; ; i++) {
      if (i >= sourceList.size()) {
        // charMap serves as a set, so each first letter enters charList once, in sorted order
        // after the '!' top marker. Example: pinyin beijing, baoding, changsha gives !, B, C.
        Map charMap = new HashMap();
        List charList = new ArrayList();
        charList.add(Character.valueOf('!'));
        Collections.sort(devList, new DeviceComparator());

        for (i = 0; ; i++) {
          if (i >= devList.size()) {
            this.sideBar.setItems(charList);
            // updateList replaces both of the adapter's lists, so any search text typed earlier no
            // longer filters the rows.
            this.adapter.updateList(devList);
            return;
          }

          Character key = ((DeviceEntry) devList.get(i)).getPinyin().toUpperCase().charAt(0);
          if(charMap.get(key) == null) {
            charMap.put(key, key);
            charList.add(key);
          }
        }
      }

      DeviceBase device = (DeviceBase) sourceList.get(i);
      boolean shown = true;
      // In mdvrMode, which is set from the isMdvr extra, devices of type 2 are left out.
      if((this.mdvrMode) && (device.getDevType().intValue() == 2))
        shown = false;
      // When showAll is false, only online devices pass.
      if((shown) && (!showAll) && (!device.isOnline()))
        shown = false;
      if(!shown) {
        continue;
      }

      UserAccountEx account = device.getUserAccount();
      String pinyin = PinyinHelper2.toPinyin(account.getName());
      // toPinyin must return a non-empty string, or substring(0, 1) throws. The entry gets the
      // pinyin's upper-cased first letter, the account name, the account id and the full pinyin.
      devList.add(new DeviceEntry(pinyin.substring(0, 1).toUpperCase(), account.getName(), account.getAccount(), pinyin));
    }
  }

  /**
   * Order matters: the side bar and adapter are wired before the stored mode is applied, because
   * showOnlineDevices and showAllDevices call refreshDeviceList, which uses both.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.device_list);

    this.app = ((GViewerApp)getApplication());
    PropertyConfigurator.getConfigurator(this).configure();
    this.prefs = getSharedPreferences("com.babelstart.gviewer", MODE_PRIVATE);
    this.listView = ((ListView)findViewById(R.id.device_listview_device));
    this.sideBar = ((SideBar)findViewById(R.id.device_sidebar_index));
    this.positionText = ((TextView) LayoutInflater.from(this).inflate(R.layout.device_list_position, null));
    this.positionText.setVisibility(View.INVISIBLE);
    this.allButton = ((Button)findViewById(R.id.device_list_btn_all));
    this.onlineButton = ((Button)findViewById(R.id.device_list_btn_online));
    DeviceListToolbarClickListener toolbarClickListener = new DeviceListToolbarClickListener(this);
    this.allButton.setOnClickListener(toolbarClickListener);
    this.onlineButton.setOnClickListener(toolbarClickListener);
    this.returnButton = ((Button)findViewById(R.id.device_list_btn_return));
    this.headerView = LayoutInflater.from(this).inflate(R.layout.device_head, null);
    // The search header is added before setAdapter, which older ListView releases require, and it
    // shifts list positions by one.
    this.listView.addHeaderView(this.headerView);
    ((EditText)this.headerView.findViewById(R.id.device_edittext_search)).addTextChangedListener(new DeviceListSearchWatcher(this));
    this.listLayout = ((FrameLayout)findViewById(R.id.devlist_layout_list));

    // The position hint is added straight to the window as a non-focusable, non-touchable
    // translucent overlay, so it floats above the list without taking touches; the side bar shows
    // letters in it.
    this.windowManager = ((WindowManager)getSystemService(WINDOW_SERVICE));
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
    this.windowManager.addView(this.positionText, params);
    this.sideBar.setHintView(this.positionText);

    Intent intent = getIntent();
    this.selectMode = intent.getBooleanExtra("select", false);

    if(!selectMode) {
      this.returnButton.setVisibility(View.INVISIBLE);
    } else {
      this.returnButton.setOnClickListener(new FinishClickListener(this));
    }

    this.mdvrMode = intent.getBooleanExtra("isMdvr", false);
    this.onlineMode = intent.getBooleanExtra("isOnline", false);

    List devItems = new ArrayList();
    // The list starts empty here; showOnlineDevices or showAllDevices fills it.
    Collections.sort(devItems, new DeviceComparator());
    // The adapter starts on an empty list, which refreshDeviceList replaces.
    this.adapter = new DeviceAdapter(this.app, this, devItems);
    this.listView.setAdapter(this.adapter);

    this.sideBar.setListView(this.listView);
    this.listView.setOnItemClickListener(new DeviceListItemClickListener(this));
    this.listLayout.setVisibility(View.VISIBLE);
    // The stored flag is inverted: a stored true calls showOnlineDevices, which runs only while
    // showAll is true, so setting the field first makes the call take effect.
    this.showAll = prefs.getBoolean("devlist_mode", true);
    if (this.showAll) {
      showOnlineDevices();
    } else {
      showAllDevices();
    }
  }

  /**
   * Switches to the online-only view; calling it again while already in that view does nothing.
   */
  final void showOnlineDevices() {
    if (this.showAll) {
      this.showAll = false;
      refreshDeviceList();
      // The active button gets the night drawable and white text, and the other button gets the
      // plain drawable and black text.
      allButton.setBackgroundResource(R.drawable.btn_top_left);
      onlineButton.setBackgroundResource(R.drawable.btn_top_right_night);
      Resources resources = getBaseContext().getResources();
      ColorStateList white = resources.getColorStateList(R.color.white);
      ColorStateList black = resources.getColorStateList(R.color.black);
      allButton.setTextColor(black);
      onlineButton.setTextColor(white);
    }
  }

  /**
   * Switches to the all-devices view.
   */
  final void showAllDevices() {
    if (!this.showAll) {
      this.showAll = true;
      refreshDeviceList();
      allButton.setBackgroundResource(R.drawable.btn_top_left_night);
      onlineButton.setBackgroundResource(R.drawable.btn_top_right);
      Resources resources = getBaseContext().getResources();
      ColorStateList white = resources.getColorStateList(R.color.white);
      ColorStateList black = resources.getColorStateList(R.color.black);
      allButton.setTextColor(white);
      onlineButton.setTextColor(black);
    }
  }

  protected void onDestroy()
  {
    SharedPreferences.Editor editor = this.prefs.edit();
    // The saved value is the inverse of showAll, which matches how onCreate reads it back.
    editor.putBoolean("devlist_mode", !this.showAll);
    editor.commit();
    // The hint view was added to the window manager directly, so it must be removed here or the
    // window would leak.
    this.windowManager.removeView(this.positionText);
    if(this.menuPopup != null) {
      this.menuPopup.dismiss();
    }
    super.onDestroy();
  }
}
