/*
 * Draws a dated line chart, one coloured series per DataPoint array in srcData, over a dashed grid
 * labelled from yData and xData. It draws either on the view's canvas in onDraw or into an
 * off-screen bitmap in render. Both paths draw the bare grid when yData is null or empty and
 * otherwise run drawData. drawData builds paints and maps each date in dateList to an x pixel,
 * then for each series draws the legend entry, the axes and the line with its markers. Axis
 * drawing must precede the series because it sets numberMarginTop, which computeYCoord reads.
 * Points landing on the same x pixel are grouped in the shared AppUtil.cache, and the largest
 * group size sets how many TextViews onDraw keeps in container.
 */
package com.lordator.ganbing728.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.ganbing728.BaseActivity;
import com.lordator.ganbing728.R;
import com.lordator.ganbing728.model.DataPoint;
import com.lordator.ganbing728.util.AppUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Settings are plain fields read during drawing; no setter triggers a redraw, so callers must
 * invalidate() or render() after changing data.
 */
public class ChartView extends View {
	public Bitmap bitmap;
	private Context context;
	/**
	 * Date strings, one per x position; mapDatesToX spaces them evenly, and xCoords then resolves
	 * each DataPoint.date against them.
	 */
	public List dateList;
	/**
	 * Receives blank TextViews in onDraw until it holds maxPerX children; left alone when null.
	 */
	public LinearLayout container;

	/**
	 * Left edge of the plot in pixels; drawNoDataLine replaces this default with a dimension
	 * resource, and later draws keep that value.
	 */
	public int leftMargins = 80;
	/**
	 * Default 0 is fully transparent, so y labels stay invisible until setTextColor is called.
	 */
	private int textColor;
	/**
	 * drawData overwrites this from a dimension resource before any text is drawn.
	 */
	private int textSize = 11;
	private int lineColor = Color.BLACK;
	private float lineWith = 2f;
	public int topMargins = 0;
	/**
	 * Only written in drawData; the geometry itself uses rightMargin, declared further down.
	 */
	private int rightMargins = 10;
	private int buttomMargins = 20;

	private int yLength;
	private int yScale;
	/**
	 * Pixel step between consecutive dates, set by mapDatesToX; it also bounds the x-label loop in
	 * drawXAndY.
	 */
	private float xScale;
	/**
	 * Plot width: display width minus leftMargins and rightFreeValue, set in drawData.
	 */
	private float xLength;
	/**
	 * List of DataPoint[] series; series i takes colour resource i and legend slot i.
	 */
	private List srcData;
	/**
	 * Y-axis labels in ascending order, since the top grid row shows the last entry; the length is
	 * the row count, and the first entry must parse as an integer.
	 */
	private String[] yData;
	private Paint linePaint;
	private Paint darkRedPaint;
	private Paint purplePaint;
	private Paint redPaint;
	private Paint orangePaint;
	private Paint yellowPaint;
	private Paint greenPaint;
	private Paint textPaint;
	private Paint dataPaint;
	private Paint dashPaint;
	private int dataPaintColor;
	/**
	 * Series colours by index; with five entries, a sixth series throws in drawData and ends the
	 * series loop there.
	 */
	private int[] colorResIds = { R.color.color1, R.color.color2,
			R.color.color3, R.color.color4, R.color.color5, };
	private int datapaintWidth = 3;
	private int circleSize;
	/**
	 * Marker shape for drawPaintType, 1 to 5; the default 0 draws no markers.
	 */
	private int paintDataType;

	/**
	 * Largest number of points seen on one x pixel; it only grows, because neither draw path
	 * resets it.
	 */
	private int maxPerX = 1;
	private int[] paintColors = { 0xFFFF0000, Color.GRAY, 0xFF0000FF,
			Color.GREEN, Color.RED, };

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ChartView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Turns a raw value into a y pixel by dividing it by scaleFactor to get a row count above the
	 * baseline. Example: yLength 400 with eight labels gives 50 px per row; with scaleFactor 10, a
	 * value of 30 gives 3 rows and y = 5 * 50 + topMargins + numberMarginTop - yDeleteValues. It
	 * reads numberMarginTop, so drawXAndY must run first. Any exception is logged and 0 is
	 * returned.
	 */
	private float computeYCoord(int source) {
		float y = 0;
		int[] locations = new int[2];
		float showMaxValue;
		try {
			getLocationOnScreen(locations);
			int yDeleteValues = context.getResources().getDimensionPixelSize(
					R.dimen.chart_delete_values);
			float valuePerY = yLength / (float) (yData.length);
			showMaxValue = (float) source / scaleFactor;
			y = (yData.length - showMaxValue) * valuePerY + topMargins
					+ numberMarginTop - yDeleteValues;
		} catch (Exception e) {
			AppUtil.logError(ChartView.class, "YCoord", e);
		}
		return y;
	}

	/**
	 * Draws legend entry i as a marker with its name below the plot. x1 shifts odd entries right,
	 * y1 drops every row below the axis, x2/y2 place the text relative to the marker, and each
	 * pair sits one legend_margintop lower. Index 5, for example, lands in row index 2, right
	 * column. Indices past 7 match no case, so they keep a one-row offset in the left column.
	 */
	private void drawLegend(int i, Canvas canvas, int x1, int y1, int x2,
			int y2, Paint paint) {
		try {
			boolean xOffset = false;
			int yOffset = getResources().getDimensionPixelSize(
					R.dimen.legend_margintop);
			// two legend entries per row: even index left, odd index right
			switch (i) {
			case 0:
			case 1:
				yOffset *= 0;
				xOffset = (i == 0 ? false : true);
				break;
			case 2:
			case 3:
				yOffset *= 1;
				xOffset = (i == 2 ? false : true);
				break;
			case 4:
			case 5:
				yOffset *= 2;
				xOffset = (i == 4 ? false : true);
				break;
			case 6:
			case 7:
				yOffset *= 3;
				xOffset = (i == 6 ? false : true);
				break;
			}
			drawPaintType(canvas, leftMargins + x1 * (xOffset ? 1 : 0), topMargins + yLength + y1 + yOffset, circleSize, dataPaint);
			// A null name leaves the marker without text; a null legendNames array throws and is
			// logged.
			if(legendNames[i] != null){
				canvas.drawText(legendNames[i].trim(),
						leftMargins + (x1 * (xOffset ? 1 : 0)) + x2, topMargins +yLength + y1 + y2 + yOffset, paint);
			}
			
		} catch (Exception e) {
			AppUtil.logError(ChartView.class, "showLegend", e);
		}
	}

	/**
	 * Draws every non-null series. Sizes come from dimension resources on each call, the plot
	 * width from the current display width, and paints are rebuilt by initPaint. Nothing is drawn
	 * unless xData, yData and srcData are all set.
	 */
	private void drawData(Canvas canvas) {
		try {
			circleSize = context.getResources().getDimensionPixelSize(
					R.dimen.chart_view_circle_size);
			textSize = context.getResources().getDimensionPixelSize(
					R.dimen.chartview_font_size);
			Paint fontPaint = new Paint();
			fontPaint.setTypeface(Typeface.DEFAULT_BOLD);
			fontPaint.setStyle(Paint.Style.FILL);
			fontPaint.setTypeface(Typeface.create("宋体", Typeface.BOLD));
			fontPaint.setAntiAlias(true);
			Log.e("onDraw", "xData==null?:" + (xData == null)
					+ "\nyData==null?:" + (yData == null) + "\nsrcData==null?:"
					+ (srcData == null));
			if (xData != null && yData != null && srcData != null) {
				initPaint();
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);

				rightMargin = getResources().getDimensionPixelSize(
						R.dimen.chart_view_right_margin);
				rightFreeValue = (int) context.getResources().getDimension(
						R.dimen.chart_view_right_delete_freeValues);
				int mYLength = context.getResources().getDimensionPixelSize(
						R.dimen.chartview_y_length);
				// Width follows the display, not the view's own bounds: with a 1080 px display,
				// leftMargins 80 and rightFreeValue 40, it is 960.
				int mXLength = wm.getDefaultDisplay().getWidth()
						- leftMargins - rightFreeValue;
				this.yLength = mYLength;
				this.xLength = mXLength;
				int legendy = context.getResources().getDimensionPixelSize(
						R.dimen.chartview_cutline_top);
				int legendx = (int) context.getResources().getDimension(
						R.dimen.chart_view_cutline_margin_left_);
				int rectFreeValores = (int) context.getResources()
						.getDimension(R.dimen.chart_view_free_value);
				// Half the plot width, passed to drawLegend as the x shift of right-column
				// entries.
				int drawTextTop = (int) (xLength / 2f);
				if (srcData.size() % 2 == 0) {
					int centerPoint = srcData.size() / 2;
				} else {
					int centerPoint = srcData.size() / 2 + 1;
				}
				// Must run before the loop: it sets xScale and fills xCoords, which the
				// rightMargins check and drawLineSeries read.
				mapDatesToX(dateList);
				Paint fadedPaint = new Paint();
				try {
					for (int i = 0; i < srcData.size(); i++) {

						if (srcData.get(i) != null) {
							if (this.getRight() < this.xScale) {
								this.rightMargins = (int) (xScale + 10);
							}

							dataPaint
									.setTextSize(context
											.getResources()
											.getDimensionPixelSize(
													R.dimen.chartview_font_size));

							fontPaint.setTextSize(textSize);
							dataPaint
									.setColor(this.getResources().getColor(
											colorResIds[i]));
							// Mirrors the series colour so that marker type 5 in drawPaintType can
							// tint its gradient.
							dataPaintColor = this.getResources().getColor(
									colorResIds[i]);
							drawLegend(i, canvas, drawTextTop, legendy,
									legendx, rectFreeValores, fontPaint);
							// Axes and grid are redrawn once per series; this also sets
							// numberMarginTop before drawLineSeries calls computeYCoord.
							drawXAndY(canvas);

							fadedPaint.setColor(paintColors[i]);
							fadedPaint.setAlpha(40);
							drawLineSeries(canvas, (DataPoint[]) srcData.get(i),
									fadedPaint);
						}
					}
				} catch (Exception e1) {
					// An exception in one series ends the loop but keeps everything already drawn.
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			AppUtil.logError(ChartView.class, "doOndraw", e);
		}
	}

	/**
	 * Joins each point to the next with a segment and marks every point, all with the shared
	 * dataPaint. The x value comes from xCoords by date; a date missing there unboxes null and
	 * throws, and the series stops at that point after logging. Each point is also filed in
	 * AppUtil.cache under its integer x pixel, and maxPerX grows when a pixel collects more points
	 * than before.
	 */
	private void drawLineSeries(Canvas canvas, DataPoint[] series,
			Paint fadedPaint) {
		try {
			Path path = new Path();
			for (int i = 0; i < series.length; i++) {

				int strokeWidth = this.getResources().getDimensionPixelSize(
						R.dimen.chart_view_line_width);
				dataPaint.setStrokeWidth(strokeWidth);
				// The last point has no successor, so it gets only a marker.
				if (i + 1 != series.length) {

					canvas.drawLine(((Float) xCoords.get(series[i].date)),
							computeYCoord(series[i].value),
							((Float) xCoords.get(series[i + 1].date)),
							computeYCoord(series[i + 1].value), dataPaint);
				}
				drawPaintType(canvas, (((Float) xCoords.get(series[i].date))),
						computeYCoord(series[i].value), circleSize, dataPaint);
				if (xCoords.get(series[i].date) != null) {
					int xPixel = ((Float) xCoords.get(series[i].date)).intValue();
					if (AppUtil.cache.containsKey(xPixel)) {

						List mList = (List) AppUtil.cache.get(xPixel);
						if (mList == null) {
							mList = new ArrayList();
							mList.add(series[i]);
						} else {
							mList.add(series[i]);
							if (mList.size() > maxPerX) {
								maxPerX = mList.size();
							}
						}
					} else {
						// A new pixel starts a one-point group, which never raises maxPerX since
						// its floor is 1.
						tempList = new ArrayList();
						tempList.add(series[i]);
						AppUtil.cache.put(xPixel, tempList);
					}
				}
				boolean hasYdata1 = isHasYdata();

			}
		} catch (Exception e) {
			AppUtil.logError(ChartView.class, "lineDraw", e);
		}
	}

	/**
	 * Date string to x pixel, rebuilt by mapDatesToX on every drawData.
	 */
	private HashMap xCoords = new HashMap();
	private List tempList = null;
	/**
	 * Gap between the plot's right end and xLength, loaded in drawData and drawNoDataLine; it
	 * shortens both the grid lines and the date spacing.
	 */
	private int rightMargin;
	/**
	 * Loaded only in mapDatesToX, so drawXAndY relies on that call having run first for its pinned
	 * right-hand label.
	 */
	private int xDeleteValues;
	private int rightFreeValue;

	/**
	 * Spaces dates evenly from leftMargins with step (xLength - rightMargin) / count. With xLength
	 * 600, rightMargin 40 and 8 dates, the step is 70, so date 3 sits at leftMargins + 210. A date
	 * equal to the last xData label, unless it is the first date, is pinned to the same right-hand
	 * x that drawXAndY uses for the last label of a two- or three-label axis. This keeps its
	 * points under that label.
	 */
	private void mapDatesToX(List datas) {
		try {
			// A fresh map drops dates left from an earlier call.
			this.xCoords = new HashMap();
			xDeleteValues = context.getResources().getDimensionPixelSize(
					R.dimen.chart_x_delete_values);
			// An empty list gives a non-finite step from float division and maps nothing.
			this.xScale = (this.xLength - rightMargin) / datas.size();

			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i) != null
						&& ((String) datas.get(i))
								.equals(this.xData[this.xData.length - 1])) {
					if (i == 0) {
						this.xCoords.put((String) datas.get(i), (float) this.leftMargins+i*xScale);
					}else{
						this.xCoords.put((String) datas.get(i), (float) this.xLength-leftMargins+xDeleteValues-rightMargin);
					}

				} else {
					this.xCoords.put((String) datas.get(i), (float) (this.leftMargins + (xScale * i)));
				}
			}
		} catch (Exception e) {
			AppUtil.logError(ChartView.class, "putDateToHashMap", e);
		}
	}

	/**
	 * Label text to the x at which drawXAndY last drew it; a repeated label keeps the later
	 * position.
	 */
	public HashMap xLabelPositions = new HashMap();

	/**
	 * Draws the dashed baseline, one dashed grid line per yData entry, the y labels at
	 * labelOffset, a 0 label at the baseline, and the x labels. X labels are spaced a third of
	 * xLength apart, so a fifth label, if reached, falls beyond the plot's right end. With two or
	 * three labels, the last one is pinned right instead.
	 */
	private void drawXAndY(Canvas canvas) {
		try {
			int lineW = (int) context.getResources().getDimension(
					R.dimen.chart_view_pashed_lineWidth);
			int strokeWidth = (int) context.getResources().getDimension(
					R.dimen.dotted_line_width);
			Path path = new Path();
			dashPaint.setStrokeWidth(strokeWidth);
			// Four equal entries give a regular pattern of lineW on and lineW off.
			DashPathEffect effect = new DashPathEffect(new float[] { lineW,
					lineW, lineW, lineW }, 0);
			if (this.isHasXLine()) {
				path.moveTo(leftMargins, topMargins + yLength);
				path.lineTo(leftMargins + xLength - rightMargin, topMargins
						+ yLength);
				dashPaint.setPathEffect(effect);
				canvas.drawPath(path, dashPaint);
			}

			numberMarginTop = (int) context.getResources().getDimension(
					R.dimen.chart_view_number_margin_top);

			for (int i = 0; i < yData.length; i++) {
				// Row i's line is at topMargins + i * yLength / n: with yLength 400 and 8 labels,
				// rows sit 50 px apart from the top, and this loop never reaches the baseline.
				path.moveTo(leftMargins, topMargins + i * (yLength / (float) (yData.length)));
				path.lineTo(leftMargins + xLength - rightMargin, topMargins + i
						* (yLength / (float) (yData.length)));
				dashPaint.setPathEffect(effect);
				// The path is never reset, so each drawPath also redraws every earlier segment in
				// it.
				canvas.drawPath(path, dashPaint);
				textPaint.setTextSize(textSize);
				// Labels are read from the end, so the largest value sits on the top row.
				canvas.drawText(yData[yData.length - 1 - i], this.labelOffset,
						topMargins + i * (yLength / (float) (yData.length))
								+ numberMarginTop, textPaint);
			}

			// A first label of two or more digits moves 0 to leftMargins - labelOffset; a
			// non-integer label throws here and skips all x labels.
			if (Integer.parseInt(yData[0]) >= 10) {
				canvas.drawText("0", leftMargins - this.labelOffset, topMargins
						+ yLength + numberMarginTop, textPaint);
			} else {
				canvas.drawText("0", this.labelOffset, topMargins + yLength
						+ numberMarginTop, textPaint);
			}
			textPaint.setTextSize(textSize);
			dataPaint.setStrokeWidth(3);
			// Spacing of x labels, independent of xScale: with xLength 600 and leftMargins 80,
			// labels 0 and 1 fall at 80 and 280.
			float currentX = xLength / 3.0f;
			int labelRectTop = context.getResources().getDimensionPixelSize(
					R.dimen.chartview_x_top);
			// Stops at the last label, or sooner once i steps of xScale would pass xLength.
			for (int i = 0; i * xScale <= this.xLength && i < xData.length; i++) {
				try {
				if (this.isHasXScale()) {
					if (xData.length == 3) {
						if (i == 2) {
							// Same x as pinned dates in mapDatesToX, so the last label stays over
							// its points.
							xLabelPositions.put(xData[i], xLength - leftMargins + xDeleteValues - rightMargin);
								canvas.drawText(String.valueOf(xData[i]),xLength - leftMargins + xDeleteValues - rightMargin,
										topMargins + yLength + labelRectTop,
										textPaint);
						} else {
							xLabelPositions.put(xData[i], leftMargins + currentX * i);
							canvas.drawText(String.valueOf(xData[i]), leftMargins + currentX * i, topMargins + yLength + labelRectTop,
									textPaint);
						}
					} else if (xData.length == 2) {
						if (i == 1) {
							xLabelPositions.put(xData[i], xLength - leftMargins + xDeleteValues - rightMargin);
							canvas.drawText(String.valueOf(xData[i]), xLength - leftMargins + xDeleteValues - rightMargin, topMargins + yLength+labelRectTop, textPaint);
						}else{
							xLabelPositions.put(xData[i], leftMargins + currentX * i);
							canvas.drawText(String.valueOf(xData[i]), leftMargins + currentX * i, topMargins + yLength+labelRectTop, textPaint);
						}
						
					} else {
						xLabelPositions.put(xData[i], leftMargins + currentX * i);
						canvas.drawText(String.valueOf(xData[i]), leftMargins+currentX * i, topMargins + yLength +labelRectTop,textPaint);	
					}
				}
				}catch (Exception e) {
					// A failure on one label is printed, and the next label is still tried.
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			AppUtil.logError(ChartView.class, "drawXandY", e);
		}
	}

	/**
	 * Draws the empty grid, a dashed baseline and eight dashed lines, using resource sizes only.
	 * It sets leftMargins from a dimension, which later drawData calls keep, and uses a local
	 * xLength that leaves the field alone.
	 */
	private void drawNoDataLine(Canvas canvas) {
		try {
			initPaint();
			leftMargins = this.getResources().getDimensionPixelSize(R.dimen.chartview_left_margin);
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			rightFreeValue = (int) context.getResources().getDimension(R.dimen.chart_view_right_delete_freeValues);
			int mLength = context.getResources().getDimensionPixelSize(R.dimen.chartview_y_length);
			int xLength = wm.getDefaultDisplay().getWidth()- leftMargins - rightFreeValue;
			
			rightMargin = this.getResources().getDimensionPixelSize(R.dimen.chart_view_right_margin);
			int lineW = (int) context.getResources().getDimension(R.dimen.chart_view_pashed_lineWidth);
			int strokeWidth = (int) context.getResources().getDimension(R.dimen.dotted_line_width);
			Path path = new Path();
			dashPaint.setStrokeWidth(strokeWidth);
			DashPathEffect effect = new DashPathEffect(new float[] {lineW,lineW, lineW, lineW }, 0);
			if (this.isHasXLine()) {
				path.moveTo(leftMargins, topMargins + mLength);
				path.lineTo(leftMargins + xLength - rightMargin, topMargins+mLength);
				dashPaint.setPathEffect(effect);
				canvas.drawPath(path, dashPaint);
			}
			for (int i = 0; i < 8; i++) {
				// mLength / 8 is integer division: 405 gives steps of 50, so the lines stop at
				// topMargins + 350.
				path.moveTo(leftMargins, topMargins + i * (mLength / 8));
				path.lineTo(leftMargins + xLength - rightMargin, topMargins + i * (mLength / 8));
				dashPaint.setPathEffect(effect);
				canvas.drawPath(path, dashPaint);
			}

		} catch (Exception e) {
			AppUtil.logError(ChartView.class, "drawNoDataLine", e);
		}

	}

	/**
	 * X of the y-axis labels, and also how far 0 shifts left of leftMargins for multi-digit
	 * scales.
	 */
	public int labelOffset = 0;

	/**
	 * Rebuilds the paints on every draw, and a zero line colour falls back to black. Every paint
	 * except linePaint is built only when the line width is non-zero. Otherwise they keep their
	 * earlier objects, which are null before the first build, and drawing with them throws into
	 * the callers' logging catches.
	 */
	private void initPaint() {
		try {
			linePaint = new Paint();
			linePaint.setStyle(Paint.Style.STROKE);
			linePaint.setAntiAlias(true);
			if (this.getLineColor() != 0) {
				linePaint.setColor(this.getLineColor());
			} else {
				linePaint.setColor(Color.BLACK);
			}
			if (this.getLineWith() != 0.0f) {
				linePaint.setStrokeWidth(this.getLineWith());
				textPaint = new Paint();
				textPaint.setAntiAlias(true);
				textPaint.setColor(this.getTextColor());
				textPaint.setTextSize(this.getTextSize());
				darkRedPaint = new Paint();
				darkRedPaint.setColor(Color.rgb(132, 8, 57));
				darkRedPaint.setAntiAlias(true);
				purplePaint = new Paint();
				purplePaint.setColor(Color.rgb(173, 0, 107));
				purplePaint.setAntiAlias(true);
				redPaint = new Paint();
				redPaint.setColor(Color.rgb(247, 8, 24));
				redPaint.setAntiAlias(true);
				orangePaint = new Paint();
				orangePaint.setColor(Color.rgb(255, 125, 0));
				orangePaint.setAntiAlias(true);
				yellowPaint = new Paint();
				yellowPaint.setColor(Color.rgb(255, 231, 24));
				yellowPaint.setAntiAlias(true);
				greenPaint = new Paint();
				greenPaint.setColor(Color.rgb(82, 219, 57));
				greenPaint.setAntiAlias(true);
				dashPaint = new Paint();
				dashPaint.setColor(context.getResources().getColor(R.color.chart_view_color));
				dashPaint.setAntiAlias(true);
				dashPaint.setStyle(Paint.Style.STROKE);
				dataPaint = new Paint();
				dataPaint.setAntiAlias(true);
				dataPaint.setColor(context.getResources().getColor(R.color.chart_view_color));
				dataPaint.setStrokeWidth(this.getDatapaintWidth());
			}
		} catch (Exception e) {
			AppUtil.logError(ChartView.class, "initPaint", e);
		}

	}

	/**
	 * Draws the chart into a new bitmap stored in the public bitmap field, sized to the display
	 * width and to a height covering the plot, legend and label bands. ARGB_4444 uses half the
	 * memory of ARGB_8888. Unlike onDraw, it neither clears AppUtil.cache nor tops up container,
	 * so the x-pixel groups add to whatever an earlier draw left.
	 */
	public void render() {
		try {
			if (context != null) {
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				int legendy = context.getResources().getDimensionPixelSize(
						R.dimen.chartview_cutline_top);
				int drawTextTop = (int) context.getResources().getDimension(
						R.dimen.chart_view_free_value);
				int drawTextTop1 = context.getResources()
						.getDimensionPixelSize(R.dimen.chartview_x_top);
				int mYLength = context.getResources().getDimensionPixelSize(
						R.dimen.chartview_y_length);

				try {
					bitmap = Bitmap.createBitmap(wm.getDefaultDisplay()
							.getWidth(), topMargins + mYLength + legendy
							+ drawTextTop + drawTextTop1,
							Bitmap.Config.ARGB_4444);

					Canvas canvas = new Canvas(bitmap);
					canvas.drawColor(Color.WHITE);
					if (yData == null || yData.length == 0) {
						this.drawNoDataLine(canvas);
					} else {
						this.drawData(canvas);
					}
					canvas.save(Canvas.ALL_SAVE_FLAG);
					// Restore the canvas
					canvas.restore();
				} catch (OutOfMemoryError e) {
					// Retries once with identical dimensions; a second OutOfMemoryError is an
					// Error, which the outer catch of Exception does not take, so it propagates.
					bitmap = Bitmap.createBitmap(wm.getDefaultDisplay()
							.getWidth(), legendy
							+ (topMargins + mYLength) + drawTextTop
							+ drawTextTop1, Bitmap.Config.ARGB_4444);
					Canvas canvas = new Canvas(bitmap);
					canvas.drawColor(Color.WHITE);
					if (yData == null || yData.length == 0) {
						this.drawNoDataLine(canvas);
					} else {
						this.drawData(canvas);
					}
					canvas.save(Canvas.ALL_SAVE_FLAG);
					// Restore the canvas
					canvas.restore();
				}
			}
		} catch (Exception e) {
			AppUtil.logError(ChartView.class, "doDraw", e);
		}

	}

	/**
	 * Writes a PNG named save + selectedProjectId + ".png" to app-private storage, replacing any file
	 * of that name. After a successful open, b is recycled, so the caller must not use it
	 * afterwards. If the open fails, b is not recycled.
	 */
	public void saveBitmap(int save, Bitmap b) {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput(String.valueOf(save) + BaseActivity.selectedProjectId + ".png", Context.MODE_PRIVATE);

			// The quality argument is ignored for PNG, which is lossless.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				// Recycling comes after close, so a close that throws IOException leaves b
				// unrecycled.
				if (out != null) {
					out.close();
					if (b != null) {
						b.recycle();
						System.gc();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();
		// Logs each call after passing it on to View.
		Log.d("invalidate", "invalidate");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			if (AppUtil.cache != null) {
				AppUtil.cache.clear();
			}
			if (this.yData != null && this.yData.length > 0) {
				this.drawData(canvas);
			} else {
				this.drawNoDataLine(canvas);
			}
		} catch (Exception e) {
			AppUtil.logError(ChartView.class, "onDraw", e);
			return;
		}
		try {
			for (int i = 0; i < maxPerX; i++) {
				TextView mTextView = new TextView(context);
				// the container is topped up to maxPerX, not added to on every draw
				if (container != null && container.getChildCount() < maxPerX) {
					container.addView(mTextView);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Draws one marker at (x, y) according to paintDataType: 1 a circle in the paint's current
	 * style, 2 a filled circle, 3 and 4 small outlined or filled squares that ignore size, and 5 a
	 * circle shaded by a radial gradient. Other values draw nothing. Styles set here stay on the
	 * paint, so with the shared dataPaint a type 1 circle takes whatever style was last set.
	 */
	protected void drawPaintType(Canvas canvas, float x, float y, float size,
			Paint paint) {
		try {
			switch (getPaintDataType()) {
			case 1:

				canvas.drawCircle(x, y, size, paint);
				break;
			case 2:
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(x, y, size, paint);
				break;
			case 3:
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(new Rect((int) x - 2, (int) y + 2, (int) x + 2,
						(int) y - 2), paint);
				break;
			case 4:
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(new Rect((int) x - 2, (int) y + 2, (int) x + 2,
						(int) y - 2), paint);
				break;
			case 5:
				RadialGradient mRadialGradient = null;
				paint.setStrokeWidth(this.getDatapaintWidth());
				// The gradient radius is a separate dimension from the marker size. With no
				// positions given, the stops spread evenly out to radius, so the share of white
				// entries sets the core size, and REPEAT restarts the rings past radius when size
				// exceeds it.
				int radius = context.getResources().getDimensionPixelSize(
						R.dimen.chart_view_radia_radius);
				// white core followed by the series colour
				mRadialGradient = new RadialGradient(
						x,
						y,
						radius,
						new int[] { Color.WHITE, Color.WHITE, Color.WHITE,
								Color.WHITE, Color.WHITE, Color.WHITE,
								Color.WHITE, Color.WHITE, Color.WHITE,
								Color.WHITE,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor,
								dataPaintColor, dataPaintColor, dataPaintColor}, null,
						Shader.TileMode.REPEAT);
				paint.setShader(mRadialGradient);
				canvas.drawCircle(x, y, size, paint);
				// Clearing the shader keeps later lines and markers drawn with the same paint from
				// being gradient-filled.
				paint.setShader(null);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			AppUtil.logError(ChartView.class, "drawPaintType", e);

		}

	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getLeftMargins() {
		return leftMargins;
	}

	public void setLeftMargins(int leftMargins) {
		this.leftMargins = leftMargins;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public int getLineColor() {
		return lineColor;
	}

	public float getLineWith() {
		return lineWith;
	}

	public void setLineWith(float lineWith) {
		this.lineWith = lineWith;
	}

	public int getTopMargins() {
		return topMargins;
	}

	public void setTopMargins(int topMargins) {
		this.topMargins = topMargins;
	}

	public int getRightMargins() {
		return rightMargins;
	}

	public void setRightMargins(int rightMargins) {
		this.rightMargins = rightMargins;
	}

	public int getButtomMargins() {
		return buttomMargins;
	}

	public void setButtomMargins(int buttomMargins) {
		this.buttomMargins = buttomMargins;
	}

	public float getXScale() {
		return xScale;
	}

	public void setXScale(float xScale) {
		this.xScale = xScale;
	}

	public float getXLength() {
		return xLength;
	}

	public void setXLength(float xLength) {
		this.xLength = xLength;
	}

	public int getYScale() {
		return yScale;
	}

	public void setYScale(int yScale) {
		this.yScale = yScale;
	}

	public int getYLength() {
		return yLength;
	}

	public void setYLength(int yLength) {
		this.yLength = yLength;
	}

	public List getSrcData() {
		return srcData;
	}

	/**
	 * Stores the caller's list as is; nothing is redrawn until invalidate() or render().
	 */
	public void setSrcData(List srcData) {
		this.srcData = srcData;
	}

	public boolean isHasXLine() {
		return hasXLine;
	}

	public void setHasXLine(boolean hasXLine) {
		this.hasXLine = hasXLine;
	}

	public void setHasYLine(boolean hasYLine) {
		this.hasYLine = hasYLine;
	}

	public boolean isHasXScale() {
		return hasXScale;
	}

	public void setHasXScale(boolean hasXScale) {
		this.hasXScale = hasXScale;
	}

	public boolean isHasYdata() {
		return hasYdata;
	}

	public void setHasYdata(boolean hasYdata) {
		this.hasYdata = hasYdata;
	}

	public int getDataPaintColor() {
		return dataPaintColor;
	}

	public void setDataPaintColor(int dataPaintColor) {
		this.dataPaintColor = dataPaintColor;
	}

	public int getDatapaintWidth() {
		return datapaintWidth;
	}

	public void setDatapaintWidth(int datapaintWidth) {
		this.datapaintWidth = datapaintWidth;
	}

	public int getPaintDataType() {
		return paintDataType;
	}

	public void setPaintDataType(int paintDataType) {
		this.paintDataType = paintDataType;
	}

	public String[] getyData() {
		return yData;
	}

	/**
	 * A null or empty array switches both draw paths to the bare grid.
	 */
	public void setyData(String[] yData) {
		this.yData = yData;
	}

	private boolean hasYLine = true;
	/**
	 * Turns the dashed baseline on or off in both draw paths.
	 */
	private boolean hasXLine = true;
	private boolean hasYdata = true;
	/**
	 * When false, drawXAndY draws no x labels and records no positions.
	 */
	private boolean hasXScale = true;

	/**
	 * Divisor turning a DataPoint value into a row count in computeYCoord.
	 */
	public int scaleFactor;
	/**
	 * Legend text by series index; null entries get a marker only.
	 */
	public String[] legendNames;
	/**
	 * X-axis labels; the last one also decides which date in dateList is pinned to the right.
	 */
	public String[] xData;
	public int pointCount;
	/**
	 * Vertical text offset below each grid line, loaded in drawXAndY and read by computeYCoord.
	 */
	int numberMarginTop;

}
