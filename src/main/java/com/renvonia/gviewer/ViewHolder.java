/*
 * Caches the three child views of a device row so DeviceAdapter.getView skips findViewById on
 * recycled rows.
 */
package com.renvonia.gviewer;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
  ImageView image;
  TextView catalog;
  TextView title;
}
