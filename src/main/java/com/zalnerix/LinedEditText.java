/*
 * An EditText that draws horizontal ruled lines under its text when the flag_lined preference is
 * on or absent. The preference is read once in the constructor, so changing it affects only views
 * created afterwards.
 */
package com.zalnerix;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText {
	private Paint linePaint;
	private SharedPreferences prefs;
	private Boolean linesEnabled;

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		prefs = context.getSharedPreferences("my_prefrence", Context.MODE_PRIVATE);
		linesEnabled = prefs.getBoolean("flag_lined", true);
		if (linesEnabled) {
			linePaint = new Paint();
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setColor(Color.BLACK);
			// getLineHeight returns an int, so this is integer division: a line height of 57 gives
			// a stroke of 2.
			linePaint.setStrokeWidth(getLineHeight() / 20);
			linePaint.setStrokeCap(Paint.Cap.ROUND);
		}
		
		setText(getText());
	}

	protected void onDraw(Canvas canvas) {
		if (linesEnabled) {
			float x_start = getPaddingLeft();
			float x_end = getWidth() - getPaddingRight();
			// FontMetrics.top is negative, so subtracting it moves the first line below the top
			// padding by the font's top height, plus half the stroke.
			float y_base = getPaddingTop() - getPaint().getFontMetrics().top + linePaint.getStrokeWidth() / 2;

			for (int i = 0; i < getDrawableLineCount(); i++) {
				float y = y_base + (i * getLineHeight());
				canvas.drawLine(x_start, y, x_end, y, linePaint);
			}
		}
		// The lines are drawn first, so the text paints over them.
		super.onDraw(canvas);
	}

	private int getDrawableLineCount() {
		// Example: a measured height of 600 and a line height of 40 give 15 times 15, or 225
		// lines.
		return (getMeasuredHeight() / getLineHeight()) * (15);
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
	}

}
