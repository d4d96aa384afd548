/*
 * Clips the image to a rounded rectangle the size of the view, with a corner radius of 8dp fixed
 * at construction.
 */
package com.ixvoro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners.
 */
public class CornerImageView extends ImageView {
	private Path path = new Path();
	private RectF rect = new RectF();
	private float radius;

	public CornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 8dp to pixels; on a density-2 screen the radius is 16px.
		radius = 8 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on each draw so the clip follows size changes; save and restore keep the clip
		// from reaching later drawing.
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
