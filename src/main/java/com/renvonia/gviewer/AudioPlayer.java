/*
 * Wraps an AudioTrack with its 16-bit PCM, 8000 Hz mono settings; close stops and releases the
 * track and does nothing while no track is set.
 */
package com.renvonia.gviewer;

import android.media.AudioFormat;
import android.media.AudioTrack;

public final class AudioPlayer
{
  AudioTrack track;
  int samplerate = 8000;
  int channels = 1;
  int dataformat = AudioFormat.ENCODING_PCM_16BIT;

  public AudioPlayer() {
    this.samplerate = 8000;
    this.dataformat = AudioFormat.ENCODING_PCM_16BIT;
    this.channels = AudioFormat.CHANNEL_CONFIGURATION_MONO;
  }

  public final void close() {
    if(this.track != null) {
      this.track.stop();
      this.track.release();
    }
  }
}
