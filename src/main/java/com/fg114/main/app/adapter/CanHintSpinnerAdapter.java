/*
 * Supplies string items to a spinner and right-aligns the text of the closed spinner's view.
 * Negative positions never reach ArrayAdapter: they give a null item, id -1 and a blank TextView.
 */
package com.fg114.main.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CanHintSpinnerAdapter extends
        ArrayAdapter<String> {

    public CanHintSpinnerAdapter(Context context, int textViewResourceId,
            List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public String getItem(int position) {
        // A negative position would make ArrayAdapter's list lookup throw, so it is answered here.
        if (position < 0) {
            return null;
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public long getItemId(int position) {
        if (position < 0) {
            return -1;
        } else {
            return super.getItemId(position);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the closed view is right-aligned; dropdown rows come from ArrayAdapter's
        // getDropDownView, which is not overridden.
        if (position >= 0) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setGravity(Gravity.RIGHT);
            return view;
        } else {
            return new TextView(getContext());
        }
    }
}
