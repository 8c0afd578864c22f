// Stand-in for the Baidu map view (a renderer). It draws no map: it holds the centre, a fixed span
// (the part of the earth shown) and the overlays; a finger dragged across it moves the centre by the
// distance dragged, as a map follows the finger. It is a plain container whose children are laid
// out at their pixel offsets, and its projection puts every point at the top-left corner.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

    /** Latitude and longitude shown from edge to edge, in microdegrees (about 1.3 km by 1.1 km). */
    private static final int LATITUDE_SPAN = 12000;
    private static final int LONGITUDE_SPAN = 12000;

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private GeoPoint center;
    private float lastX;
    private float lastY;

    private final Projection projection = new Projection() {
        @Override
        public Point toPixels(GeoPoint point, Point out) {
            Point p = out != null ? out : new Point();
            p.set(0, 0);
            return p;
        }
    };

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Projection getProjection() {
        return projection;
    }

    public MapController getController() {
        return controller;
    }

    /** The point at the centre of the map, or null before one was set. */
    public GeoPoint getMapCenter() {
        return center;
    }

    public int getLatitudeSpan() {
        return LATITUDE_SPAN;
    }

    public int getLongitudeSpan() {
        return LONGITUDE_SPAN;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    void moveTo(GeoPoint point) {
        center = point;
        invalidate();
    }

    /** A finger on the map drags it: the centre moves against the finger by the distance moved. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && center != null && getWidth() > 0 && getHeight() > 0) {
            int dLon = (int) ((event.getX() - lastX) * LONGITUDE_SPAN / getWidth());
            int dLat = (int) ((event.getY() - lastY) * LATITUDE_SPAN / getHeight());
            moveTo(new GeoPoint(center.getLatitudeE6() + dLat, center.getLongitudeE6() - dLon));
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Point at = new Point();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = 0;
            int y = 0;
            ViewGroup.LayoutParams p = child.getLayoutParams();
            if (p instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) p;
                projection.toPixels(lp.point, at);
                x = at.x + lp.x;
                y = at.y + lp.y;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, 0, 0, 0);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, 0, 0, 0);
    }

    /** Places a child at a geographic point, shifted by x/y pixels, with an alignment. */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }
}
