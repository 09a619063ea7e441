/*
 * Item i is minValue + i passed through String.format with the given format, so min 1 and max 12
 * give 12 items, and item 0 is built from 1.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/*
 * Stand-in for the kankan wheel widget's numeric adapter, not the real library: the numbers
 * min..max as items, each formatted with String.format, plus the text colour and size WheelView
 * draws them with.
 */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;
	private int textColor = 0xff000000;
	private int textSize = 24;

	/**
	 * The context is not needed by this stand-in.
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/**
	 * Item index counts from 0 (the value min). Returns null outside 0..getItemsCount()-1.
	 */
	public String getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return String.format(format, minValue + index);
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * Text size in sp.
	 */
	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
