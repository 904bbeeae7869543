/*
 * Shows one device at a time on a Baidu map: a marker, a popup with name, status and video link,
 * and a bar with the device name and GPS time, with prev/next buttons cycling through the
 * application's device list. When there are devices, onCreate picks the first one to show and
 * schedules RefreshTimerTask every refreshInterval milliseconds. requestDeviceStatus posts either
 * the selected idno or, once pollCountdown is no longer positive, all idnos, and records which in
 * allDevicesMode. restartFlash resets timerValue to flashInterval and, in all-devices mode, resets
 * pollCountdown. Zoom level and flash interval live in shared preferences, and the map manager is
 * started on resume and stopped on pause.
 */
package com.renvonia.gviewerbaidu;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonia.model.DeviceBase;
import com.renvonia.model.DeviceStatus;
import com.renvonia.gviewer.DeviceStatusHelper;
import com.renvonia.gviewer.ItemOverlay;
import com.renvonia.net.HttpClient2;
import com.renvonia.util.TimeFormat;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MapView.LayoutParams;
import com.baidu.mapapi.OverlayItem;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorActivity extends MapActivity {

	/**
	 * Static, so the handler made by the latest onCreate replaces any earlier one.
	 */
	static Handler refreshHandler;
	
	AlertDialog intervalDialog;
	private Button satelliteButton;
	MapView mapView;
	MapController mapController;
	Integer zoomLevel;
	Button zoomUpButton;
	private Button zoomDownButton;
	Button prevDeviceButton;
	Button nextDeviceButton;
	private LinearLayout devInfoLayout;
	private Button deviceListButton;
	private TextView devNameText;
	private TextView gpsTimeText;
	Integer timerValue;
	private Timer timer;
	/**
	 * Timer period in milliseconds: the first run comes after 1000 ms and then every 1000 ms.
	 */
	private int refreshInterval = 1000;
	private ItemOverlay deviceOverlay;
	boolean paused = false;
	/**
	 * Index into devices; it stays -1 until selectDevice picks one.
	 */
	int selectedIndex = -1;
	List devices;
	boolean allDevicesMode;
	TextView flashText;
	private Button flashSpeedButton;
	Integer flashInterval;
	boolean flashPending;
	/**
	 * In milliseconds: 300 * 1000, five minutes, is set in onCreate and by restartFlash in
	 * all-devices mode, and all devices are requested once it reaches zero or below.
	 */
	Integer pollCountdown;
	
	private View popupView;
	private TextView popupName ;
	private LinearLayout popupStatusLayout;
	private TextView popupStatus;
	Button popupDetailButton;
	TextView popupVideo;
	TextView popupTrack;
	
	TextView timerText;
	SharedPreferences prefs;
	static final Logger logger = LoggerFactory.getLogger();
	GViewerApp app;
	
	/**
	 * Request code 2, with the select extra set to true.
	 */
	static void openDeviceList(MonitorActivity activity) {
		Intent intent = new Intent();
		intent.putExtra("select", true);
		intent.setClass(activity, DeviceListActivity.class);
		activity.startActivityForResult(intent, 2);
	}
	
	static void showIntervalDialog(MonitorActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.map_select_flash_interval);
		// Values in seconds that match the labels below index by index, e.g. 120 is shown as 2
		// minutes. A stored value not in this list leaves the first choice, 10 seconds, checked.
		int[] intervals = {10, 30, 60, 120, 180, 300};
		int checked = 0;
		for (int i=0; i<intervals.length; ++i) {
			if (intervals[i] == activity.flashInterval.intValue()) {
				checked = i;
				break;
			}
		}
		builder.setSingleChoiceItems(new String[] {
				"10" + activity.getString(R.string.second),
				"30" + activity.getString(R.string.second),
				"1" + activity.getString(R.string.minute),
				"2" + activity.getString(R.string.minute),
				"3" + activity.getString(R.string.minute),
				"5" + activity.getString(R.string.minute)}, checked,
				new IntervalChoiceListener(activity, intervals));
		activity.intervalDialog = builder.create();
		activity.intervalDialog.show();
	}
	
	/**
	 * A new index redraws the marker and the popup; the same index or -1 only reshows the popup
	 * for the current marker.
	 */
	private void selectDevice(int idx) {
		if (idx!=-1) {
			if (selectedIndex!=idx) {
				selectedIndex = idx;
				showSelectedDevice();
			} 
			else {
				updateSelectedMarker();
			}
		} else {
			updateSelectedMarker();
		}
	}
	
	static void showItemPopup(MonitorActivity activity, OverlayItem item) {
		activity.showPopup(item);
	}
	
	/**
	 * The item's snippet holds the device idno used to look the device up. The popup is hidden,
	 * moved to the item's point and refilled before it is shown again and the map is centred
	 * there; null just hides it.
	 */
	private void showPopup(OverlayItem item) {
		if (item!=null) {
			popupView.setVisibility(View.GONE);
			LayoutParams params = (LayoutParams)popupView.getLayoutParams();
			params.point = item.getPoint();            
            popupName.setText(item.getTitle());
            DeviceBase dev = app.findDevice(item.getSnippet());
            String statusText = DeviceStatusHelper.getStatusText(app, dev.getStatus(), dev.getDevType());
            popupStatus.setText(statusText);
            
            if (dev.hasVideo()) {
            	popupVideo.setVisibility(View.VISIBLE);
            } else {
            	popupVideo.setVisibility(View.GONE);
            }
            
            
            mapView.updateViewLayout(popupView, params);
            popupView.setVisibility(View.VISIBLE);
            mapController.setCenter(item.getPoint());
		} else {
			popupView.setVisibility(View.GONE);
		}
	}

	/**
	 * The extra is removed once it has been read, so a later onResume does not act on the same
	 * idno again; returns "" when the extra is absent.
	 */
	private String readDevIdnoExtra() {
		Intent intent = getIntent();
		String idno = "";
		if (intent.hasExtra("devIdno")) {
			idno = intent.getStringExtra("devIdno");
			intent.removeExtra("devIdno");
		}
		
		return idno;
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	/**
	 * Clears the overlay and adds a marker only when the status carries a valid GPS flag; the
	 * overlay and its focus listener are created the first time one is needed.
	 */
	final void showSelectedDevice() {
		DeviceBase dev = (DeviceBase)devices.get(selectedIndex);
		DeviceStatus status = dev.getStatus();
		devNameText.setText(dev.getUserAccount().getName());
		
		if (deviceOverlay!=null) {
			deviceOverlay.clearItems();
		}
		
		if (status!=null && DeviceStatusHelper.isGpsValid(status.getStatus1())) {
			
			if (deviceOverlay==null) {
				
				Drawable marker = getResources().getDrawable(R.drawable.device_1_alarm_1);
				deviceOverlay = new ItemOverlay(marker); 
				mapView.getOverlays().add(deviceOverlay);
				deviceOverlay.setOnFocusChangeListener(new OverlayFocusListener(this));
			} 

			// The position depends on the application's GPS fix setting that LoginActivity loaded.
			GeoPoint point = DeviceStatusHelper.toGeoPoint(app.isGpsFix(), status);
			OverlayItem item = new OverlayItem(
					point, 
					dev.getUserAccount().getName(), 
					dev.getIdno());
			
			Integer imageResource = DeviceStatusHelper.getIconResource(
					 getApplication(), 
					 status, 
					 dev.getIcon(),
					 true);
			
			Drawable drawable = getResources().getDrawable(imageResource);
			// Bounds are set to the drawable's intrinsic size before centerBound recentres it on
			// the point.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			item.setMarker(ItemOverlay.centerBound(drawable));
			deviceOverlay.addItem(item);
			
			showPopup(item);
			
			gpsTimeText.setText(TimeFormat.format(dev.getStatus().getGpsTime()));
		} else {
			gpsTimeText.setText(R.string.gpsUnvalid);
			showPopup(null);
		}
	}

	private void updateSelectedMarker() {
		if (selectedIndex!=-1 ) {
			DeviceBase dev = (DeviceBase)devices.get(selectedIndex);
		
			if (deviceOverlay!=null) {
				OverlayItem item = deviceOverlay.findItemBySnippet(dev.getIdno());
            	showPopup(item);
			}
		}
	}
	
	/**
	 * Does nothing beyond clearing the field when no timer exists, so it can run before each new
	 * schedule.
	 */
	private void cancelTimer() {
		if (timer!=null) {			
			timer.cancel();
		}
		
		timer = null;
	}

	/**
	 * Single-device mode leaves the current pollCountdown as it is; only all-devices mode restarts
	 * it.
	 */
	final void restartFlash() {
		flashPending = false;
		timerValue = flashInterval;
		updateTimerText();
		flashText.setText(R.string.map_flash);
		
		if (allDevicesMode) {
			pollCountdown = 300 * 1000;
		}
	}

	static void markFlashPending(MonitorActivity activity) {
		activity.flashPending = true;
	}

	final void updateTimerText() {
		timerText.setText(timerValue + " ");
	}

	// Requests the status of the selected device, or of all devices once the poll countdown has run out
	static void requestDeviceStatus(MonitorActivity activity) {
		String url = activity.app.getServerUrl() + "PositionAction_status.action?toMap=2";
		UrlEncodedFormEntity entity;
		try {
			JSONObject json = new JSONObject();
			// A positive countdown asks for the selected device only; otherwise it uses
			// app.getDevIdnos, and allDevicesMode records the choice for restartFlash.
			if (activity.pollCountdown.intValue() > 0) {
				json.put("devIdnos", ((DeviceBase)activity.devices.get(activity.selectedIndex)).getIdno());
				activity.allDevicesMode = false;
			} else {
				json.put("devIdnos", activity.app.getDevIdnos());
				activity.allDevicesMode = true;
			}
			List params = new ArrayList();
			params.add(new BasicNameValuePair("json", json.toString()));
			// Sent as one form field named json, UTF-8 encoded, e.g. json={"devIdnos":"123"}.
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (JSONException ex) {
			logger.trace("requestDeviceStatus JSONException " + ex.getMessage());
			// After either exception the request is still sent, with a null entity.
			entity = null;
		} catch (UnsupportedEncodingException ex) {
			logger.trace("requestDeviceStatus UnsupportedEncodingException " + ex.getMessage());
			entity = null;
		}
		HttpClient2.send(activity, url, entity, new StatusResponseHandler(activity));
	}

	final String getSelectedIdno() {
		DeviceBase dev = (DeviceBase)devices.get(selectedIndex);
		return dev.getIdno();
	}
	
	static void selectPrevDevice(MonitorActivity activity) {
		if (activity.devices.size() > 0) {
			// Wraps around: index 0, or -1 before any selection, moves to the last device.
			int idx = activity.selectedIndex - 1;
			activity.selectDevice(idx < 0 ? activity.devices.size() - 1 : idx);
		}
	}
	
	static void selectNextDevice(MonitorActivity activity) {
		if (activity.devices.size() > 0) {
			// Moving past the last device wraps to 0, e.g. with 3 devices index 2 goes to 0.
			int idx = activity.selectedIndex + 1;
			activity.selectDevice(idx >= activity.devices.size() ? 0 : idx);
		}
	}
	
	static void openVehicleDetail(MonitorActivity activity) {
		Intent intent = new Intent();
		// Opens the detail screen for the selected device with request code 0.
		intent.putExtra("devIdno", activity.getSelectedIdno());
		intent.setClass(activity, VehiDetailActivity.class);
		activity.startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        PropertyConfigurator.getConfigurator(this).configure();
        prefs = getSharedPreferences("com.babelstart.gviewer", MODE_PRIVATE);
        
       
        app = (GViewerApp)getApplication();
        devices = app.getDeviceList();
        
        // The map manager lives on the application object, so it is created and initialised once
        // and reused by later instances.
        if (app.mapManager==null){
        	app.mapManager = new BMapManager(getApplication());
            app.mapManager.init(app.mapKey, null); 
        }
        
        app.mapManager.start();
        super.initMapActivity(app.mapManager);
        
        
        mapView = (MapView)super.findViewById(R.id.map_google);
        mapController = mapView.getController();

        // Starting centre with zoom 12; the stored zoom_level, default 6, replaces this zoom a few
        // lines further down.
        GeoPoint point = new GeoPoint(39915000, 116404000);

        if (mapController != null) {
        	mapController.setCenter(point);
        	mapController.setZoom(12);
        }
        
	    zoomUpButton = (Button)findViewById(R.id.map_btn_zoom_up);
		zoomDownButton = (Button)findViewById(R.id.map_btn_zoom_down);
		ZoomClickListener zoomClickListener = new ZoomClickListener(this);
		zoomUpButton.setOnClickListener(zoomClickListener);
		zoomDownButton.setOnClickListener(zoomClickListener);
		
        satelliteButton = (Button)findViewById(R.id.map_btn_satemode);
        satelliteButton.setOnClickListener(new SatelliteClickListener(this));
		
        prevDeviceButton = (Button)findViewById(R.id.map_btn_prev_device);
	    nextDeviceButton = (Button)findViewById(R.id.map_btn_next_device);
	    DeviceSwitchClickListener listener = new DeviceSwitchClickListener(this);
	    prevDeviceButton.setOnClickListener(listener);
	    nextDeviceButton.setOnClickListener(listener);

        zoomLevel = prefs.getInt("zoom_level", 6);
        if (mapController != null) {
        	mapController.setZoom(zoomLevel);
        }
        
        devInfoLayout = (LinearLayout)findViewById(R.id.map_layout_dev_info);
        deviceListButton = (Button)findViewById(R.id.map_button_devlist);
        deviceListButton.setOnClickListener(new DeviceListButtonClickListener(this));
        
        devNameText = (TextView)findViewById(R.id.map_text_dev_name);
        devNameText.setOnClickListener(new DevNameClickListener(this));
        
        gpsTimeText = (TextView)findViewById(R.id.map_text_gps_time);
        timerText = (TextView)findViewById(R.id.map_text_timer);
        
        flashText = (TextView)findViewById(R.id.map_text_flash);
        flashSpeedButton = (Button)findViewById(R.id.map_btn_flash_speed);
        flashSpeedButton.setOnClickListener(new FlashSpeedClickListener(this));
	    flashText.setText(R.string.map_flash);
	    
	    // The popup view is added to the map once, aligned bottom-centre, and stays hidden until
	    // showPopup places it.
	    popupView = super.getLayoutInflater().inflate(R.layout.map_popup, null);
	    mapView.addView(popupView, new LayoutParams(
                 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 
                 null, LayoutParams.BOTTOM_CENTER));
	    popupView.setVisibility(View.GONE);
	    popupName = (TextView)popupView.findViewById(R.id.map_popup_textview_name);
	    popupStatusLayout = (LinearLayout)popupView.findViewById(R.id.map_popup_layout_status);
	    popupStatus = (TextView)popupView.findViewById(R.id.map_popup_textview_status_value);
	    popupDetailButton = (Button)popupView.findViewById(R.id.map_popup_btn_detail);
	    popupVideo = (TextView)popupView.findViewById(R.id.map_popup_textview_video);
	    popupTrack = (TextView)popupView.findViewById(R.id.map_popup_textview_track);
	    PopupClickListener popupListener = new PopupClickListener(this);
	    popupDetailButton.setOnClickListener(popupListener);
	    popupVideo.setOnClickListener(popupListener);
	    popupTrack.setOnClickListener(popupListener);
	    
	    flashInterval = prefs.getInt("flash_interval", 30);
        
	    // The device info bar is shown only when the list has devices.
	    if (devices.size() > 0) {
	    	devInfoLayout.setVisibility(View.VISIBLE);
	    } else {
	    	devInfoLayout.setVisibility(View.GONE);
	    }
	    
		if (devices.size() > 0) {
			int idx = -1;
			int firstDevIndex = -1;
			
			// Selection order: the devIdno extra if it names a listed device, then the first
			// alarming device, then the first online one, then index 0. E.g. with devices
			// [offline, online, alarming] and no extra, index 2 is chosen; with none alarming,
			// index 1.
			String devIdnoExtra = readDevIdnoExtra();
			if (!devIdnoExtra.equals("")) {
				for (int i=0, length=devices.size(); i<length; ++i) {
					DeviceBase dev = (DeviceBase)devices.get(i);
					String idno = dev.getIdno();
					if (idno.equals(devIdnoExtra)) {
						idx = i;
						break;
					}
				}
			}
			
			if (idx == -1) {
				for (int i=0, length=devices.size(); i<length; ++i) {
					DeviceBase dev = (DeviceBase)devices.get(i);
					if  (DeviceStatusHelper.isAlarming(dev)) {
						idx = i;
						break;
					}
					
					if (firstDevIndex == -1 && DeviceStatusHelper.isOnline(dev)) {
						firstDevIndex = i;
					}
				}
				
				if (idx == -1) {
					idx = firstDevIndex != -1 ? firstDevIndex:0;
				}
			}
			selectDevice(idx);
			
			// Refreshing starts in single-device mode with a five-minute countdown, and an empty
			// device list never reaches this block, so no timer runs.
			allDevicesMode = false;
			pollCountdown = 300 * 1000;
			restartFlash();
			refreshHandler = new RefreshHandler(this);
			// Any earlier timer is cancelled first so two do not run at once.
			cancelTimer();
			timer = new Timer();
			timer.schedule(new RefreshTimerTask(this), refreshInterval, refreshInterval);
		} 
    }

    @Override
    protected void onDestroy() {
		if (intervalDialog!=null) {
			intervalDialog.dismiss();
		}
		
		// Cancels the HttpClient2 tasks registered for this activity, then stops the refresh
		// timer.
		HttpClient2.cancelTasks(this);

		cancelTimer();
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
    	// Stopping the shared map manager here matches the start call in onResume.
    	if (app.mapManager!=null) {
			app.mapManager.stop();
	    }
		super.onPause();
	}

	@Override
	protected void onResume() {
		
    	if (app.mapManager!=null) {
			app.mapManager.start();
	    }
    	// An extra left by MainActivity.showMonitorTab comes first; otherwise the app's search
    	// text is used once and then cleared. An idno that is not in the list leaves the selection
    	// unchanged.
    	String idno = readDevIdnoExtra();
		if (idno.equals("")) {
			idno = app.getSearchText();
			app.setSearchText("");
		}

    	if (!idno.equals("")) {
    		int idx = -1;
			for (int i=0, len=devices.size(); i<len; ++i) { 
				DeviceBase dev = (DeviceBase)devices.get(i);
				if (dev.getIdno().equals(idno)) {
					idx = i;
					break;
				}
			}
			if (idx!=-1) {
				selectDevice(idx);
			}
    	}
    	
    	super.onResume();
	}

	@Override
	protected void onStop() {
		
		SharedPreferences.Editor editor = prefs.edit();
		// Saves the current zoom so the next onCreate restores it.
		editor.putInt("zoom_level", mapView.getZoomLevel());
		editor.commit();
		
		super.onStop();
	}
}
