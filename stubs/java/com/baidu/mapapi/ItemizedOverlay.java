// Stand-in for the map SDK's itemized overlay (the map SDK is a renderer and is not rebuilt):
// populate() keeps the items that size() and createItem() give; a tap on an item (setFocus)
// reaches the focus listener; draw puts each item's marker at the centre of the map view, where
// the map keeps the shown device.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay {
	public interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
	}

	private final Drawable defaultMarker;
	private final List<OverlayItem> populated = new ArrayList<OverlayItem>();
	private OnFocusChangeListener focusListener;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected static Drawable boundCenter(Drawable d) {
		d.setBounds(-d.getIntrinsicWidth() / 2, -d.getIntrinsicHeight() / 2, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
		return d;
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	protected final void populate() {
		populated.clear();
		for (int i = 0; i < size(); i++)
			populated.add(createItem(i));
	}

	public final OverlayItem getItem(int i) {
		return populated.get(i);
	}

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		this.focusListener = listener;
	}

	public void setFocus(OverlayItem item) {
		if (focusListener != null)
			focusListener.onFocusChanged(this, item);
	}

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		for (OverlayItem item : populated) {
			Drawable marker = item.getMarker() != null ? item.getMarker() : defaultMarker;
			if (marker == null)
				continue;
			canvas.save();
			canvas.translate(mapView.getWidth() / 2, mapView.getHeight() / 2);
			marker.draw(canvas);
			canvas.restore();
		}
	}
}
