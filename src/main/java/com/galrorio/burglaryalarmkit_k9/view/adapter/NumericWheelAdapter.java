/*
 * Builds all the labels once at construction, so the range never changes afterwards.
 */
package com.galrorio.burglaryalarmkit_k9.view.adapter;

import android.content.Context;

/**
 * Wheel adapter over the whole numbers from minValue to maxValue: item i shows minValue + i.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context, numbers(minValue, maxValue));
	}

	private static String[] numbers(int minValue, int maxValue) {
		// For example, 0 to 59 gives 60 unpadded labels, "0" to "59"; a maxValue one below
		// minValue gives an empty wheel.
		String[] numbers = new String[maxValue - minValue + 1];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = String.valueOf(minValue + i);
		}
		return numbers;
	}
}
