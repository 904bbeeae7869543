/*
 * Runnable that calls layoutViews on its VideoGroupLayout, so a layout pass can be scheduled.
 */
package com.renvonia.gviewer;

final class LayoutRefreshTask
  implements Runnable
{
  final VideoGroupLayout view;

  LayoutRefreshTask(VideoGroupLayout paramVideoGroupLayout)
  {
    this.view = paramVideoGroupLayout;
  }

  public final void run()
  {
    this.view.layoutViews();
  }
}
