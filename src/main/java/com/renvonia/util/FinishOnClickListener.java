/*
 * Finishes the stored context when any dialog button is clicked. The context must be an Activity,
 * or onClick throws ClassCastException.
 */
package com.renvonia.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 实现Dialog的onclick监听，点击后返回  
 *
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener
{
  private final Context context;

  FinishOnClickListener(Context context)
  {
    this.context = context;
  }

  public final void onClick(DialogInterface di, int which)
  {
    ((Activity)this.context).finish();
  }
}
