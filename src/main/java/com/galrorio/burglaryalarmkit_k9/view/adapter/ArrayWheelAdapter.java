/*
 * Shows each array element as a text view built by String.valueOf, so a null element reads "null".
 * Positions past the ends become blank text views with the same size and centring.
 */
package com.galrorio.burglaryalarmkit_k9.view.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over an array: an item is a text view of the array element.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private Context mContext;
	private T[] mItems;
	/** Text size in sp. */
	private int mTextSize = 16;
	private DataSetObservable mDataSetObservable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		mContext = context;
		mItems = items;
	}

	/**
	 * Applies only to views built after the call; WheelView rebuilds its rows on its next redraw.
	 */
	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// The index must lie from 0 to length - 1; WheelView asks for this only inside that range.
		return getTextView(cachedView, String.valueOf(mItems[index]));
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		return getTextView(cachedView, "");
	}

	private TextView getTextView(View cachedView, String text) {
		// A cached text view is reused, but gravity, size and text are all set again, so nothing
		// carries over from its previous use.
		TextView textView = cachedView instanceof TextView ? (TextView) cachedView : new TextView(mContext);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(mTextSize);
		textView.setText(text);
		return textView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}
}
