/*
 * Keeps its own list of OverlayItems for the Baidu ItemizedOverlay base class. Each add, and each
 * clear of a non-empty list, calls populate() so the base class re-reads the items through size()
 * and createItem(). draw renders only the non-shadow pass.
 */
package com.renvonia.gviewer;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public final class ItemOverlay extends ItemizedOverlay {
    List items;
    Drawable marker;

    public ItemOverlay(Drawable d) {
        super(null);
        items = new ArrayList();
        marker = d;
    }

    public static Drawable centerBound(Drawable d) {
        return boundCenter(d);
    }

    /**
     * Returns the first item whose snippet equals s, or null if none does; every item checked
     * before a match needs a non-null snippet.
     */
    public final OverlayItem findItemBySnippet(String s) {
        OverlayItem overlayitem = null;
        int i = 0;
        do {
            if (i >= items.size()) {
                break;
            }
            OverlayItem overlayitem1 = (OverlayItem) items.get(i);
            if (overlayitem1.getSnippet().equals(s)) {
                overlayitem = overlayitem1;
                break;
            }
            i++;
        } while (true);
        return overlayitem;
    }

    /**
     * Skips populate() when the list is already empty.
     */
    public final void clearItems() {
        if (items.size() > 0) {
            items.clear();
            populate();
        }
    }

    public final void addItem(OverlayItem overlayitem) {
        items.add(overlayitem);
        populate();
    }

    @Override
    protected final OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    @Override
    public final void draw(Canvas canvas, MapView mapview, boolean flag) {
        // flag is the shadow argument of the Overlay draw contract, so only the non-shadow call
        // draws.
        if (!flag) {
            super.draw(canvas, mapview, flag);
        }
    }

    @Override
    public final int size() {
        return items.size();
    }
}
