/*
 * Drives the live-video tab of MainActivity against the server started by Host.serverRule. Each
 * test logs in, opens a device's preview, and checks the VideoGroupLayout's nine VideoViews for
 * playback, frames, recording, listening, PTZ commands, paging and full-screen switching. Each
 * test calls open first, which fills main, preview and group; tearDown then stops every stream so
 * that playback does not carry into the next test. Snapshots and recordings are checked as files
 * under gStorage on external storage, and PTZ commands are checked through NetClient.streams,
 * keyed by each view's play handle.
 */
package com.renvonia.gviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renvonia.gviewerbaidu.GViewerApp;
import com.renvonia.gviewerbaidu.MainActivity;
import com.renvonia.gviewerbaidu.R;
import com.renvonia.host.Host;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
	@Rule
	public final ExternalResource platform = Host.serverRule();
	private final GViewerApp app = (GViewerApp) RuntimeEnvironment.getApplication();
	private MainActivity main;
	private Activity preview;
	private VideoGroupLayout group;

	@After
	public void tearDown() {
		if (group != null)
			group.stopAll();
	}

	/**
	 * Logs in with the shared test password and switches to the preview tab for the device. It
	 * then idles the main looper for 200 ms so the channels start before any assertion.
	 */
	private void open(String account, String devIdno) {
		main = Host.login(account, "000000");
		main.showPreviewTab(devIdno);
		preview = main.getCurrentActivity();
		group = (VideoGroupLayout) preview.findViewById(R.id.preview_videogroup);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	private void tap(int id) {
		preview.findViewById(id).performClick();
	}

	/**
	 * listFiles returns null while the folder does not exist; this is mapped to an empty array, so
	 * counts read 0.
	 */
	private static File[] files(String folder) {
		File[] files = new File(Environment.getExternalStorageDirectory(), "gStorage/" + folder).listFiles();
		return files == null ? new File[0] : files;
	}

	private static void touch(View view, int action, float x, long time) {
		// The down time is 0 and y is fixed at 20; only x and the event time vary between calls.
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 20, 0));
	}

	/**
	 * Collects the indices of the visible views among all nine, for example "0123" for the first
	 * page of a four-per-page grid.
	 */
	private void visible(String expected) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < 9; i++)
			if (group.videoViews[i].getVisibility() == View.VISIBLE)
				shown.append(i);
		assertEquals(expected, shown.toString());
	}

	@Test
	public void theVideoTabBindsTheDeviceAndPlaysItsChannelsAtOnce() {
		open("admin", "10001");
		assertEquals("京A12345", ((TextView) preview.findViewById(R.id.preview_textview_title)).getText().toString());
		// Device 10001 has four channels, so the first four views play and the fifth stays idle.
		for (int i = 0; i < 4; i++)
			assertTrue(group.videoViews[i].isPlaying());
		assertFalse(group.videoViews[4].isPlaying());
		// Waits for a first frame and then for a different frame object, which shows that frames
		// keep arriving rather than one single image.
		Host.waitFor(() -> group.videoViews[3].frame != null);
		Object first = group.videoViews[3].frame;
		Host.waitFor(() -> group.videoViews[3].frame != first);

		main.getTabHost().setCurrentTab(0);
		// Leaving the tab and opening offline device 10004 shows the offline toast and leaves view
		// 0 stopped.
		main.showPreviewTab("10004");
		assertEquals(app.getString(R.string.preview_offline_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(group.videoViews[0].isPlaying());
	}

	@Test
	public void theToolbarPlaysStopsSnapshotsRecordsListensAndSendsPtz() {
		open("admin", "10001");
		Host.waitFor(() -> group.videoViews[3].frame != null);
		tap(R.id.preview_toolbar_capture1);
		// One snapshot file is written per playing channel, four here.
		assertEquals(4, files("snapshot").length);

		tap(R.id.preview_toolbar_record1);
		assertTrue(group.isAllRecording());
		// The recording file exists at once. Waiting until it holds data shows that frames are
		// written before recording stops.
		File record = files("record")[0];
		Host.waitFor(() -> record.length() > 0);
		tap(R.id.preview_toolbar_record1);
		assertFalse(group.videoViews[0].isRecording());
		assertEquals(app.getString(R.string.preview_record_save) + "gStorage/record", ShadowToast.getTextOfLatestToast());

		tap(R.id.preview_toolbar_sound2);
		assertTrue(group.videoViews[0].isListening());
		assertNotNull(group.videoViews[0].audioPlayer.track);
		tap(R.id.preview_toolbar_sound2);
		// Stopping sound releases the audio player, so it reads null.
		assertNull(group.videoViews[0].audioPlayer);

		tap(R.id.preview_toolbar_ptz1);
		View up = preview.findViewById(R.id.preview_ptz_up);
		assertEquals(View.VISIBLE, preview.findViewById(R.id.videoPtzRow1).getVisibility());
		// Pressing the up arrow sends one PTZ command to the first channel's stream, and releasing
		// it sends another.
		touch(up, MotionEvent.ACTION_DOWN, 5, SystemClock.uptimeMillis());
		assertEquals(2, NetClient.streams.get(group.videoViews[0].playHandle).ptzCommand);
		touch(up, MotionEvent.ACTION_UP, 5, SystemClock.uptimeMillis());
		assertEquals(19, NetClient.streams.get(group.videoViews[0].playHandle).ptzCommand);
		tap(R.id.preview_toolbar_ptz1);
		assertEquals(View.GONE, preview.findViewById(R.id.videoPtzRow2).getVisibility());

		// Stop toggles: the first tap stops every channel, and the second restarts all of them.
		tap(R.id.preview_toolbar_stop1);
		assertFalse(group.videoViews[0].isPlaying() || group.videoViews[3].isPlaying());
		tap(R.id.preview_toolbar_stop1);
		assertTrue(group.isAllPlaying());
	}

	@Test
	public void tapsSelectDoubleTapsFillTheScreenAndSwipesPage() {
		// Device 10003 shows four views per page, and paging wraps both ways between its two
		// pages.
		open("admin", "10003");
		visible("0123");
		group.nextPage();
		visible("4567");
		group.nextPage();
		visible("0123");
		group.previousPage();
		visible("4567");

		VideoView view = group.videoViews[5];
		long t = SystemClock.uptimeMillis();
		// Two taps 80 ms apart count as a double tap and fill the screen with view 5 alone.
		touch(view, MotionEvent.ACTION_DOWN, 10, t);
		touch(view, MotionEvent.ACTION_UP, 10, t + 20);
		touch(view, MotionEvent.ACTION_DOWN, 10, t + 80);
		touch(view, MotionEvent.ACTION_UP, 10, t + 100);
		visible("5");

		t += 1000;
		// The touch moves from x 300 to 100 within 20 ms, a leftward swipe while in full screen,
		// and view 0 is then shown alone. previousPage goes back to view 5.
		touch(view, MotionEvent.ACTION_DOWN, 300, t);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 20, 0));
		touch(view, MotionEvent.ACTION_UP, 100, t + 20);
		visible("0");
		group.previousPage();
		visible("5");
		// Toggling full screen on view 5 returns to its page of four.
		group.toggleFullScreen(5);
		visible("4567");
	}

	@Test
	public void aSnapshotOnTheWrappedLastPageOfNineChannels() {
		// Raising the channel count to nine makes the third page show channel 8 together with
		// views 0, 1 and 2.
		Host.server.find("device", "idno", "10003").put("chnCount", "9");
		open("admin", "10003");
		group.nextPage();
		group.nextPage();
		visible("0128");
		// The snapshot still succeeds on that wrapped page and shows the save toast with the
		// folder name.
		tap(R.id.preview_toolbar_capture1);
		assertEquals(app.getString(R.string.preview_capture_save) + "gStorage/snapshot", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oneChannelGetsTheWholeViewAndMoreGetTheGrid() {
		open("admin", "10002");
		// A single-channel device shows only view 0, while a four-channel one shows the grid.
		visible("0");
		main.getTabHost().setCurrentTab(0);
		main.showPreviewTab("10001");
		visible("0123");
	}

	@Test
	public void refusedPrivilegesShowTheirTip() {
		// Restricts the guest's privileges on the server before login. Record, sound and PTZ each
		// then show the no-privilege toast and change nothing.
		Host.server.find("user", "account", "guest").put("priviUserVal", ",621,");
		open("guest", "10001");
		String refused = app.getString(R.string.no_privi);
		tap(R.id.preview_toolbar_record1);
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		assertFalse(group.videoViews[0].isRecording());
		// Resetting the toast shadow before each tap makes each assertion see only that tap's
		// toast.
		ShadowToast.reset();
		tap(R.id.preview_toolbar_sound2);
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		tap(R.id.preview_toolbar_ptz1);
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, preview.findViewById(R.id.videoPtzRow1).getVisibility());
		// Clearing the allowed ids makes stop refused as well, so playback continues.
		app.setAllowedIds(",");
		ShadowToast.reset();
		tap(R.id.preview_toolbar_stop1);
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		assertTrue(group.videoViews[0].isPlaying());
	}
}
