/*
 * Draws the wheel as a vertical column of three fixed-height rows and turns vertical drags into
 * whole-row steps. The rows are rebuilt from the adapter each time the current item changes.
 * onTouchEvent keeps the finger position of the last counted row, and setCurrentItem clamps the
 * index, redraws and then notifies. showItems replaces every child view, so a row view held from
 * before a change goes stale. Without an adapter nothing is drawn and the current index stays 0.
 */
package com.galrorio.burglaryalarmkit_k9.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrorio.burglaryalarmkit_k9.view.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker: shows the adapter's current item, marked, between its neighbours. A finger dragged
 * up moves on by one item for every row height dragged, dragged down moves back, within the first
 * and the last item; each change is told to the changing listeners.
 */
public class WheelView extends LinearLayout {

	/** Rows shown above and below the current item. */
	private static final int SIDE_ROWS = 1;
	/**
	 * Converted to pixels once in the constructor; for example, 36 dp at density 2 gives 72 px per
	 * row.
	 */
	private static final int ROW_HEIGHT_DP = 36;
	private static final int CURRENT_ROW_COLOR = 0xFFBBDEFB;

	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem = 0;
	private int mStyle = 0;
	/**
	 * Pixel height of each row; onTouchEvent also uses it as the drag distance for one item step.
	 */
	private int mRowHeight;
	/**
	 * Y of the finger at the last counted step, not at the last move event, so partial rows add up
	 * across events.
	 */
	private float mLastTouchY;
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRowHeight = Math.round(ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		// A new adapter always starts at its first item, and listeners are not told of this reset.
		mCurrentItem = 0;
		showItems();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	/**
	 * Style 1 is for wheels of text labels: their text starts at the row's left edge, so a long
	 * label reads from its beginning. Style 0 centres the items.
	 */
	public void setStyle(int style) {
		mStyle = style;
		showItems();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The drag is the wheel's: the scrolling page and the pager must not take it.
			getParent().requestDisallowInterceptTouchEvent(true);
			mLastTouchY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The cast truncates toward zero; for example, with 36 px rows, a move from 360 to 290
			// gives 70 / 36 = 1.94, so one step forward, and a finger moved down gives a negative
			// count.
			int rows = (int) ((mLastTouchY - event.getY()) / mRowHeight);
			if (rows != 0) {
				// Only the whole rows used are taken off, so in the example the anchor becomes 324
				// and the remaining 34 px still count toward the next step.
				mLastTouchY -= rows * mRowHeight;
				setCurrentItem(mCurrentItem + rows);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void setCurrentItem(int index) {
		// An empty adapter gives lastItem -1, and the max with 0 below still keeps the index at 0.
		int lastItem = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount() - 1;
		int newItem = Math.max(0, Math.min(index, lastItem));
		// Listeners fire only on a real change, after the rows are redrawn, so they see the new
		// children; a drag past either end changes nothing and stays silent.
		if (newItem != mCurrentItem) {
			int oldItem = mCurrentItem;
			mCurrentItem = newItem;
			showItems();
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, oldItem, newItem);
			}
		}
	}

	private void showItems() {
		removeAllViews();
		if (mViewAdapter == null) {
			return;
		}
		// Child order follows index order, so child 0 is the row above, child 1 is the current
		// item and child 2 is the row below.
		for (int index = mCurrentItem - SIDE_ROWS; index <= mCurrentItem + SIDE_ROWS; index++) {
			// A null cached view is always passed, so the adapter builds fresh views each time;
			// positions before 0 or after the last item get blank filler rows.
			View row = index >= 0 && index < mViewAdapter.getItemsCount()
					? mViewAdapter.getItem(index, null, this) : mViewAdapter.getEmptyItem(null, this);
			// This must run after the adapter call, because the array adapter sets centred gravity
			// on every view it returns.
			if (mStyle == 1 && row instanceof TextView) {
				((TextView) row).setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			}
			// Only the current row gets a background; the other rows keep none.
			if (index == mCurrentItem) {
				row.setBackgroundColor(CURRENT_ROW_COLOR);
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
		}
	}
}
