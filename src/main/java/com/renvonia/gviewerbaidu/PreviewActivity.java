/*
 * Live-preview screen that plays a device's video in a VideoGroupLayout and connects a toolbar and
 * a pad of PTZ buttons to listeners created in onCreate. onResume picks the device to show from
 * the "devIdno" intent extra, or else from the app's search text, and clears whichever it used. A
 * different device stops playback and is rebound before play starts. PTZ commands pass two gates:
 * the selected view must be playing, and the user must hold privilege "626". Refusal toasts share
 * lastToastTime, so together they appear at most once every three seconds. onPause and onResume
 * pause and resume the group's loop, and onDestroy stops all playback.
 */
package com.renvonia.gviewerbaidu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvonia.gviewer.VideoGroupLayout;
import com.renvonia.model.DeviceBase;

public class PreviewActivity extends Activity {
	private GViewerApp app;
	private TextView titleView;
	private Button devListButton;
	VideoGroupLayout videoGroup;
	/**
	 * An empty string means no device is bound yet; onResume compares against this to choose
	 * between rebinding and replaying the same device.
	 */
	String currentDevIdno = "";
	ImageView stopButton;
	ImageView soundButton;
	ImageView captureButton;
	ImageView recordButton;
	ImageView ptzButton;
	private PreviewToolbarClickListener toolbarListener;

	LinearLayout ptzRow1;
	LinearLayout ptzRow2;
	private PtzTouchListener ptzTouchListener;

	ImageView ptzUp;
	ImageView ptzDown;
	ImageView ptzLeft;
	ImageView ptzRight;
	ImageView ptzZoomIn;
	ImageView ptzZoomOut;
	ImageView ptzNear;
	ImageView ptzFar;
	ImageView ptzCircleAdd;
	ImageView ptzCircleReduce;

	boolean ptzShown = false;

	/**
	 * Starts three seconds in the past so the first refusal toast shows at once: at creation, now
	 * minus (now - 3000) = 3000, which passes the >= 3000 test.
	 */
	private long lastToastTime = System.currentTimeMillis() - 3000;

	// open the device list to select an online MDVR device
	static void showDeviceList(PreviewActivity activity) {
		Intent intent = new Intent();
		intent.putExtra("select", true);
		intent.putExtra("isMdvr", true);
		intent.putExtra("isOnline", true);
		intent.setClass(activity, DeviceListActivity.class);
		// Request code 1 tags the returned device selection.
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * Redraws the toolbar from the group's current state, so call it after any play, record or
	 * listen change. The stop icon appears only while all views play, and the normal record icon
	 * only while all views record.
	 */
	public final void updateToolbarIcons() {
		if (videoGroup.isAllPlaying()) {
			this.stopButton.setImageResource(R.drawable.preview_toolbar_stop);
		} else {
			this.stopButton.setImageResource(R.drawable.preview_toolbar_play);
		}

		// 是否全在录像
		if (this.videoGroup.isAllRecording()) {
			this.recordButton
					.setImageResource(R.drawable.preview_toolbar_record_normal);
		} else {
			this.recordButton
					.setImageResource(R.drawable.preview_toolbar_record_unuse);
		}

		// 是否在录音
		if (this.videoGroup.isListening()) {
			this.soundButton.setImageResource(R.drawable.preview_toolbar_soundopen);
		} else {
			this.soundButton.setImageResource(R.drawable.preview_toolbar_soundclose);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.preview);

		app = (GViewerApp) getApplication();

		titleView = (TextView) findViewById(R.id.preview_textview_title);
		videoGroup = (VideoGroupLayout) findViewById(R.id.preview_videogroup);
		// The app and the activity must be set on the group here, before onResume binds a device
		// and starts playback.
		videoGroup.setApp(app);
		videoGroup.setActivity(this);

		this.devListButton = (Button) findViewById(R.id.preview_button_devlist);
		this.devListButton.setOnClickListener(new PreviewActionClickListener(this));

		// toolbar
		this.stopButton = (ImageView) findViewById(R.id.preview_toolbar_stop1);
		this.soundButton = (ImageView) findViewById(R.id.preview_toolbar_sound2);
		this.captureButton = (ImageView) findViewById(R.id.preview_toolbar_capture1);
		this.recordButton = (ImageView) findViewById(R.id.preview_toolbar_record1);
		this.ptzButton = (ImageView) findViewById(R.id.preview_toolbar_ptz1);

		// The sound icon starts as closed until updateToolbarIcons redraws it from the listening
		// state.
		this.soundButton.setImageResource(R.drawable.preview_toolbar_soundclose);
		// One listener serves all five toolbar buttons and must tell them apart by the clicked
		// view.
		this.toolbarListener = new PreviewToolbarClickListener(this);
		this.ptzButton.setOnClickListener(this.toolbarListener);
		this.soundButton.setOnClickListener(this.toolbarListener);
		this.recordButton.setOnClickListener(this.toolbarListener);
		this.stopButton.setOnClickListener(this.toolbarListener);
		this.captureButton.setOnClickListener(this.toolbarListener);

		// ptz action view
		this.ptzRow1 = (LinearLayout) findViewById(R.id.videoPtzRow1);
		this.ptzRow2 = (LinearLayout) findViewById(R.id.videoPtzRow2);

		this.ptzUp = (ImageView) findViewById(R.id.preview_ptz_up);
		this.ptzDown = (ImageView) findViewById(R.id.preview_ptz_down);
		this.ptzLeft = (ImageView) findViewById(R.id.preview_ptz_left);
		this.ptzRight = (ImageView) findViewById(R.id.preview_ptz_right);

		this.ptzZoomIn = (ImageView) findViewById(R.id.preview_ptz_zoomIn);
		this.ptzZoomOut = (ImageView) findViewById(R.id.preview_ptz_zoomOut);
		this.ptzNear = (ImageView) findViewById(R.id.preview_ptz_near);
		this.ptzFar = (ImageView) findViewById(R.id.preview_ptz_far);

		// PTZ add circle
		this.ptzCircleAdd = (ImageView) findViewById(R.id.preview_ptz_circleAdd);
		this.ptzCircleReduce = (ImageView) findViewById(R.id.preview_ptz_circleReduce);

		// One touch listener serves all ten PTZ buttons; touch events give it both the press and
		// the release.
		this.ptzTouchListener = new PtzTouchListener(this);
		this.ptzUp.setOnTouchListener(this.ptzTouchListener);
		this.ptzDown.setOnTouchListener(this.ptzTouchListener);

		this.ptzLeft.setOnTouchListener(this.ptzTouchListener);
		this.ptzRight.setOnTouchListener(this.ptzTouchListener);

		this.ptzZoomIn.setOnTouchListener(this.ptzTouchListener);
		this.ptzZoomOut.setOnTouchListener(this.ptzTouchListener);

		this.ptzNear.setOnTouchListener(this.ptzTouchListener);
		this.ptzFar.setOnTouchListener(this.ptzTouchListener);

		this.ptzCircleAdd.setOnTouchListener(this.ptzTouchListener);
		this.ptzCircleReduce.setOnTouchListener(this.ptzTouchListener);
	}

	@Override
	protected void onDestroy() {
		// Stops every stream before the activity is torn down.
		this.videoGroup.stopAll();

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The loop is paused while the screen is hidden and restarted at the end of onResume.
		this.videoGroup.pauseLoop();

		super.onPause();
	}

	protected final void sendPtzCommand(int command) {

		// selected video is playing, may send ptz command
		if (!this.videoGroup.isSelectedPlaying()) {
			if (System.currentTimeMillis() - lastToastTime >= 3000) {
				Toast.makeText(getApplicationContext(),
						getText(R.string.preview_focus_not_viewing_tip),
						Toast.LENGTH_SHORT).show();
				lastToastTime = System.currentTimeMillis();
			}

			return;
		}

		// 判断当前用户是否有权限
		if (this.checkPrivilege()) {
			this.videoGroup.sendPtzControl(command);
		}

	}

	/**
	 * Returns false when the app does not allow privilege "626". Its toast shares lastToastTime
	 * with sendPtzCommand, so a burst of refused presses shows one message per three seconds.
	 */
	protected final boolean checkPrivilege() {
		boolean allowed = true;
		if (!this.app.isAllowed("626")) {
			if (System.currentTimeMillis() - lastToastTime >= 3000) {
				Toast.makeText(getApplicationContext(), getText(R.string.no_privi),
						Toast.LENGTH_SHORT).show();
				lastToastTime = System.currentTimeMillis();
			}
			allowed = false;
		}
		return allowed;
	}

	@Override
	protected void onResume() {
		String devidno = "";

		Intent intent = getIntent();

		if (intent.hasExtra("devIdno")) {
			devidno = intent.getStringExtra("devIdno");
			// Removing the extra stops a later resume of the same intent from replaying this
			// device request.
			intent.removeExtra("devIdno");
		}

		// Falls back to the app's search text and clears it, so each search value is used only
		// once.
		if (devidno.equals("")) {
			devidno = app.getSearchText();
			app.setSearchText("");
		}

		if (!devidno.equals("")) {
			// 不同设备
			if (!devidno.equals(this.currentDevIdno)) {
				// If findDevice returns null, nothing changes and currentDevIdno keeps the old
				// device.
				DeviceBase device = this.app.findDevice(devidno);
				if (device != null) {
					// Playback is stopped before rebinding, so streams of the old device do not
					// keep running.
					this.videoGroup.stopAll();

					this.titleView.setText(device.getUserAccount().getName());
					this.videoGroup.bindDevice(device);
					this.currentDevIdno = devidno;

					if (!device.isOnline()) {
						Toast
								.makeText(getApplicationContext(),
										getText(R.string.preview_offline_tip),
										Toast.LENGTH_SHORT).show();
					} else {
						// An offline device is bound and titled but not played; only an online one
						// gets togglePlayAll.
						this.videoGroup.togglePlayAll();
					}
				}
			}
			// 同一设备
			else {
				// For the same device the binding stays in place, and only the online check and
				// togglePlayAll run again.
				DeviceBase device = this.app.findDevice(devidno);
				if (device != null) {
					if (!device.isOnline()) {
						Toast
								.makeText(getApplicationContext(),
										getText(R.string.preview_offline_tip),
										Toast.LENGTH_SHORT).show();
					} else {
						this.videoGroup.togglePlayAll();
					}
				}
			}
		}

		// Runs on every resume, whether or not a device was found.
		this.videoGroup.resumeLoop();

		super.onResume();
	}

}
