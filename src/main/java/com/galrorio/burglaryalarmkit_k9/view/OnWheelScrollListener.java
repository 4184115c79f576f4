package com.galrorio.burglaryalarmkit_k9.view;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when a user starts to scroll wheel.
 * <p>The onScrollingFinished() method is called when a user stops scrolling wheel.
 */
public interface OnWheelScrollListener {
	
	/**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
