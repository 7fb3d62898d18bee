/*
 * Reads radius, stroke width and two colours from XML attributes, falling back to 40 px, 8 px and
 * default colours. setProgress clamps its input to 0..100 and requests a redraw. onDraw paints the
 * filled circle, then the arc, then the percentage text centred in the view.
 */
package com.lordator.ganbing728.threaddownload;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lordator.ganbing728.R;

/**
 * 圆形下载进度: 中间实心圆, 外圈按百分比画弧, 中央显示百分比; setProgress(-1) 表示 0%
 */
public class TasksCompletedView extends View {
	private float radius, strokeWidth;
	private int circleColor, ringColor;
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TasksCompletedView);
		radius = a.getDimension(R.styleable.TasksCompletedView_radius, 40);
		strokeWidth = a.getDimension(R.styleable.TasksCompletedView_strokeWidth, 8);
		circleColor = a.getColor(R.styleable.TasksCompletedView_circleColor, 0x99000000);
		ringColor = a.getColor(R.styleable.TasksCompletedView_ringColor, 0xFF3DB0E8);
		a.recycle();
	}

	public void setProgress(int progress) {
		this.progress = progress < 0 ? 0 : Math.min(progress, 100);
		// postInvalidate allows this to be called from threads other than the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f, y = getHeight() / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(circleColor);
		canvas.drawCircle(x, y, radius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(ringColor);
		// The arc's path sits half a stroke outside the circle, so the ring hugs the fill without
		// covering it.
		float r = radius + strokeWidth / 2;
		// Starts at -90 degrees (the top) and sweeps clockwise; 25 gives a 90-degree sweep.
		canvas.drawArc(new RectF(x - r, y - r, x + r, y + r), -90, progress * 360 / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(radius / 2);
		String text = progress + "%";
		// Shifts left by half the text width to centre it horizontally, and down by radius / 6 to
		// bring the baseline near the centre.
		canvas.drawText(text, x - paint.measureText(text) / 2, y + radius / 6, paint);
	}
}
