/*
 * Background loop that every 10 ms asks NetClient for audio bytes of the video view's play handle,
 * filling the view's shared wavBuffer, and writes any bytes it gets to the view's AudioTrack.
 * clientLock guards the native read and audioLock guards the write, so the player cannot be
 * swapped mid-write. The loop runs until requestStop is called.
 */
package com.renvonia.gviewer;

import android.util.Log;

final class AudioPumpThread
  extends Thread
{
  final VideoView videoView;
  private volatile boolean stopRequested = false;
  private volatile boolean paused = false;

  AudioPumpThread(VideoView paramVideoView)
  {
    this.videoView = paramVideoView;
  }

  public final void requestStop()
  {
    this.stopRequested = true;
  }

  public final void run()
  {
    while (!this.stopRequested) {
      try {
        Thread.sleep(10L);

        int len;
        synchronized (this.videoView.clientLock) {
          len = NetClient.GetWavData(this.videoView.playHandle, this.videoView.wavBuffer, this.videoView.wavBuffer.length);
        }
        synchronized (this.videoView.audioLock) {
          if((len > 0) && (this.videoView.audioPlayer != null)) {
            AudioPlayer audioPlayer = this.videoView.audioPlayer;
            byte[] buffer = this.videoView.wavBuffer;
            if ((buffer != null) && (buffer.length != 0)) {
              try
              {
                // A failing write is logged and the loop goes on with the next read.
                audioPlayer.track.write(buffer, 0, len);
              } catch (Exception localException) {
                Log.i("MyAudioTrack", "catch exception...");
              }
            }
          }
        }
      } catch (InterruptedException localInterruptedException) {
        localInterruptedException.printStackTrace();
      }
    }
    this.stopRequested = true;
  }
}
