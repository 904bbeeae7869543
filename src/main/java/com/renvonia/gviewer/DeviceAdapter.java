/*
 * List adapter for DeviceEntry rows, each with a catalog heading, a status icon and a name.
 * allItems is the source that DeviceFilter searches and displayItems is what the list shows; the
 * filter swaps displayItems and updateList resets both. Each row looks up its live device in
 * GViewerApp by account to pick the icon.
 */
package com.renvonia.gviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvonia.gviewerbaidu.GViewerApp;
import com.renvonia.gviewerbaidu.R;
import com.renvonia.model.DeviceBase;

import java.util.List;

public final class DeviceAdapter extends BaseAdapter implements Filterable, SectionIndexer
{
  /**
   * The constructor and updateList point allItems and displayItems at the same list object; only a
   * filter result makes them differ.
   */
  List allItems = null;
  List displayItems = null;
  /**
   * Held by DeviceFilter while it creates or copies allItems.
   */
  final Object lock = new Object();
  private GViewerApp app;
  private Context context;
  private DeviceFilter filter;

  public DeviceAdapter(GViewerApp app, Context context, List items) {
    this.app = app;
    this.context = context;
    this.allItems = items;
    this.displayItems = items;
  }

  public final int getCount() {
    return this.displayItems.size();
  }

  public final DeviceEntry getEntry(int i) {
    return (DeviceEntry) this.displayItems.get(i);
  }

  public final Filter getFilter() {
    if (this.filter == null) this.filter = new DeviceFilter(this);
    return this.filter;
  }

  /**
   * Rows are read through getEntry, not getItem.
   */
  public final Object getItem(int paramInt) {
    return null;
  }

  public final long getItemId(int paramInt) {
    return paramInt;
  }

  // Section '!' (33) is the top of the list; other positions are shifted by one for the list header.
  public final int getPositionForSection(int k) {
    if (k == '!')
      return 0;

    for (int j = 0; ; j++) {
      if (j >= getCount())
        return -1;
      // A match compares the upper-cased first character of the catalog with k. Example: with
      // catalogs A, A, B and k 'B', the match is at j 2, giving 3; a letter with no match gives
      // -1.
      if (((DeviceEntry) this.displayItems.get(j)).getCatalog().toUpperCase().charAt(0) != k)
        continue;
      return j + 1;
    }
  }

  public final int getSectionForPosition(int paramInt) {
    return 0;
  }

  public final Object[] getSections() {
    return null;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(this.context).inflate(R.layout.device_item, null);
      holder.title = (TextView) convertView.findViewById(R.id.device_item_title);
      holder.catalog = (TextView) convertView.findViewById(R.id.device_item_catalog);
      holder.image = (ImageView) convertView.findViewById(R.id.device_item_image);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    DeviceEntry entry = (DeviceEntry) this.displayItems.get(position);
    // A heading shows only on the first row of a run of equal catalogs, which are adjacent once
    // DeviceListActivity sorts with DeviceComparator.
    if(position != 0) {
      String prevCatalog = ((DeviceEntry)this.displayItems.get(position - 1)).getCatalog();
      if(entry.getCatalog().equals(prevCatalog)) {
        // Visibility is set on both branches because a recycled row keeps the state of the row it
        // last showed.
        holder.catalog.setVisibility(View.GONE);
      } else {
        holder.catalog.setVisibility(View.VISIBLE);
        holder.catalog.setText(entry.getCatalog());
      }
    } else {
      holder.catalog.setVisibility(View.VISIBLE);
      holder.catalog.setText(entry.getCatalog());
    }
    DeviceBase device = app.findDevice(entry.getAccount());
    holder.image.setImageResource(DeviceStatusHelper.getIconResource(app, device.getStatus(), device.getIcon(), false));
    holder.title.setText(entry.getName());
    return convertView;
  }

  public final void updateList(List list)
  {
    // Replacing both lists drops any filter result; an empty list invalidates the view instead of
    // reporting a change.
    this.displayItems = list;
    this.allItems = list;
    if (this.displayItems.size() > 0)
      notifyDataSetChanged();
    else
      notifyDataSetInvalidated();
  }
}
