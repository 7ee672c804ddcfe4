package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ImageView;

/** The portrait: the image clipped to a circle inside a two-colour ring. */
public class BorderedCircleImageView extends ImageView {
	private int thickness;
	private int outerColor;
	private int innerColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BorderedCircleImageView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setBorderThickness(int px) {
		this.thickness = px;
		invalidate();
	}

	public void setBorderColors(int outer, int inner) {
		this.outerColor = outer;
		this.innerColor = inner;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float r = Math.min(cx, cy);
		Path clip = new Path();
		clip.addCircle(cx, cy, Math.max(0, r - thickness), Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (thickness > 0) {
			paint.setStrokeWidth(thickness / 2f);
			paint.setColor(outerColor);
			canvas.drawCircle(cx, cy, r - thickness / 4f, paint);
			paint.setColor(innerColor);
			canvas.drawCircle(cx, cy, r - thickness * 3 / 4f, paint);
		}
	}
}
