// Stand-in for the map SDK's map view (the map SDK is a renderer and is not rebuilt): it draws no
// map, only a plain ground and its overlays, and keeps its centre, zoom level, satellite mode,
// overlays and child views (their LayoutParams keep the point they stand at).
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 18;
	GeoPoint center;
	int zoomLevel = 12;
	private boolean satellite;
	private final List overlays = new ArrayList();
	private final MapController controller = new MapController(this);

	public static class LayoutParams extends FrameLayout.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		public GeoPoint point;
		public int alignment;

		// The stand-in keeps the map's centre at the middle of the view, so a child stands there.
		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height, Gravity.CENTER);
			this.point = point;
			this.alignment = alignment;
		}
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public List getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? Color.rgb(60, 80, 60) : Color.rgb(230, 226, 214));
		for (Object overlay : overlays)
			((ItemizedOverlay) overlay).draw(canvas, this, false);
	}
}
