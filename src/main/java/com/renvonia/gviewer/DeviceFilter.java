/*
 * Search filter for DeviceAdapter. performFiltering runs off the UI thread and builds the matching
 * list, then publishResults on the UI thread puts that list into displayItems and notifies the
 * list. An empty or null query yields a copy of every item.
 */
package com.renvonia.gviewer;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class DeviceFilter extends Filter
{
  final DeviceAdapter adapter;

  DeviceFilter(DeviceAdapter device)
  {
    this.adapter = device;
  }

  protected final FilterResults performFiltering(CharSequence constraint)
  {
    FilterResults results = new FilterResults();
    // A null source is replaced by an empty list so the size calls below work.
    if (this.adapter.allItems == null) {
      synchronized (this.adapter.lock) {
        this.adapter.allItems = new ArrayList();
      }
    }
    if ((constraint == null) || (constraint.length() == 0)) {
      synchronized (this.adapter.lock) {
        ArrayList copy = new ArrayList(this.adapter.allItems);
        results.values = copy;
        results.count = copy.size();
      }
    } else {
      String filter = constraint.toString().toLowerCase();
      ArrayList modItems = new ArrayList(this.adapter.allItems.size());
      for (int i = 0; ; i++) {
        if (i >= this.adapter.allItems.size()) {
          results.values = modItems;
          results.count = modItems.size();
          break;
        }
        DeviceEntry entry = (DeviceEntry) this.adapter.allItems.get(i);
        // The query and the name are lower-cased but the pinyin is compared as stored; a match
        // anywhere in either counts, so "an" finds any name containing it.
        if ((-1 != entry.getName().toString().toLowerCase().indexOf(filter)) || (-1 != entry.getPinyin().indexOf(filter)))
          modItems.add(entry);
      }
    }
    return results;
  }

  protected final void publishResults(CharSequence paramCharSequence, FilterResults paramFilterResults)
  {
    this.adapter.displayItems = (List) paramFilterResults.values;
    if (paramFilterResults.count > 0) {
      this.adapter.notifyDataSetChanged();
    } else {
      this.adapter.notifyDataSetInvalidated();
    }
  }
}
