/*
 * Orders DeviceEntry objects by catalog string alone, using plain String.compareTo between
 * catalogs that are neither marker.
 */
package com.renvonia.gviewer;

import java.util.Comparator;

public final class DeviceComparator implements Comparator
{
  // Entries catalogued under "@" come first, those under "#" come last.
  public final int compare(Object paramObject1, Object paramObject2)
  {
    DeviceEntry de1 = (DeviceEntry) paramObject1;
    DeviceEntry de2 = (DeviceEntry) paramObject2;

    // Equal catalogs tie, so the stable Collections.sort keeps their input order.
    if (de1.getCatalog().equals(de2.getCatalog()))
      return 0;

    if ((de1.getCatalog().equals("@")) || (de2.getCatalog().equals("#")))
      return -1;

    if ((de1.getCatalog().equals("#")) || (de2.getCatalog().equals("@")))
      return 1;

    return de1.getCatalog().compareTo(de2.getCatalog());
  }
}
