/*
 * Shows one camera channel. bindChannel sets the device and channel, startPlay opens a NetClient
 * play handle, and a loop thread calls refreshFrame, which copies the latest frame into a new
 * bitmap that onDraw stretches over the view. clientLock guards the handle and every NetClient
 * call made with it, and audioLock guards the audio player while listening starts and stops.
 * stopPlay ends listening and recording before it closes the handle.
 */
package com.renvonia.gviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The view of one camera channel: plays its live stream through NetClient, draws the latest frame,
 * the channel name and a mark when it is the current view, and takes snapshots, recordings and
 * sound. Touches go to a GestureDetector whose listener reports to the VideoGroupLayout.
 */
public final class VideoView extends View
{
  /**
   * Guards playHandle and each NetClient call made with it, so refreshFrame on the loop thread
   * never uses a handle that stopPlay is closing.
   */
  final Object clientLock = new Object();
  /**
   * Guards audioPlayer while it is created and closed.
   */
  final Object audioLock = new Object();
  /**
   * Zero means no stream is open; isPlaying and every NetClient call here check it first.
   */
  long playHandle = 0;
  /**
   * Its length sets the smallest track buffer, so the track gets at least 1600 bytes even when
   * getMinBufferSize reports less.
   */
  byte[] wavBuffer = new byte[1600];
  AudioPlayer audioPlayer;
  final VideoGroupLayout listener;
  private final int index;
  private final GestureDetector gestureDetector;
  /**
   * Reused for every frame, FRAME_WIDTH times FRAME_HEIGHT ARGB pixels that GetFrame fills.
   */
  private final int[] pixels = new int[NetClient.FRAME_WIDTH * NetClient.FRAME_HEIGHT];
  /**
   * Volatile because refreshFrame replaces it on the loop thread while onDraw and takeSnapshot
   * read it; readers copy it to a local first, so a null set by stopPlay cannot appear between the
   * check and the use.
   */
  volatile Bitmap frame;
  private AudioPumpThread audioPump;
  private boolean current;
  private boolean recording;
  private String devIdno = "";
  private String channelName = "";
  private int channel;
  private final Paint paint = new Paint();

  public VideoView(Context context, int index, VideoGroupLayout listener) {
    super(context);
    this.index = index;
    this.listener = listener;
    this.gestureDetector = new GestureDetector(context, new VideoGestureListener(this));
  }

  public final int getIndex() {
    return this.index;
  }

  public final void setCurrent(boolean current) {
    this.current = current;
  }

  public final void refreshView() {
    postInvalidate();
  }

  // Called by the loop thread: takes the channel's latest frame and redraws.
  public final void refreshFrame() {
    synchronized (this.clientLock) {
      // A zero answer from GetFrame means no new frame, so the old bitmap stays and no redraw is
      // asked for.
      if (this.playHandle == 0 || NetClient.GetFrame(this.playHandle, this.pixels) == 0)
        return;
      // A new bitmap each time rather than an update of the old one, so a reader holding the
      // previous frame keeps a whole picture.
      this.frame = Bitmap.createBitmap(this.pixels, NetClient.FRAME_WIDTH, NetClient.FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
    }
    // postInvalidate rather than invalidate, because the caller is the loop thread, not the UI
    // thread.
    postInvalidate();
  }

  public final void bindChannel(String devName, String devIdno, int channel, String channelName) {
    this.devIdno = devIdno;
    this.channel = channel;
    this.channelName = channelName;
    // Clearing the frame keeps the old channel's picture from showing under the new name.
    this.frame = null;
    postInvalidate();
  }

  public final void startPlay() {
    synchronized (this.clientLock) {
      // An open stream or an unbound device leaves things as they are, so a new channel plays only
      // after stopPlay.
      if (this.playHandle != 0 || this.devIdno.equals(""))
        return;
      this.playHandle = NetClient.OpenRealPlay(this.devIdno, this.channel);
    }
    postInvalidate();
  }

  public final void stopPlay() {
    // Listening and recording both use the handle, so they end before it is closed.
    stopListening();
    stopRecord();
    synchronized (this.clientLock) {
      if (this.playHandle != 0) {
        NetClient.CloseRealPlay(this.playHandle);
        this.playHandle = 0;
      }
      this.frame = null;
    }
    postInvalidate();
  }

  public final boolean isPlaying() {
    return this.playHandle != 0;
  }

  private File newFile(String folder, String suffix) {
    File dir = new File(Environment.getExternalStorageDirectory(), "gStorage/" + folder);
    dir.mkdirs();
    // Example: device A7, channel 0, at 1000 ms gives A7_1_1000.rec in gStorage/record.
    return new File(dir, this.devIdno + "_" + (this.channel + 1) + "_" + System.currentTimeMillis() + suffix);
  }

  public final boolean startRecord() {
    // Refuses without a stream, or while a recording runs, so a second file is never started.
    if (!isPlaying() || this.recording)
      return false;
    String path = newFile("record", ".rec").getPath();
    synchronized (this.clientLock) {
      // Recording counts as started only when StartRecord answers 0.
      this.recording = NetClient.StartRecord(this.playHandle, path) == 0;
    }
    return this.recording;
  }

  // True when a recording was stopped and saved.
  public final boolean stopRecord() {
    if (!this.recording)
      return false;
    // Cleared before the call, so a failed stop still leaves the view not recording.
    this.recording = false;
    synchronized (this.clientLock) {
      return NetClient.StopRecord(this.playHandle) == 0;
    }
  }

  public final boolean isRecording() {
    return this.recording;
  }

  // Saves the shown frame as a PNG; false when the channel shows none.
  public final boolean takeSnapshot() {
    Bitmap shot = this.frame;
    // Works on the local copy, so a frame swapped or cleared meanwhile does not change what is
    // saved.
    if (!isPlaying() || shot == null)
      return false;
    try {
      FileOutputStream out = new FileOutputStream(newFile("snapshot", ".png"));
      boolean saved = shot.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.close();
      return saved;
    } catch (IOException e) {
      return false;
    }
  }

  public final void startListening() {
    if (!isPlaying() || isListening())
      return;
    synchronized (this.audioLock) {
      this.audioPlayer = new AudioPlayer();
      // The minimum buffer comes from the player's own rate, channel layout and format, which the
      // track is then built with.
      int size = AudioTrack.getMinBufferSize(this.audioPlayer.samplerate, this.audioPlayer.channels, this.audioPlayer.dataformat);
      this.audioPlayer.track = new AudioTrack(AudioManager.STREAM_MUSIC, this.audioPlayer.samplerate, this.audioPlayer.channels,
          this.audioPlayer.dataformat, Math.max(size, this.wavBuffer.length), AudioTrack.MODE_STREAM);
      // The track plays before PlaySound, so it is ready when sound starts arriving.
      this.audioPlayer.track.play();
    }
    synchronized (this.clientLock) {
      NetClient.PlaySound(this.playHandle);
    }
    // isListening is true exactly while the pump is set.
    this.audioPump = new AudioPumpThread(this);
    this.audioPump.start();
  }

  public final void stopListening() {
    // A null pump means not listening, which lets stopPlay call this at any time.
    if (this.audioPump == null)
      return;
    this.audioPump.requestStop();
    this.audioPump = null;
    synchronized (this.clientLock) {
      NetClient.StopSound(this.playHandle);
    }
    synchronized (this.audioLock) {
      // Closed under audioLock, the same lock startListening takes when it builds the player.
      this.audioPlayer.close();
      this.audioPlayer = null;
    }
  }

  public final boolean isListening() {
    return this.audioPump != null;
  }

  // Sends a PTZ command to the channel's stream.
  public final void sendPtzControl(int command) {
    synchronized (this.clientLock) {
      // Without a stream the command is dropped.
      if (this.playHandle != 0)
        NetClient.SendPtzControl(this.playHandle, command);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawColor(Color.BLACK);
    Bitmap shown = this.frame;
    if (shown != null)
      canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), null);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(Color.WHITE);
    this.paint.setTextSize(20);
    canvas.drawText(this.channelName, 8, 24, this.paint);
    // The current view gets a 4-pixel yellow border inset by 2 pixels.
    if (this.current) {
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setColor(Color.YELLOW);
      this.paint.setStrokeWidth(4);
      canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, this.paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    this.gestureDetector.onTouchEvent(event);
    // Always true, so the view keeps receiving the later events of a gesture for the detector.
    return true;
  }
}
