/*
 * Shows up to nine video views of one device in a RelativeLayout, either as a single full-screen
 * view or as a square grid paged by pageStart. It routes play, record, snapshot, listen and PTZ
 * commands to the selected view or to the views on the current page. bindDevice assigns channels
 * to views and resets the grid and page, selectChannel moves the highlight, alignPage keeps the
 * page holding the selection, and layoutViews sizes and hides children from gridSize, pageStart
 * and fullScreen. setApp and setActivity must be called before any command that reads app or
 * activity. A VideoGroupThread runs while any view is playing and is paused, resumed and stopped
 * through this class.
 */
package com.renvonia.gviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renvonia.gviewerbaidu.GViewerApp;
import com.renvonia.gviewerbaidu.PreviewActivity;
import com.renvonia.gviewerbaidu.R;
import com.renvonia.model.DeviceBase;

public class VideoGroupLayout extends RelativeLayout {
	/**
	 * Nine views created once in initViews; bindDevice binds view i to channel i.
	 */
	VideoView[] videoViews;
	/**
	 * Number of rows and columns of the grid; the page size is its square.
	 */
	private int gridSize;
	private int selectedIndex;
	private boolean fullScreen;
	private int channelCount;
	/**
	 * Index of the first view on the visible page; after alignPage it is a multiple of the page
	 * size.
	 */
	private int pageStart;
	private String deviceId;

	private PreviewActivity activity;
	private GViewerApp app;
	private Context context;

	private VideoGroupThread loopThread;
	/**
	 * Listen mode flag; while it is on, restartSelected moves audio to each newly selected playing
	 * view.
	 */
	private boolean listening;
	/**
	 * Times of the last no-privilege toasts, used to show each warning at most once every 3000 ms.
	 */
	private long lastListenWarnTime;
	private long lastPrivilegeWarnTime;

	/**
	 * Defaults are a 2x2 grid, page 0, view 0 selected, four channels assumed until bindDevice
	 * supplies the real count, and no loop thread.
	 */
	public VideoGroupLayout(Context context) {
		super(context);
		this.gridSize = 2; // default 2x2 grid
		this.selectedIndex = 0;
		this.fullScreen = false;
		this.channelCount = 4;
		this.pageStart = 0;
		this.deviceId = "";
		this.loopThread = null;
		this.listening = false;
		// Set 3000 ms in the past so the first privilege warning is shown at once instead of being
		// throttled.
		this.lastListenWarnTime = System.currentTimeMillis() - 3000;
		this.lastPrivilegeWarnTime = System.currentTimeMillis() - 3000;
		this.initViews(context);
	}

	/**
	 * Uses the same defaults as the one-argument constructor.
	 */
	public VideoGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.gridSize = 2; // default 2x2 grid
		this.selectedIndex = 0;
		this.fullScreen = false;
		this.channelCount = 4;
		this.pageStart = 0;
		this.deviceId = "";
		this.loopThread = null;
		this.listening = false;
		this.lastListenWarnTime = System.currentTimeMillis() - 3000;
		this.lastPrivilegeWarnTime = System.currentTimeMillis() - 3000;
		this.initViews(context);
	}

	/**
	 * Uses the same defaults as the one-argument constructor.
	 */
	public VideoGroupLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.gridSize = 2; // default 2x2 grid
		this.selectedIndex = 0;
		this.fullScreen = false;
		this.channelCount = 4;
		this.pageStart = 0;
		this.deviceId = "";
		this.loopThread = null;
		this.listening = false;
		this.lastListenWarnTime = System.currentTimeMillis() - 3000;
		this.lastPrivilegeWarnTime = System.currentTimeMillis() - 3000;
		this.initViews(context);
	}
	
	/**
	 * Creates all nine views up front and adds them as children; later code only changes their
	 * visibility, size and bindings.
	 */
	private void initViews(final Context context) {
		this.context = context;
		videoViews = new VideoView[9];
		for (int i = 0; i < 9; i++) {
			videoViews[i] = new VideoView(this.context, i, this);
			// Gives each child a distinct id, 1000 to 1008, one per view index.
			videoViews[i].setId(i + 1000);
			videoViews[i].setVisibility(View.VISIBLE);
			videoViews[i].setClickable(false);
			videoViews[i].setFocusable(false);
			videoViews[i].setFocusableInTouchMode(false);
			videoViews[i].setHapticFeedbackEnabled(false);
			this.addView(videoViews[i]);
		}

		// set selected index
		selectedIndex = 0;
		pageStart = 0;
		// View 0 starts marked current, so selectedIndex always names a marked view.
		videoViews[selectedIndex].setCurrent(true);
		this.setLongClickable(true);
	}
	
	/**
	 * Does nothing when the channel is already selected. Otherwise it moves the current mark from
	 * the old view to the new one, redraws both, and in listen mode moves audio to the new view.
	 * The index must be below nine.
	 */
	private void selectChannel(final Integer channel) {
		if (selectedIndex != channel) {
			videoViews[selectedIndex].setCurrent(false);
			videoViews[selectedIndex].refreshView();
			selectedIndex = channel;
			videoViews[selectedIndex].setCurrent(true);
			videoViews[selectedIndex].refreshView();
			restartSelected();
		}
	}
	
	/**
	 * Finds the page that contains the selection. Example: with a 2x2 grid the size is 4, so
	 * selectedIndex 5 moves start from 0 to 4 and pageStart becomes 4.
	 */
	private void alignPage() {
		int size = gridSize * gridSize;
		if (!(selectedIndex >= pageStart && selectedIndex < pageStart + size)) {
			int start = 0;
			while (!(selectedIndex >= start && selectedIndex < start + size)) {
				start += size;
			}
			pageStart = start;
		}
	}
	
	/**
	 * Clears the field before interrupting, so togglePlayAll later starts a fresh thread. The
	 * local copy keeps the reference for interrupt, which also ends a sleep or wait in that
	 * thread.
	 */
	private void stopLoopThread() {
		if (loopThread != null) {
			Thread stopping = loopThread;
			loopThread.requestStop();
			loopThread = null;
			stopping.interrupt();
		}
	}

	/**
	 * Checks privilege code 627 through app. On refusal it shows the no-privilege toast, throttled
	 * to once per 3000 ms, and returns false.
	 */
	private boolean hasPlayPrivilege() {
		boolean ret = true;
		if (!app.isAllowed("627")) {
			ret = false;
			if (System.currentTimeMillis() - this.lastPrivilegeWarnTime >= 3000) {
				Toast.makeText(context, context.getText(R.string.no_privi), Toast.LENGTH_SHORT).show();
				this.lastPrivilegeWarnTime = System.currentTimeMillis();
			}
		}
		return ret;
	}

	/**
	 * Only in listen mode, and only when the selected view plays without listening yet: stops
	 * listening on every other channel of the bound device, then listens on the selected view.
	 */
	private void restartSelected() {
		if (this.listening) {
			if (videoViews[selectedIndex].isPlaying() && !videoViews[selectedIndex].isListening()) {
				DeviceBase device = app.findDevice(deviceId);
				for (int i = 0; i < device.getChnCount(); i++) {
					if (i != selectedIndex) {
						videoViews[i].stopListening();
					}
				}
				videoViews[selectedIndex].startListening();
			}
		}
	}

	/**
	 * Does nothing when no loop thread is running.
	 */
	public final void pauseLoop() {
		if (loopThread != null) {
			loopThread.setPaused(true);
		}
	}

	public final void sendPtzControl(int command) {
		videoViews[selectedIndex].sendPtzControl(command);
	}
	
	/**
	 * Requires setActivity to have been called.
	 */
	public final void getScreenMetrics(DisplayMetrics out) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(out);
	}

	public final void setApp(final GViewerApp app) {
		this.app = app;
	}

	public final void setActivity(final PreviewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Assumes the device has at most nine channels, since view i is bound for each channel i.
	 */
	public final void bindDevice(final DeviceBase deviceInfo) {
		boolean change = false;

		deviceId = deviceInfo.getIdno();
		for (int i = 0; i < deviceInfo.getChnCount(); i++) {
			videoViews[i].bindChannel(deviceInfo.getUserAccount().getName(),
					deviceInfo.getIdno(), i, deviceInfo.getChannelName(i));
		}
		// Views past the channel count are bound with empty names, so they keep no stale channel.
		for (int i = deviceInfo.getChnCount(); i < 9; i++)
			videoViews[i].bindChannel("", "", i, "");

		channelCount = deviceInfo.getChnCount();
		// A single channel forces a 1x1 grid on page 0 and selects channel 0; full screen is left
		// as it is.
		if (channelCount == 1) {
			if (!(gridSize == 1 && pageStart == 0)) {
				gridSize = 1;
				pageStart = 0;
				selectChannel(pageStart);
				change = true;
			}
		}
		else {
			// With several channels the page returns to 0, and channel 0 is selected only if the
			// page moved; a selection already on page 0 is kept.
			if (pageStart != 0) {
				pageStart = 0;
				selectChannel(pageStart);
				change = true;
			}

			if (gridSize == 1) {
				gridSize = 2;
				change = true;
			}
			if (this.fullScreen) {
				this.fullScreen = false;
				change = true;
			}
		}
		// Relays out only when the grid, page or full-screen state changed.
		if (change) this.layoutViews();
	}

	public final void onChannelClick(final Integer channel) {
		selectChannel(channel);
	}

	public final void resumeLoop() {
		if (loopThread != null) {
			loopThread.setPaused(false);
		}
	}

	/**
	 * Selects the given channel along with the mode change, so that channel is the one shown full
	 * screen.
	 */
	public final void toggleFullScreen(final Integer channel) {
		this.fullScreen = !this.fullScreen;
		selectChannel(channel);
		this.layoutViews();
		this.activity.updateToolbarIcons();
		this.postInvalidate();
	}

	/**
	 * In full screen, steps to the next channel and wraps to 0 after the last. In grid mode, jumps
	 * to the first view of the next page, wrapping to 0, and does nothing when all channels fit on
	 * one page. Example: 9 channels in a 2x2 grid with pageStart 4 selects 8, and alignPage sets
	 * pageStart to 8.
	 */
	public final void nextPage() {
		if (this.fullScreen) {
			int channel = (selectedIndex + 1 < channelCount) ? selectedIndex + 1
					: 0;
			selectChannel(channel);
			alignPage();
			this.layoutViews();
			this.activity.updateToolbarIcons();
		}
		else {
			int size = gridSize * gridSize;
			if (channelCount > size) {
				int next = pageStart + size;
				selectChannel((next < channelCount) ? next : 0);
				alignPage();
				this.layoutViews();
				this.activity.updateToolbarIcons();
			}
		}
	}

	public final void previousPage() {
		if (this.fullScreen) {
			// In full screen, channel 0 wraps back to the last channel.
			final int channel = (selectedIndex - 1 < 0) ? channelCount - 1
					: selectedIndex - 1;
			selectChannel(channel);
			alignPage();
			this.layoutViews();
			this.activity.updateToolbarIcons();
		}
		else {
			final int size = gridSize * gridSize;
			if (channelCount > size) {
				int prev = pageStart - size;
				// From page 0 the selection wraps to the last page. With 9 channels and size 4,
				// 9/4*4 is 8 and the remainder is 1, so channel 8 is chosen. With 8 channels the
				// remainder is 0, so 8 becomes 7 and alignPage turns that into pageStart 4.
				if (prev < 0) {
					prev = channelCount / size * size;
					prev = (channelCount % size == 0) ? prev - 1 : prev;
				}
				selectChannel(prev);
				alignPage();
				this.layoutViews();
				this.activity.updateToolbarIcons();
			}
		}
	}

	protected final void layoutViews() {
		int width = this.getWidth();
		// Reserves one pixel on each side, so 802 becomes 800; before the first layout the size is
		// 0 and stays 0.
		width = (width > 0) ? width - 2 : width;
		int height = this.getHeight();
		height = (height > 0) ? height - 2 : height;

		int viewIndex = 0;
		if (this.fullScreen) {
			// hide all video views except the selected one
			for (int i = 0; i < 9; i++) {
				if (i != selectedIndex)
					videoViews[i].setVisibility(View.GONE);
			}

			LayoutParams params = new LayoutParams(width, height);
			params.leftMargin = 1;
			params.topMargin = 1;
			videoViews[selectedIndex].setVisibility(View.VISIBLE);
			videoViews[selectedIndex].setLayoutParams(params);
			videoViews[selectedIndex].refreshView();
		}
		else {
			// set video views
			int w = width / gridSize;
			// Each cell gets size divided by gridSize, with a one-pixel gap between cells: 800
			// wide in a 2x2 grid gives 400-wide cells at left 0 and 401.
			int h = height / gridSize;
			LayoutParams params = null;
			int start = pageStart;
			int size = gridSize * gridSize;
			for (int i = 0; i < gridSize; i++) {
				for (int j = 0; j < gridSize; j++) {
					// Indexes wrap modulo 9, so a 2x2 page starting at 8 shows views 8, 0, 1 and
					// 2.
					viewIndex = (gridSize * i + j + start) % 9;
					params = new LayoutParams(w, h);
					params.topMargin = (h + 1) * i;
					params.leftMargin = (w + 1) * j;
					videoViews[viewIndex].setVisibility(View.VISIBLE);
					videoViews[viewIndex].setLayoutParams(params);
					videoViews[viewIndex].setLongClickable(true);
					videoViews[viewIndex].refreshView();
				}
			}

			// Views off the page are hidden and made not long-clickable. In the wrapped example
			// end becomes 12 % 9 = 3, so views 3 to 7 are hidden.
			int end = start + size;
			if (end >= 9) {
				end = end % 9;
				for (int i = end; i < start; i++) {
					videoViews[i].setVisibility(View.GONE);
					videoViews[i].setLongClickable(false);
				}
			}
			else {
				// For an unwrapped page, hides the views before start and those from end up to the
				// ninth.
				for (int i = 0; i < start; i++) {
					videoViews[i].setVisibility(View.GONE);
					videoViews[i].setLongClickable(false);
				}
				for (int i = end; i < 9; i++) {
					videoViews[i].setVisibility(View.GONE);
					videoViews[i].setLongClickable(false);
				}
			}
		}
	}

	/**
	 * Stops playback on all nine views, bound or not, and then the loop thread.
	 */
	public final void stopAll() {
		for (int i = 0; i < 9; i++)
			videoViews[i].stopPlay();
		this.stopLoopThread();
	}

	/**
	 * Needs privilege code 621; without it only a toast is shown. Single-view mode toggles the
	 * selected view. Grid mode stops the page's channels if all of them play, else starts them
	 * all, bounded by the device channel count.
	 */
	public final void togglePlayAll() {
		if (app.isAllowed("621")) {
			if (this.fullScreen || gridSize == 1) {
				if (videoViews[selectedIndex].isPlaying()) {
					videoViews[selectedIndex].stopPlay();
				}
				else {
					videoViews[selectedIndex].startPlay();
					restartSelected();
				}
			}
			else {
				DeviceBase device = app.findDevice(deviceId);
				int start = pageStart;
				int end = pageStart + gridSize * gridSize;
				if (isAllPlaying()) {
					while (start < end && start < device.getChnCount()) {
						videoViews[start].stopPlay();
						start++;
					}
				}
				else {
					while (start < end && start < device.getChnCount()) {
						videoViews[start].startPlay();
						start++;
					}
					restartSelected();
				}
			}

			// Scans all nine views, including those on other pages, so the loop thread runs
			// exactly while at least one view plays.
			boolean playing = false;
			for (int i = 0; i < 9; i++) {
				if (videoViews[i].isPlaying()) {
					playing = true;
					break;
				}
			}

			if (playing) {
				if (loopThread == null) {
					loopThread = new VideoGroupThread(this);
					loopThread.start();
				}
			}
			else {
				stopLoopThread();
			}

			this.activity.updateToolbarIcons();			
		}
		else
			Toast.makeText(this.context, context.getText(R.string.no_privi), Toast.LENGTH_SHORT)
					.show();
	}
	
	/**
	 * In grid mode, checks only the page's channels below the device channel count; with no device
	 * bound (empty deviceId) it reports false.
	 */
	public final boolean isAllPlaying() {
		boolean ret = true;
		if (fullScreen || gridSize == 1) {
			ret = videoViews[selectedIndex].isPlaying();
		}
		else {
			if (!deviceId.equals("")) {
				DeviceBase device = app.findDevice(deviceId);
				int start = pageStart;
				int end = pageStart + gridSize * gridSize;
				while (start < end && start < device.getChnCount()) {
					if (!videoViews[start].isPlaying()) ret = false;
					start++;
				}
			}
			else {
				ret = false;
			}
		}
		return ret;
	}
	
	/**
	 * Uses the same page and channel bounds as isAllPlaying, but tests recording.
	 */
	public final boolean isAllRecording() {
		boolean ret = true;
		if (fullScreen || gridSize == 1) {
			ret = videoViews[selectedIndex].isRecording();
		}
		else {
			if (!deviceId.equals("")) {
				DeviceBase device = app.findDevice(deviceId);
				int start = pageStart;
				int end = pageStart + gridSize * gridSize;
				while (start < end && start < device.getChnCount()) {
					if (!videoViews[start].isRecording()) ret = false;
					start++;
				}
			}
			else {
				ret = false;
			}
		}
		return ret;
	}
	
	public final boolean isListening() {
		return this.listening;
	}
	
	/**
	 * Single-view mode snapshots only when the selected view plays, otherwise it shows the focus
	 * tip. The saved toast appends the gStorage/snapshot path and appears when any view saved.
	 */
	public final void takeSnapshot() {
		boolean saved = false;
		if (fullScreen || gridSize == 1) {
			if (videoViews[selectedIndex].isPlaying()) {
				saved = videoViews[selectedIndex].takeSnapshot();
			}
			else {
				Toast.makeText(context, context.getText(R.string.preview_focus_not_viewing_tip), Toast.LENGTH_SHORT).show();
			}
		}
		else {
			int start = pageStart;
			int end = pageStart + gridSize * gridSize;
			boolean playing = false;
			// This loop is not limited by the channel count, so unbound views on the page are
			// asked for a snapshot too; a page past the ninth view wraps as in layoutViews. The
			// "not viewing" tip shows only when no view on the page was playing.
			while (start < end) {
				if (videoViews[start % 9].isPlaying())
					playing = true;
				if (videoViews[start % 9].takeSnapshot())
					saved = true;
				start++;
			}
			if (!playing) {
				Toast.makeText(context, context.getText(R.string.preview_not_viewing_tip), Toast.LENGTH_SHORT)
						.show();
			}
		}
		if (saved) {
			Toast.makeText(context, context.getText(R.string.preview_capture_save) + "gStorage/snapshot", Toast.LENGTH_SHORT).show();
		}
	}
	
	public final boolean isSelectedPlaying() {
		return videoViews[selectedIndex].isPlaying();
	}
	
	/**
	 * isAllRecording chooses between stopping and starting, so a page where only some views record
	 * starts recording on the rest instead of stopping.
	 */
	public final void toggleRecord() {
		if (fullScreen || gridSize == 1) {
			if (videoViews[selectedIndex].isPlaying()) {
				if (hasPlayPrivilege()) {
					if (isAllRecording()) {
						boolean saved = videoViews[selectedIndex].stopRecord();
						if (saved) {
							Toast.makeText(context, context.getText(R.string.preview_record_save) + "gStorage/record", Toast.LENGTH_SHORT).show();
						}						
					}
					else {
						videoViews[selectedIndex].startRecord();
					}
				}
			}
			else {
				Toast.makeText(context, context.getText(R.string.preview_focus_not_viewing_tip), Toast.LENGTH_SHORT).show();
			}
		}
		else {
			if (!deviceId.equals("")) {
				if (hasPlayPrivilege()) {
					DeviceBase device = app.findDevice(deviceId);
					int start = pageStart;
					int end = pageStart + gridSize * gridSize;
					// When stopping, saved becomes 1 if any view saved a file; when starting, it
					// becomes 1 if any view started. If none started, the not-viewing tip is
					// shown.
					int saved = 0;
					if (isAllRecording()) {
						while ((start < end) && (start < device.getChnCount())) {
							if (videoViews[start].stopRecord())
								saved = 1;
							start++;
						}
						if (saved == 1) {
							Toast.makeText(context, context.getText(R.string.preview_record_save) + "gStorage/record", Toast.LENGTH_SHORT).show();
						}
					}
					else {
						while ((start < end) && (start < device.getChnCount())) {
							if (videoViews[start].startRecord())
								saved = 1;
							start++;
						}
						if (saved == 0) {
							Toast.makeText(context, context.getText(R.string.preview_not_viewing_tip), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			else {
				Toast.makeText(context, context.getText(R.string.preview_not_viewing_tip), Toast.LENGTH_SHORT).show();
			}
		}
		this.activity.updateToolbarIcons();
	}
	
	/**
	 * Turning on needs the selected view to be playing and privilege code 622, whose warning is
	 * throttled to once per 3000 ms; only the selected view then listens. Turning off stops
	 * listening on every channel of the bound device, and clears the flag even with no device
	 * bound.
	 */
	public final void toggleListening() {
		if (!listening) {
			if (videoViews[selectedIndex].isPlaying()) {
				boolean allowed = true;
				if (!app.isAllowed("622")) {
					allowed = false;
					if ((System.currentTimeMillis() - this.lastListenWarnTime) >= 3000) {
						Toast.makeText(context, context.getText(R.string.no_privi), Toast.LENGTH_SHORT).show();
						this.lastListenWarnTime = System.currentTimeMillis();
					}
				}
				if (allowed) {
					videoViews[selectedIndex].startListening();
					listening = true;
					this.activity.updateToolbarIcons();
				}
			}
			else {
				Toast.makeText(context, context.getText(R.string.preview_focus_not_viewing_tip), Toast.LENGTH_SHORT)
						.show();
			}
		}
		else {
			if (!deviceId.equals("")) {
				DeviceBase device = app.findDevice(deviceId);
				for (int i = 0; i < device.getChnCount(); i++) {
					videoViews[i].stopListening();
				}
			}
			listening = false;
			this.activity.updateToolbarIcons();
		}
	}
	
	/**
	 * Schedules the refresh only when size or position changed; the 100 ms delay runs it after the
	 * current layout pass has finished.
	 */
	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (changed) {
			// re layout after 100ms
			this.postDelayed(new LayoutRefreshTask(this), 100);	
		}
	}
}
