/*
 * Detail screen for one device, found through the "devIdno" extra. A device with devType 1 shows
 * vehicle data: time, mileage, speed with direction, driver, and alarm and status texts. Any other
 * type shows a person's profile. In both branches the fields are filled only when the device has a
 * status, and requestAddress then sends a reverse-geocoding query. VehiDetailAddressListener
 * passes the reply to showAddress, which uses the cached coordinates when the address is empty.
 * The back key and the return button close with a cancelled result, and onDestroy cancels pending
 * requests.
 */
package com.renvonia.gviewerbaidu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvonia.gviewer.DeviceStatusHelper;
import com.renvonia.model.DeviceBase;
import com.renvonia.model.DeviceStatus;
import com.renvonia.net.HttpClient2;
import com.renvonia.util.TimeFormat;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.text.DecimalFormat;
import java.util.Locale;

public class VehiDetailActivity extends Activity {
	private GViewerApp app;
	private ScrollView vehiLayout;
	private ScrollView personLayout;
	/**
	 * Chooses which TextView showAddress writes to: the vehicle address or the person position.
	 */
	private boolean isVehicle;
	/**
	 * The coordinates cached by requestAddress, shown by showAddress when the reply has no
	 * address.
	 */
	private String lastLongitude;
	private String lastLatitude;
	private static final Logger logger = LoggerFactory.getLogger();

	final void closeWithResult() {
		finish();
		setResult(RESULT_CANCELED, null);
	}

	// send address query
	private void requestAddress(DeviceStatus status)
	{
		// No query is sent without valid GPS, so the address field stays as the layout left it.
		if (DeviceStatusHelper.isGpsValid(status.getStatus1())) {
			// With GPS fix on, the map coordinates are used as given; otherwise the raw integers
			// are converted by formatCoordinate.
			if ( this.app.isGpsFix() ) {
				this.lastLongitude = status.getMapJingDu();
				this.lastLatitude = status.getMapWeiDu();
			} else {			
				this.lastLongitude = VehiDetailActivity.formatCoordinate(status
					.getJingDu());
	
				this.lastLatitude = VehiDetailActivity.formatCoordinate(status.getWeiDu());
			}
	
			// The query lists latitude then longitude and adds the default locale as the language.
			String url = "http://maps.google.com/maps/geo?q=" + lastLatitude + ","
					+ lastLongitude + "&output=json&oe=utf8&sensor=true&&hl="
					+ Locale.getDefault();
	
			HttpClient2.send(this, url, null, new VehiDetailAddressListener(this));
		}		
	}
	
	// set label bold
	private void setLabelBold(Integer id) {
		TextView label = (TextView) findViewById(id);
		label.getPaint().setFakeBoldText(true);
	}

	private static String formatCoordinate(Integer v) {
		// Divides by a million and prints up to seven decimals with at least one. For example,
		// 113254321 gives "113.254321", 500000 gives ".5", and -22500000 gives "-22.5".
		Double d = v.doubleValue() / 1000000;
		DecimalFormat formatter = new DecimalFormat(".0######");

		return formatter.format(d);
	}

	// show address, or the coordinates when it is empty
	final void showAddress(String address) {
		// The fallback text lists longitude first, the reverse of the query's order.
		if (address.equals(""))
			address = this.lastLongitude + "," + this.lastLatitude;

		if (this.isVehicle) {
			TextView addrText = (TextView) findViewById(R.id.vehi_detail_address_value);
			addrText.setText(address);
		} else {
			TextView addrText = (TextView) findViewById(R.id.person_position_value);
			addrText.setText(address);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vehi_detail);

		this.app = (GViewerApp) getApplication();

		// / find device
		Intent intent = getIntent();
		String devIdno = intent.getStringExtra("devIdno");
		// The id must match a loaded device, because dev is used below without a null check.
		DeviceBase dev = this.app.findDevice(devIdno);

		// 设置标题
		TextView titleView = (TextView) findViewById(R.id.vehi_detail_textview_title);
		titleView.setText(dev.getUserAccount().getName());

		// / bind controls to layout
		this.vehiLayout = (ScrollView) findViewById(R.id.vehi_detail_layout_vehi);
		this.personLayout = (ScrollView) findViewById(R.id.vehi_detail_layout_person);

		// Only devType 1 counts as a vehicle; every other value shows the person layout.
		if (dev.getDevType().intValue() == 1) {
			this.isVehicle = true;

			this.vehiLayout.setVisibility(View.VISIBLE);

			this.setLabelBold(R.id.vehi_detail_time_label);
			this.setLabelBold(R.id.vehi_detail_licheng_label);
			this.setLabelBold(R.id.vehi_detail_speed_label);
			this.setLabelBold(R.id.vehi_detail_driver_label);
			this.setLabelBold(R.id.vehi_detail_alarm_label);
			this.setLabelBold(R.id.vehi_detail_status_label);
			this.setLabelBold(R.id.vehi_detail_address_label);

			// / 状态信息
			DeviceStatus status = dev.getStatus();
			if (status != null) {

				if (status.getGpsTime() != null) {
					TextView deviceTime = (TextView) findViewById(R.id.vehi_detail_time_value);
					deviceTime.setText(TimeFormat.format(status.getGpsTime()));
				}

				if (status.getLiCheng() != null) {
					TextView mileage = (TextView) findViewById(R.id.vehi_detail_licheng_value);
					mileage.setText(DeviceStatusHelper.getMileageText(this.app, status
							.getLiCheng()));
				}

				if (status.getSpeed() != null) {
					TextView speed = (TextView) findViewById(R.id.vehi_detail_speed_value);
					// Speed is written only with valid GPS; otherwise the field keeps its layout
					// default.
					if (DeviceStatusHelper.isGpsValid(status.getStatus1()))
						speed.setText(DeviceStatusHelper.getSpeedText(this.app, status
								.getSpeed(), status.getStatus1())
								+ " ("
								+ DeviceStatusHelper.getDirectionText(this.app,
										status.getHuangXiang()) + ")");
				}

				TextView driver = (TextView) findViewById(R.id.vehi_detail_driver_value);
				driver.setText(DeviceStatusHelper.getDriverInfo(dev));

				// Returns the alarm text at index 0 and the status text at index 1.
				String[] statusText = DeviceStatusHelper.getStatusDescriptions(
						this.getApplication(), status.getStatus1(),
						status.getStatus2(), status.getParkTime());

				TextView alarmText = (TextView) findViewById(R.id.vehi_detail_alarm_value);
				alarmText.setText(statusText[0]);

				TextView stateText = (TextView) findViewById(R.id.vehi_detail_status_value);
				stateText.setText(statusText[1]);
				
				requestAddress(status);
			}
		} else {
			this.isVehicle = false;
			this.personLayout.setVisibility(View.VISIBLE);

			this.setLabelBold(R.id.person_time_label);
			this.setLabelBold(R.id.person_sex_label);
			this.setLabelBold(R.id.person_tele_label);
			this.setLabelBold(R.id.person_idno_label);
			this.setLabelBold(R.id.person_post_label);
			this.setLabelBold(R.id.person_address_label);
			this.setLabelBold(R.id.person_position_label);
			this.setLabelBold(R.id.person_remark_label);

			DeviceStatus status = dev.getStatus();
			if (status != null) {

				if (status.getGpsTime() != null) {
					TextView deviceTime = (TextView) findViewById(R.id.person_time_value);
					deviceTime.setText(TimeFormat.format(status
							.getGpsTime()));
				}

				if (dev.getUserSex() != null) {
					TextView sex = (TextView) findViewById(R.id.person_sex_value);
					// 1 shows male, and any other non-null value shows female.
					if (dev.getUserSex().intValue() == 1) {
						sex.setText(this.getString(R.string.male));
					} else {
						sex.setText(this.getString(R.string.female));
					}
				}

				if (dev.getSimCard() != null) {
					TextView tele = (TextView) findViewById(R.id.person_tele_value);
					tele.setText(dev.getSimCard());
				}

				if (dev.getUserIDNO() != null) {
					TextView idno = (TextView) findViewById(R.id.person_idno_value);
					idno.setText(dev.getUserIDNO());
				}

				if (dev.getUserPost() != null) {
					TextView post = (TextView) findViewById(R.id.person_post_value);
					// 2 shows the caption text, and any other value shows the member text.
					if (dev.getUserPost().intValue() == 2) {
						post.setText(this.getString(R.string.post_caption));
					} else {
						post.setText(this.getString(R.string.post_member));
					}
				}

				if (dev.getUserAddress() != null) {
					TextView address = (TextView) findViewById(R.id.person_address_value);
					address.setText(dev.getUserAddress());
				}

				// For a person, the reply goes to the position field, not to the home address set
				// above.
				requestAddress(status);

				if (dev.getRemarks() != null) {
					TextView remark = (TextView) findViewById(R.id.person_remark_value);
					remark.setText(dev.getRemarks());
				}
			}
		}

		Button returnButton = (Button) findViewById(R.id.vehi_detail_btn_return);
		returnButton.setOnClickListener(new VehiDetailBackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Cancels requests sent for this activity, such as the address query.
		HttpClient2.cancelTasks(this);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.closeWithResult();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
