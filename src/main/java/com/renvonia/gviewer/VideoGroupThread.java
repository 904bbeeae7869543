/*
 * Render loop for a VideoGroupLayout that calls refreshFrame on the first nine entries of
 * videoViews in turn, so that array must hold at least nine. setPaused and requestStop write
 * volatile fields and take effect at the next pass.
 */
package com.renvonia.gviewer;

final class VideoGroupThread extends Thread
{
  final VideoGroupLayout videoGroup;
  private volatile boolean stopRequested = false;
  private volatile boolean paused = false;

  VideoGroupThread(VideoGroupLayout videoGroup)
  {
    this.videoGroup = videoGroup;
  }

  public final void requestStop()
  {
    this.stopRequested = true;
  }

  public final void setPaused(boolean paramBoolean)
  {
    this.paused = paramBoolean;
  }

  /**
   * Refreshes all nine video views about every 20 ms, or polls every 100 ms while paused.
   */
  public final void run()
  {
    while (true) {
      if (this.stopRequested) {
        this.stopRequested = true;
        return;
      }
      try {
        if(!paused) {
          for(int i = 0; ; i++) {
          if(i < 9) {
            this.videoGroup.videoViews[i].refreshFrame();
          } else {
            Thread.sleep(20L);
            break;
          }}
        } else {
          Thread.sleep(100L);
        }
      } catch (InterruptedException localInterruptedException) {
        localInterruptedException.printStackTrace();
      }
    }
  }
}
