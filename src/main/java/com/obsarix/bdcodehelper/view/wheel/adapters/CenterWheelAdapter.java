package com.obsarix.bdcodehelper.view.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over a list of items.
 * Each item is shown as its toString() text, centred in a single-line TextView.
 */
public class CenterWheelAdapter<T> implements WheelViewAdapter {

	/** Item text size in sp */
	private static final int TEXT_SIZE = 16;
	/** Item vertical padding in dp */
	private static final int PADDING = 8;

	private Context context;
	private List<T> items;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items shown by the wheel
	 */
	public CenterWheelAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = getTextView(convertView);
		view.setText(String.valueOf(items.get(index)));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		view.setText("");
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	/**
	 * Reuses convertView when it is a TextView, otherwise creates a new one.
	 */
	private TextView getTextView(View convertView) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TEXT_SIZE);
		view.setTextColor(Color.BLACK);
		view.setSingleLine(true);
		int padding = (int) (PADDING * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		return view;
	}
}
