/*
 * Keeps two parallel lists with one Path and one Paint per stroke at the same index. A touch down
 * starts a new pair that copies the current brush settings, later events extend the last path, and
 * onDraw replays every pair in order.
 */
package com.zalnerix.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas of the given size for finger drawing. Each stroke keeps the brush colour and size it
 * was drawn with; undo drops the last stroke.
 */
public class DrawingView extends View {
	private final List<Path> paths = new ArrayList<Path>();
	private final List<Paint> paints = new ArrayList<Paint>();
	private int brushColor = Color.BLACK;
	private int strokeSize = 10;

	public DrawingView(Context context, int width, int height) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
	}

	/**
	 * Colour and size changes apply only to strokes begun afterwards, because each stroke copies
	 * them into its own Paint.
	 */
	public void setBrushColor(int color) {
		brushColor = color;
	}

	public void setStrokeSize(int size) {
		strokeSize = size;
	}

	public void undo() {
		if (!paths.isEmpty()) {
			// Both lists lose their last entry together so their indexes keep matching.
			paths.remove(paths.size() - 1);
			paints.remove(paints.size() - 1);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < paths.size(); i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setColor(brushColor);
			paint.setStrokeWidth(strokeSize);
			Path path = new Path();
			path.moveTo(event.getX(), event.getY());
			paths.add(path);
			paints.add(paint);
		} else {
			// Every event other than down, such as move or up, adds a line to the last path. This
			// needs an earlier down on this view, because with no stroke yet the index would be
			// -1.
			paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
		}
		invalidate();
		return true;
	}
}
