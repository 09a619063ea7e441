/*
 * Measures the widest item text and visibleItems rows of 1.5 text heights each, then draws the
 * rows centred on currentItem. Vertical drags become whole-row steps through setCurrentItem, which
 * wraps or clamps the index. The adapter's text style is applied to the shared paint again before
 * each measure, draw or drag, so row height always follows the adapter's current size.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/*
 * Stand-in for the kankan wheel widget, not the real library: a view that draws the current item
 * of its NumericWheelAdapter (with neighbours when more than one item is visible) and steps
 * through the items when dragged up or down. Changes are not animated. Usable from an XML layout.
 */
public class WheelView extends View {

	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int visibleItems = 1;
	private int currentItem;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastTouchY;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	/**
	 * A cyclic wheel wraps past either end; otherwise indexes are held to the first and last item.
	 */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * The item changes at once whether animated or not. Ignored while there is no item.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count <= 0) {
			return;
		}
		if (cyclic) {
			// The second modulo brings negative remainders back into range: index -1 with 5 items
			// gives ((-1 % 5) + 5) % 5 = 4.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index != currentItem) {
			currentItem = index;
			invalidate();
		}
	}

	private void applyTextStyle() {
		paint.setColor(adapter.getTextColor());
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(),
				getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	private float itemHeight() {
		return paint.getTextSize() * 1.5f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		int height = getPaddingTop() + getPaddingBottom();
		if (adapter != null) {
			applyTextStyle();
			float textWidth = 0;
			for (int i = 0, count = adapter.getItemsCount(); i < count; i++) {
				textWidth = Math.max(textWidth, paint.measureText(adapter.getItemText(i)));
			}
			width += (int) Math.ceil(textWidth);
			height += (int) Math.ceil(itemHeight() * visibleItems);
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count <= 0) {
			return;
		}
		applyTextStyle();
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float baselineShift = -(paint.ascent() + paint.descent()) / 2f;
		int first = -(visibleItems - 1) / 2;
		for (int k = 0; k < visibleItems; k++) {
			int offset = first + k;
			int index = currentItem + offset;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			canvas.drawText(adapter.getItemText(index), x, centerY + offset * itemHeight() + baselineShift, paint);
		}
	}

	/**
	 * Dragging down by one item height shows the previous item, dragging up the next.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				applyTextStyle();
				int steps = (int) ((event.getY() - lastTouchY) / itemHeight());
				if (steps != 0) {
					setCurrentItem(currentItem - steps);
					lastTouchY += steps * itemHeight();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				return true;
		}
		return super.onTouchEvent(event);
	}
}
