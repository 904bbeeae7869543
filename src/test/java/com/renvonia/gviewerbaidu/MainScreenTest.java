/*
 * Covers MainActivity's tabs and the screens behind them after a real login against
 * Host.serverRule's server. These are the device list with its catalog order, row menu and select
 * mode, the settings screen and the speed-unit screen. Tabs are switched through the TabHost and
 * the current activity. Settings chosen on one screen are checked by reopening LoginActivity,
 * which reloads them into the shared app. DeviceListActivity is also built directly with
 * Robolectric to check its select mode and the all/online choice it keeps.
 */
package com.renvonia.gviewerbaidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvonia.gviewer.DeviceStatusHelper;
import com.renvonia.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Rule
	public final ExternalResource platform = Host.serverRule();
	private final GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	// Taps the device list row of the entry at index (the list has a header row).
	private static void tapRow(DeviceListActivity list, int index) {
		ListView listView = (ListView) list.findViewById(R.id.device_listview_device);
		listView.performItemClick(listView, index + 1, index + 1);
	}

	/**
	 * Finds a device's position by name in the adapter's current contents; a missing name fails
	 * the test with that name as the message.
	 */
	private static int indexOf(DeviceListActivity list, String name) {
		for (int i = 0; i < list.adapter.getCount(); i++)
			if (list.adapter.getEntry(i).getName().equals(name))
				return i;
		throw new AssertionError(name);
	}

	@Test
	public void mainScreenHasFourTabsAndBackAsksBeforeQuitting() {
		MainActivity main = Host.login("guest", "000000");
		assertEquals(4, main.getTabWidget().getTabCount());
		// The third tab's label is its second child view.
		RelativeLayout video = (RelativeLayout) main.getTabWidget().getChildTabViewAt(2);
		assertEquals(app.getString(R.string.toolbar_video), ((TextView) video.getChildAt(1)).getText().toString());
		assertTrue(main.getCurrentActivity() instanceof DeviceListActivity);
		// Back opens a confirmation dialog. The negative button keeps the app open, and the
		// positive one finishes the main screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> main.isFinishing());
	}

	@Test
	public void deviceListShowsDevicesByCatalogAndItsMenuOpensTheirTabs() {
		MainActivity main = Host.login("admin", "000000");
		DeviceListActivity list = (DeviceListActivity) main.getCurrentActivity();
		// The list first shows only online devices, four for admin. The all button shows every
		// device, sorted by catalog letter.
		assertEquals(4, list.adapter.getCount());
		list.allButton.performClick();
		StringBuilder catalogs = new StringBuilder();
		for (int i = 0; i < list.adapter.getCount(); i++)
			catalogs.append(list.adapter.getEntry(i).getCatalog());
		assertEquals("AHJTYZ", catalogs.toString());
		View row = list.adapter.getView(indexOf(list, "京A12345"), null, null);
		assertEquals("J", text(row, R.id.device_item_catalog));

		// Tapping a row opens a popup menu titled with the device name. Its map item switches to
		// tab 1, showing that device.
		tapRow(list, indexOf(list, "京A12345"));
		View menu = list.menuPopup.getContentView();
		assertTrue(list.menuPopup.isShowing());
		assertEquals("京A12345", text(menu, R.id.devlist_menu_tip));
		menu.findViewById(R.id.devlist_menu_map).performClick();
		assertEquals(1, main.getTabHost().getCurrentTab());
		assertEquals("京A12345", text(main.getCurrentActivity().getWindow().getDecorView(), R.id.map_text_dev_name));

		main.getTabHost().setCurrentTab(0);
		tapRow(list, indexOf(list, "张三"));
		menu = list.menuPopup.getContentView();
		// 张三 gets no video item in its menu, and its track item opens the map screen for that
		// device.
		assertEquals(View.GONE, menu.findViewById(R.id.devlist_menu_video).getVisibility());
		menu.findViewById(R.id.devlist_menu_track).performClick();
		assertEquals("张三", text(main.getCurrentActivity().getWindow().getDecorView(), R.id.map_text_dev_name));

		main.getTabHost().setCurrentTab(0);
		tapRow(list, indexOf(list, "Truck 7"));
		// Cancel closes the menu and stays on the list tab.
		list.menuPopup.getContentView().findViewById(R.id.devlist_menu_cancel).performClick();
		assertFalse(list.menuPopup.isShowing());
		assertEquals(0, main.getTabHost().getCurrentTab());
		tapRow(list, indexOf(list, "Truck 7"));
		// The video item switches to tab 2 with the device in the title. The streams are stopped
		// at the end so they do not outlive the test.
		list.menuPopup.getContentView().findViewById(R.id.devlist_menu_video).performClick();
		assertEquals(2, main.getTabHost().getCurrentTab());
		assertEquals("Truck 7", text(main.getCurrentActivity().getWindow().getDecorView(), R.id.preview_textview_title));
		((PreviewActivity) main.getCurrentActivity()).videoGroup.stopAll();
	}

	@Test
	public void selectModeReturnsTheDeviceAndRefusesOfflineOnesForVideo() {
		Host.login("admin", "000000");
		// In select mode with isMdvr and isOnline, the list shows four devices after the all
		// button. Tapping an offline one shows a toast and keeps the list open.
		Intent intent = new Intent(app, DeviceListActivity.class).putExtra("select", true).putExtra("isMdvr", true).putExtra("isOnline", true);
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
		list.allButton.performClick();
		assertEquals(4, list.adapter.getCount());
		tapRow(list, indexOf(list, "粤C11111"));
		assertEquals(app.getString(R.string.devlist_select_online_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());
		// Picking an online device finishes with RESULT_OK (-1) and stores its id as the app's
		// search text.
		tapRow(list, indexOf(list, "沪B67890"));
		assertTrue(list.isFinishing());
		assertEquals(-1, shadowOf(list).getResultCode());
		assertEquals("10002", app.getSearchText());
	}

	@Test
	public void settingsShowTheAccountKeepGpsFixAndSpeedUnitAndLogOut() {
		MainActivity main = Host.login("guest", "000000");
		main.getTabHost().setCurrentTab(3);
		SettingActivity setting = (SettingActivity) main.getCurrentActivity();
		View root = setting.getWindow().getDecorView();
		assertEquals("guest", text(root, R.id.setting_account_value));
		assertEquals("Version: 1.0", text(root, R.id.setting_version_ver));
		assertEquals("Date: 2026-12-12", text(root, R.id.setting_version_date));

		ToggleButton gpsFix = (ToggleButton) root.findViewById(R.id.setting_gpsfix_check);
		// GPS fix starts on, and a click turns it off. The setting is saved: reopening the login
		// screen reloads false even after the test forced it to true.
		assertTrue(gpsFix.isChecked());
		gpsFix.performClick();
		assertFalse(app.isGpsFix());
		app.setGpsFix(true);
		Host.openLogin(new Intent().putExtra("auto_login", false));
		assertFalse(app.isGpsFix());

		root.findViewById(R.id.setting_layout_speed).performClick();
		SpeedUnitActivity unit = Host.startNext(setting, SpeedUnitActivity.class);
		// Tapping the miles row checks miles and unchecks km, and speed texts switch to mph at
		// once.
		unit.mileLayout.performClick();
		assertTrue(unit.mileCheck.isChecked() && !unit.kmCheck.isChecked());
		assertTrue(DeviceStatusHelper.getSpeedText(app, 655, 1).endsWith(" mph"));
		// Choosing km sets the unit to 0. Choosing miles again and returning keeps 1 after the
		// login screen reloads the settings.
		unit.kmCheck.performClick();
		assertEquals(0, app.getSpeedUnit());
		unit.mileCheck.performClick();
		unit.findViewById(R.id.speed_unit_btn_return).performClick();
		assertTrue(unit.isFinishing());
		Host.openLogin(new Intent().putExtra("auto_login", false));
		assertEquals(1, app.getSpeedUnit());

		// Logout starts the login screen with auto_login false, finishes the main screen and ends
		// the server session.
		root.findViewById(R.id.setting_layout_logout).performClick();
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("auto_login", true));
		assertTrue(main.isFinishing());
		Host.waitFor(() -> Host.server.sessions.isEmpty());
	}

	@Test
	public void allOrOnlineIsKeptAcrossARestart() {
		Host.login("admin", "000000");
		// The all/online choice survives destroying and rebuilding the activity: all gives six,
		// and switching back to online gives four in the next instance.
		ActivityController<DeviceListActivity> first = Robolectric.buildActivity(DeviceListActivity.class).setup();
		assertEquals(4, first.get().adapter.getCount());
		first.get().allButton.performClick();
		assertEquals(6, first.get().adapter.getCount());
		first.pause().stop().destroy();
		ActivityController<DeviceListActivity> second = Robolectric.buildActivity(DeviceListActivity.class).setup();
		assertEquals(6, second.get().adapter.getCount());
		second.get().onlineButton.performClick();
		second.pause().stop().destroy();
		assertEquals(4, Robolectric.buildActivity(DeviceListActivity.class).setup().get().adapter.getCount());
	}
}
