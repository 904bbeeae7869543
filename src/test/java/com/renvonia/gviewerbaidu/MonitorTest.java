/*
 * Robolectric tests for the monitor tab inside MainActivity and for the vehicle detail screen, run
 * against the platform server that Host provides. Each test logs in through Host, reaches a
 * MonitorActivity or VehiDetailActivity, and checks its shown text, map state, preferences and
 * started intents. Some tests first edit a record in Host.server so that the next login or status
 * poll returns the new value. The field main is set by the login helper, and later tab switches in
 * the same test rely on it.
 */
package com.renvonia.gviewerbaidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.renvonia.host.Host;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
	/**
	 * The rule runs around each test method, so each test starts a fresh login against the server
	 * records that it may edit through Host.server.
	 */
	@Rule
	public final ExternalResource platform = Host.serverRule();
	private final GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();
	/**
	 * This is null until monitor() runs. Tests that switch tabs afterwards reuse the same
	 * MainActivity.
	 */
	private MainActivity main;

	/**
	 * A null idno only selects tab 1, so the monitor picks its own device. Otherwise
	 * showMonitorTab hands it one. Either way, the tab's current activity must then be the monitor
	 * for the cast to hold.
	 */
	private MonitorActivity monitor(String devIdno) {
		main = Host.login("admin", "000000");
		if (devIdno == null)
			main.getTabHost().setCurrentTab(1);
		else
			main.showMonitorTab(devIdno);
		return (MonitorActivity) main.getCurrentActivity();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The popup is reached as the parent of its name text, so visibility checks cover the whole
	 * popup and not just the label.
	 */
	private static View popup(MonitorActivity monitor) {
		return (View) monitor.findViewById(R.id.map_popup_textview_name).getParent();
	}

	@Test
	public void monitorShowsTheHandedDeviceWithMarkerPopupAndCentre() {
		MonitorActivity monitor = monitor("10001");
		assertEquals("京A12345", text(monitor, R.id.map_text_dev_name));
		assertEquals("2026-12-12 08:00:00", text(monitor, R.id.map_text_gps_time));
		ItemizedOverlay overlay = (ItemizedOverlay) monitor.mapView.getOverlays().get(0);
		assertEquals("10001", overlay.getItem(0).getSnippet());
		assertEquals(View.VISIBLE, popup(monitor).getVisibility());
		assertEquals("京A12345", text(monitor, R.id.map_popup_textview_name));
		assertEquals(View.VISIBLE, monitor.popupVideo.getVisibility());
		// The centre is in micro-degrees: 39922890 is 39.922890°, which is the latitude that the
		// detail screen later prints. The delta of 1 allows for rounding in the conversion.
		GeoPoint centre = monitor.mapView.getMapCenter();
		assertEquals(39922890, centre.getLatitudeE6(), 1);
		assertEquals(116416512, centre.getLongitudeE6(), 1);

		// showMonitorTab reuses the same MonitorActivity, so the earlier monitor reference sees
		// the new device. Device 10004 shows the gpsUnvalid string and no popup.
		main.getTabHost().setCurrentTab(0);
		main.showMonitorTab("10004");
		assertEquals("粤C11111", text(monitor, R.id.map_text_dev_name));
		assertEquals(app.getString(R.string.gpsUnvalid), text(monitor, R.id.map_text_gps_time));
		assertEquals(View.GONE, popup(monitor).getVisibility());
	}

	@Test
	public void withoutAHandedDeviceItOpensOnTheFirstAlarmingOne() {
		// The record is changed before the login so that the statuses loaded at login already
		// include the change.
		Host.server.find("status", "devIdno", "10001").put("online", "0");
		assertEquals("沪B67890", text(monitor(null), R.id.map_text_dev_name));
	}

	@Test
	public void buttonsSwitchDevicesZoomSatelliteAndOpenTheList() {
		MonitorActivity monitor = monitor("10001");
		monitor.prevDeviceButton.performClick();
		assertEquals("Alice", text(monitor, R.id.map_text_dev_name));
		monitor.nextDeviceButton.performClick();
		assertEquals("京A12345", text(monitor, R.id.map_text_dev_name));

		// One zoom step must land on level 7, and onStop stores that level under zoom_level.
		monitor.zoomUpButton.performClick();
		assertEquals(7, monitor.mapView.getZoomLevel());
		monitor.onStop();
		assertEquals(7, monitor.prefs.getInt("zoom_level", 0));

		monitor.findViewById(R.id.map_btn_satemode).performClick();
		assertTrue(monitor.mapView.isSatellite());

		monitor.findViewById(R.id.map_button_devlist).performClick();
		Intent intent = shadowOf(monitor).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("select", false));
		// The started intent is not launched by itself, so the list activity is built from it to
		// act on the select flag.
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
		list.allButton.performClick();
		ListView rows = (ListView) list.findViewById(R.id.device_listview_device);
		for (int i = 0; i < list.adapter.getCount(); i++)
			if (list.adapter.getEntry(i).getAccount().equals("10003"))
				rows.performItemClick(rows, i + 1, i + 1);
		assertTrue(list.isFinishing());
		// Leaving and re-entering tab 1 lets the monitor show the device picked in the list.
		main.getTabHost().setCurrentTab(0);
		main.getTabHost().setCurrentTab(1);
		assertEquals("Truck 7", text(monitor, R.id.map_text_dev_name));
	}

	/**
	 * A timerValue of 1 makes the next refresh message the last countdown step, which starts a
	 * poll. Waiting for flashPending to turn true and then false means the poll has both begun and
	 * ended. Waiting only for false could return before it starts.
	 */
	private void tick(MonitorActivity monitor) {
		monitor.timerValue = 1;
		MonitorActivity.refreshHandler.sendEmptyMessage(0);
		Host.waitFor(() -> monitor.flashPending);
		Host.waitFor(() -> !monitor.flashPending);
	}

	@Test
	public void theCountdownPollsTheSelectedThenAllDevicesAndTheIntervalCanBeChosen() {
		MonitorActivity monitor = monitor("10001");
		Host.server.find("status", "devIdno", "10001").put("speed", "800");
		Host.server.find("status", "devIdno", "10003").put("speed", "900");
		// The first poll covers only the selected device, so 10001 gets speed 800 while 10003
		// keeps 0, and the countdown restarts above 25.
		tick(monitor);
		assertEquals(800, app.findDevice("10001").getStatus().getSpeed().intValue());
		assertEquals(0, app.findDevice("10003").getStatus().getSpeed().intValue());
		assertTrue(monitor.timerValue > 25);

		// A small pollCountdown makes this tick also poll every device, after which the countdown
		// resets to 300 * 1000.
		monitor.pollCountdown = 1000;
		tick(monitor);
		assertEquals(900, app.findDevice("10003").getStatus().getSpeed().intValue());
		assertEquals(300 * 1000, monitor.pollCountdown.intValue());

		monitor.findViewById(R.id.map_btn_flash_speed).performClick();
		// Item 0 of the interval dialog gives 10. It is stored as flash_interval and shown in the
		// timer text followed by a space.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(10, monitor.flashInterval.intValue());
		assertEquals(10, monitor.prefs.getInt("flash_interval", 0));
		assertEquals("10 ", text(monitor, R.id.map_text_timer));
	}

	@Test
	public void thePopupOpensTheDetailAndTheVideoTab() {
		MonitorActivity monitor = monitor("10002");
		monitor.popupTrack.performClick();
		assertEquals(View.VISIBLE, popup(monitor).getVisibility());
		monitor.popupDetailButton.performClick();
		Intent detail = shadowOf(monitor).getNextStartedActivity();
		assertEquals(VehiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("10002", detail.getStringExtra("devIdno"));
		monitor.popupVideo.performClick();
		assertEquals(2, main.getTabHost().getCurrentTab());
		assertEquals("沪B67890", text(main.getCurrentActivity(), R.id.preview_textview_title));
		((PreviewActivity) main.getCurrentActivity()).videoGroup.stopAll();
	}

	/**
	 * The login comes first so the app has the devices loaded. The activity is then built straight
	 * from an intent carrying the devIdno extra.
	 */
	private VehiDetailActivity detail(String devIdno) {
		Host.login("admin", "000000");
		Intent intent = new Intent(app, VehiDetailActivity.class).putExtra("devIdno", devIdno);
		return Robolectric.buildActivity(VehiDetailActivity.class, intent).setup().get();
	}

	@Test
	public void vehicleDetailShowsStatusDriverAndTheCoordinatesWithoutAnAddress() {
		VehiDetailActivity detail = detail("10001");
		assertEquals("2026-12-12 08:00:00", text(detail, R.id.vehi_detail_time_value));
		assertEquals("123.456km", text(detail, R.id.vehi_detail_licheng_value));
		assertEquals("65.5 km/h (East)", text(detail, R.id.vehi_detail_speed_value));
		assertEquals("王五(13800000001)", text(detail, R.id.vehi_detail_driver_value));
		assertEquals("", text(detail, R.id.vehi_detail_alarm_value));
		assertTrue(text(detail, R.id.vehi_detail_status_value).startsWith("ACC on,"));
		// The address is filled in later, so the test waits for any text. With no geocoder address
		// it reads "longitude,latitude", here 116.416512,39.922890.
		Host.waitFor(() -> text(detail, R.id.vehi_detail_address_value).length() > 0);
		assertEquals("116.416512,39.922890", text(detail, R.id.vehi_detail_address_value));
		detail.findViewById(R.id.vehi_detail_btn_return).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void personDetailShowsThePersonAndRawCoordinatesWithoutGpsFix() {
		// The preference is written before the activity is built, so the person's position is
		// shown as raw coordinates.
		app.getSharedPreferences("com.babelstart.gviewer", 0).edit().putBoolean("gps_fix", false).commit();
		VehiDetailActivity detail = detail("20001");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.vehi_detail_layout_person).getVisibility());
		assertEquals("Male", text(detail, R.id.person_sex_value));
		assertEquals("13900000001", text(detail, R.id.person_tele_value));
		assertEquals("110101199001011234", text(detail, R.id.person_idno_value));
		assertEquals("Captain", text(detail, R.id.person_post_value));
		assertEquals("1 Chang'an Street", text(detail, R.id.person_address_value));
		assertEquals("Day team", text(detail, R.id.person_remark_value));
		Host.waitFor(() -> text(detail, R.id.person_position_value).length() > 0);
		assertEquals("116.3974,39.9087", text(detail, R.id.person_position_value));
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theGeocoderReplyGivesTheAddressElseTheCoordinates() throws Exception {
		VehiDetailActivity detail = detail("10001");
		// Waiting for the screen's own result first keeps it from overwriting the replies fed in
		// below.
		Host.waitFor(() -> text(detail, R.id.vehi_detail_address_value).length() > 0);
		VehiDetailAddressListener listener = new VehiDetailAddressListener(detail);
		// A Status code of 200 with a Placemark shows that address. Code 602 falls back to the
		// coordinates.
		listener.onJson(new JSONObject("{\"Status\":{\"code\":200},\"Placemark\":[{\"address\":\"1 Main Street\"}]}"));
		assertEquals("1 Main Street", text(detail, R.id.vehi_detail_address_value));
		listener.onJson(new JSONObject("{\"Status\":{\"code\":602}}"));
		assertEquals("116.416512,39.922890", text(detail, R.id.vehi_detail_address_value));
	}
}
