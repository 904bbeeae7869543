/*
 * Pins how DeviceStatusHelper turns status bit fields, park time, speed, mileage, heading and
 * driver fields into texts and icon resources, and how ItemOverlay looks up items. Statuses are
 * built either from raw ints through descs or from JSON through JsonMapper, which covers both ways
 * into the helper. getStatusDescriptions returns an array whose slot 0 holds the comma-joined
 * alarm texts and slot 1 the normal-state texts; slots 2 and 3 are flags that read "1" or empty.
 * The speed unit and the alarm shield are set on the shared app object, so each test that changes
 * them relies on getting its own application.
 */
package com.renvonia.gviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.OverlayItem;
import com.renvonia.gviewerbaidu.GViewerApp;
import com.renvonia.gviewerbaidu.R;
import com.renvonia.model.DeviceBase;
import com.renvonia.model.DeviceStatus;
import com.renvonia.util.JsonMapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceStatusRulesTest {
	private final GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();
	/**
	 * Bit masks in status1 as these tests use them. The network field starts at bit 10, where
	 * value 4 reads as good, and PARKED is bit 13.
	 */
	private static final int GPS = 1, ACC = 2, ANTENNA = 128, DISK_OK = 256, NET_GOOD = 4 << 10, PARKED = 1 << 13;
	/**
	 * A fully healthy status: GPS valid, ACC on, antenna normal, disk normal and good network,
	 * with no alarms.
	 */
	private static final int NORMAL = GPS | ACC | ANTENNA | DISK_OK | NET_GOOD;

	private static DeviceStatus status(String json) throws Exception {
		return (DeviceStatus) JsonMapper.fromJson(new JSONObject(json), DeviceStatus.class);
	}

	private String[] descs(int status1, Integer status2, Integer parkTime) {
		return DeviceStatusHelper.getStatusDescriptions(app, status1, status2, parkTime);
	}

	private String s(int id) {
		return app.getString(id);
	}

	@Test
	public void statusBitsGiveAlarmAndNormalTexts() {
		String[] d = descs(NORMAL, null, 0);
		// A healthy status has no alarm text, and its normal texts come in the order ACC, antenna,
		// disk, network.
		assertEquals("", d[0]);
		assertEquals(s(R.string.accOpen) + "," + s(R.string.gpsAntennaNormal) + ",Disk: normal," + s(R.string.netGood), d[1]);
		assertEquals("1", d[2]);
		assertEquals("", d[3]);
		// With ACC cleared and network value 6, the network becomes an alarm ("no network"), while
		// ACC off is only reported as a normal state.
		d = descs(GPS | ANTENNA | DISK_OK | 6 << 10, 0, 0);
		assertEquals(s(R.string.netNoExist), d[0]);
		assertTrue(d[1].startsWith(s(R.string.accClose) + ","));
		// status2 bit 0 together with bits 8 and 9 gives the fence-in alarm and both flow-over
		// alarms. Bit 8 alone yields the day and month reminders instead.
		d = descs(NORMAL, 1 | 1 << 8 | 1 << 9, 0);
		assertEquals(s(R.string.alarm_fence_in) + "," + s(R.string.alarm_flow_day_over) + "," + s(R.string.alarm_flow_month_over), d[0]);
		assertEquals(s(R.string.alarm_flow_day_remind) + "," + s(R.string.alarm_flow_month_remind), descs(NORMAL, 1 << 8, 0)[0]);
		// Both parts must be empty. Slot 2 is empty when status1 is 0, and a null status1
		// suppresses the alarm text even when status2 sets bit 0.
		assertEquals("", descs(0, 0, 0)[2] + DeviceStatusHelper.getStatusDescriptions(app, null, 1, 0)[0]);
	}

	@Test
	public void shieldedAlarmsCountAsNormal() {
		int status1 = ACC | DISK_OK | NET_GOOD;
		// Without the GPS and antenna bits, those two conditions are alarms until the shield list
		// is loaded. After that they are listed among the normal texts, with GPS first and the
		// antenna after ACC.
		assertEquals(s(R.string.gpsUnvalid) + "," + s(R.string.gpsAntennaUnvalid), descs(status1, 0, 0)[0]);
		app.loadAlarmShield("45,,18");
		assertEquals("", descs(status1, 0, 0)[0]);
		assertTrue(descs(status1, 0, 0)[1].startsWith(s(R.string.gpsUnvalid) + "," + s(R.string.accOpen) + "," + s(R.string.gpsAntennaUnvalid)));
	}

	@Test
	public void disksAreAbnormalUnlessOneOfTwoReportsNormal() {
		int two = 1 << 28;
		// A single disk without DISK_OK reads "Disk: none" as an alarm.
		assertEquals("Disk: none", descs(GPS | ACC | ANTENNA | NET_GOOD, 0, 0)[0]);
		// Bit 28 switches to two-disk wording. With disk 1 not normal and value 2 in the field
		// from bit 29, disk 2 reads "no power", and both disks are alarms.
		assertEquals("Disk 1: none,Disk 2: no power", descs(NORMAL & ~DISK_OK | two | 2 << 29, 0, 0)[0]);
		// With two disks, one normal disk is enough to clear the disk alarm, and both disk states
		// move to the normal text.
		String[] d = descs(NORMAL | two, 0, 0);
		assertEquals("", d[0]);
		assertTrue(d[1].contains("Disk 1: normal,Disk 2: none"));
	}

	@Test
	public void parkingWithAccOnForThreeMinutesIsIdle() throws Exception {
		// Park time is in seconds and is shown as h:m:s without padding: 3725 = 1·3600 + 2·60 + 5
		// gives "(1:2:5)". Parking with ACC on reads parkAccon and sets slot 3.
		String[] d = descs(NORMAL | PARKED, 0, 3725);
		assertTrue(d[1].endsWith(s(R.string.parkAccon) + "(1:2:5)"));
		assertEquals("1", d[3]);
		// With ACC off, the same park time reads "still".
		assertTrue(descs(NORMAL & ~ACC | PARKED, 0, 3725)[1].endsWith(s(R.string.still) + "(1:2:5)"));
		// 179 seconds is below the three-minute limit, so even with ACC on the text is "still",
		// shown as "(0:2:59)".
		assertTrue(descs(NORMAL | PARKED, 0, 179)[1].endsWith(s(R.string.still) + "(0:2:59)"));
		// 600 seconds parked with ACC on makes getStatusText report idle.
		DeviceStatus idle = status("{online:1,status1:" + (NORMAL | PARKED) + ",parkTime:600}");
		assertEquals(s(R.string.gps_idle), DeviceStatusHelper.getStatusText(app, idle, 1));
	}

	@Test
	public void iconFollowsTypeStateAndHeading() throws Exception {
		// The icon's trailing number follows the heading: 90 gives 3, 350 gives 1 and 225 gives 6.
		// The middle part follows the state: an alarm in status2 gives the alarm icon, and a park
		// of three minutes gives the idle icon.
		assertEquals(R.drawable.device_1_online_3, (int) DeviceStatusHelper.getIconResource(app, status("{online:1,status1:" + NORMAL + ",huangXiang:90}"), 1, true));
		assertEquals(R.drawable.device_2_online_1, (int) DeviceStatusHelper.getIconResource(app, status("{online:1,status1:" + NORMAL + ",huangXiang:350}"), 2, true));
		assertEquals(R.drawable.device_4_offline_3, (int) DeviceStatusHelper.getIconResource(app, status("{online:0,huangXiang:0}"), 4, false));
		assertEquals(R.drawable.device_5_alarm_6, (int) DeviceStatusHelper.getIconResource(app, status("{online:1,status1:" + NORMAL + ",status2:1,huangXiang:225}"), 5, true));
		assertEquals(R.drawable.device_6_idle_1, (int) DeviceStatusHelper.getIconResource(app, status("{online:1,status1:" + (NORMAL | PARKED) + ",parkTime:180}"), 6, true));
		// An offline status with the final flag true still gets the online icon with suffix 1. An
		// unknown type such as 9 falls back to type 1's icons.
		assertEquals(R.drawable.device_3_online_1, (int) DeviceStatusHelper.getIconResource(app, status("{online:0}"), 3, true));
		assertEquals(R.drawable.device_1_offline_3, (int) DeviceStatusHelper.getIconResource(app, status("{online:0}"), 9, false));
	}

	@Test
	public void speedMileageAndStatusTextFollowTheUnit() throws Exception {
		// Speed is in tenths of km/h, so 655 shows as 65.5. Without the GPS bit, only the unit is
		// shown.
		assertEquals("65.5 km/h", DeviceStatusHelper.getSpeedText(app, 655, GPS));
		assertEquals(" km/h", DeviceStatusHelper.getSpeedText(app, 655, 0));
		// Mileage is in metres, so 16093 shows as "16.093km".
		assertEquals("16.093km", DeviceStatusHelper.getMileageText(app, 16093));
		assertEquals(s(R.string.gps_normal) + "(65.5 km/h)", DeviceStatusHelper.getStatusText(app, status("{online:1,status1:" + NORMAL + ",speed:655}"), 1));
		assertEquals(s(R.string.gps_offline), DeviceStatusHelper.getStatusText(app, status("{online:0}"), 1));
		// A status with no online field counts as offline.
		assertEquals(s(R.string.gps_offline), DeviceStatusHelper.getStatusText(app, status("{}"), 1));
		app.setSpeedUnit(1);
		// With unit 1 the same values convert to miles: 65.5 km/h becomes 40.7 mph, and 16.093 km
		// becomes 10.0 miles.
		assertEquals("40.7 mph", DeviceStatusHelper.getSpeedText(app, 655, GPS));
		assertEquals("10.0miles", DeviceStatusHelper.getMileageText(app, 16093));
		// A null mileage gives empty text.
		assertEquals("", DeviceStatusHelper.getMileageText(app, null));
	}

	@Test
	public void directionAndDriverTexts() throws Exception {
		// A null heading reads as north.
		assertEquals(s(R.string.gps_north), DeviceStatusHelper.getDirectionText(app, null));
		assertEquals(s(R.string.gps_northEast), DeviceStatusHelper.getDirectionText(app, 45));
		// The north sector starts at 338 degrees, so 337 still reads northwest; 45 reads
		// northeast.
		assertEquals(s(R.string.gps_north), DeviceStatusHelper.getDirectionText(app, 338));
		assertEquals(s(R.string.gps_northWest), DeviceStatusHelper.getDirectionText(app, 337));
		DeviceBase both = (DeviceBase) JsonMapper.fromJson(new JSONObject("{driverName:Li,driverTele:'139'}"), DeviceBase.class);
		// A name and phone give "name(phone)", a phone alone is shown bare, and neither gives a
		// single space.
		assertEquals("Li(139)", DeviceStatusHelper.getDriverInfo(both));
		DeviceBase tele = (DeviceBase) JsonMapper.fromJson(new JSONObject("{driverTele:'139'}"), DeviceBase.class);
		assertEquals("139", DeviceStatusHelper.getDriverInfo(tele));
		assertEquals(" ", DeviceStatusHelper.getDriverInfo(new DeviceBase()));
	}

	@Test
	public void overlayFindsItemsBySnippetAndClears() {
		ItemOverlay overlay = new ItemOverlay(new ColorDrawable());
		OverlayItem a = new OverlayItem(new GeoPoint(1, 2), "A", "a");
		OverlayItem b = new OverlayItem(new GeoPoint(3, 4), "B", "b");
		overlay.addItem(a);
		overlay.addItem(b);
		// Lookup goes by the snippet string, not the title, and returns the same instance that was
		// added. After clearItems, nothing is found.
		assertSame(b, overlay.findItemBySnippet("b"));
		assertSame(b, overlay.getItem(1));
		assertNull(overlay.findItemBySnippet("c"));
		overlay.clearItems();
		assertEquals(0, overlay.size());
		assertNull(overlay.findItemBySnippet("a"));
		// isGpsValid treats a null status as invalid.
		assertFalse(DeviceStatusHelper.isGpsValid(null));
	}
}
