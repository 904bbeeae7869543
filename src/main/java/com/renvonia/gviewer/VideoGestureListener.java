/*
 * Maps gestures on one VideoView to that view's listener, passing the view's index. A double tap
 * toggles full screen, a single tap up reports a channel click, and a horizontal fling turns the
 * page. Every handler returns false.
 */
package com.renvonia.gviewer;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final VideoView videoView;

  VideoGestureListener(VideoView videoView) {
    this.videoView = videoView;
  }

  public final boolean onDoubleTap(MotionEvent e) //双击事件
  {
    this.videoView.listener.toggleFullScreen(this.videoView.getIndex());
    return false;
  }

  public final boolean onDoubleTapEvent(MotionEvent e) {
    return false;
  }

  public final boolean onDown(MotionEvent e) {
    return false;
  }

  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) //滑动
  {
    // The start X minus the end X picks the page: a move from 400 to 250 gives 150, so nextPage; a
    // move from 100 to 250 gives -150, so previousPage; moves within 100 pixels do nothing.
    if (e1.getX() - e2.getX() > 100.0F)
      this.videoView.listener.nextPage();
    else if (e1.getX() - e2.getX() < -100.0F)
      this.videoView.listener.previousPage();
    return false;
  }

  public final void onLongPress(MotionEvent e) {
  }

  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float disX, float disY) {
    return false;
  }

  public final void onShowPress(MotionEvent e) {
  }

  public final boolean onSingleTapConfirmed(MotionEvent e) {
    return false;
  }

  public final boolean onSingleTapUp(MotionEvent e)
  {
    this.videoView.listener.onChannelClick(this.videoView.getIndex());
    return false;
  }
}
