// Stand-in for the Baidu map library's overlay of marked points. populate() collects the items
// from the subclass's size()/createItem(); drawing is a no-op since there is no map to draw on.
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** Sets the bounds of marker so that its bottom centre sits on the point; returns it. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        if (marker != null) {
            int w = marker.getIntrinsicWidth();
            int h = marker.getIntrinsicHeight();
            marker.setBounds(-w / 2, -h, w - w / 2, 0);
        }
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads all items from the subclass; call again after the items change. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int position) {
        return items.get(position);
    }

    /** Draws the overlay on the map; nothing to draw here. */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Called when item i is tapped; true if handled. */
    protected boolean onTap(int i) {
        return false;
    }
}
