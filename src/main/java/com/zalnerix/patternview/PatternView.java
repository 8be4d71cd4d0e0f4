package com.zalnerix.patternview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 3x3 grid of dots; the finger passes over them and the pattern is the dots in order, each
 * written as its index from 0 (top left) to 8 (bottom right).
 */
public class PatternView extends View {

	public interface OnPatternListener {
		void onPattern(String pattern);
	}

	private final OnPatternListener listener;
	private final StringBuilder pattern = new StringBuilder();
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint chosenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PatternView(Context context, OnPatternListener listener) {
		super(context);
		this.listener = listener;
		dotPaint.setColor(Color.GRAY);
		chosenPaint.setColor(Color.parseColor("#9C27B0"));
	}

	private float cellSize() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = cellSize();
		for (int i = 0; i < 9; i++) {
			canvas.drawCircle(cell * (i % 3 + 0.5f), cell * (i / 3 + 0.5f), cell / 6,
					pattern.indexOf(String.valueOf(i)) >= 0 ? chosenPaint : dotPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pattern.setLength(0);
		}
		float cell = cellSize();
		int column = (int) (event.getX() / cell);
		int row = (int) (event.getY() / cell);
		// A dot is taken once the finger comes within a third of a cell of its centre.
		if (column < 3 && row < 3 && Math.hypot(event.getX() - cell * (column + 0.5f),
				event.getY() - cell * (row + 0.5f)) < cell / 3) {
			String dot = String.valueOf(row * 3 + column);
			if (pattern.indexOf(dot) < 0) {
				pattern.append(dot);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			listener.onPattern(pattern.toString());
		}
		invalidate();
		return true;
	}
}
