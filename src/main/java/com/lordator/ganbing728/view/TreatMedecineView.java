/*
 * Draws a medication timeline: each distinct name in the records becomes one text row, and each
 * record puts a coloured dot on its row at the x position of its date. Callers set the public
 * fields (record list, the two field keys, the axis dates and the date-to-pixel map) before the
 * view draws, and onDraw reads them all. daysBetween supplies the day counts used to place dots
 * between the known axis points. After drawing, the view resizes its own height to fit the number
 * of rows it found.
 */
package com.lordator.ganbing728.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lordator.ganbing728.BaseActivity;
import com.lordator.ganbing728.R;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 治疗用药记录view，表头信息按照输入的数据集合进行展示，这意味着，
 * 如果数据集合中无该行信息，则组件不展示。
 * @ClassName: TreatMedecineView
 */
public class TreatMedecineView extends View {
	private Paint paint;
	private Context context;
	//数据集合，具体集合内数据模型是CaseHistoryRecord的子类。
	public List dataList;
	//表示需要表头需要展示集合中指定模型的哪个字段名称。
	public String nameKey;
	//表示需要表头日期需要展示集合中指定模型的哪个字段名称。
	public String dateKey;
	//轴线点对应后台日期参数集合
	public String[] dateRange;
	//轴线点对应UI的坐标位置。
	public HashMap datePositions;
	/**
	 * One colour per row, picked by the row's index. The array has 35 entries, so rows from index
	 * 35 on keep whatever colour the paint held last.
	 */
	private int[] colorIds = new int[] {R.color.treatMedecineColor6,R.color.treatMedecineColor7,R.color.treatMedecineColor8,
			R.color.treatMedecineColor9,R.color.treatMedecineColor10,R.color.treatMedecineColor11,R.color.treatMedecineColor12,
			R.color.treatMedecineColor13,R.color.treatMedecineColor14,R.color.treatMedecineColor15,R.color.treatMedecineColor16,
			R.color.treatMedecineColor17,R.color.treatMedecineColor18,R.color.treatMedecineColor19,R.color.treatMedecineColor20,R.color.treatMedecineColor21,
			R.color.treatMedecineColor22,R.color.treatMedecineColor23,R.color.treatMedecineColor24,R.color.treatMedecineColor25,
			R.color.treatMedecineColor26,R.color.treatMedecineColor27,R.color.treatMedecineColor28,R.color.treatMedecineColor29,
			R.color.treatMedecineColor30,R.color.treatMedecineColor31,R.color.treatMedecineColor32,R.color.treatMedecineColor33,
			R.color.treatMedecineColor34,R.color.treatMedecineColor35,R.color.treatMedecineColor36,R.color.treatMedecineColor37,
			R.color.treatMedecineColor38,R.color.treatMedecineColor39,R.color.treatMedecineColor40};

	public TreatMedecineView(Context context) {
		super(context);
		this.context = context;
		paint = new Paint();
	}

	/**
	 * 计算时间段（日期时间差，前面日期在前，后面在后，换句话就是前面日期比后面日期小）之前的天数
	 */
	private int daysBetween(String fieldA,String fieldB){
		// Both dates are parsed as yyyy-MM-dd and their time fields zeroed, so the result is the
		// whole-day difference fieldB minus fieldA, truncated toward zero. A fieldB ten days after
		// fieldA gives 10, and an earlier fieldB gives a negative count. If either string fails to
		// parse, the error is logged and 0 is returned, which callers cannot tell apart from equal
		// dates.
		int days = 0;
		try{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(format.parse(fieldA));
			startCal.set(Calendar.HOUR_OF_DAY, 0);
			startCal.set(Calendar.MINUTE, 0);
			startCal.set(Calendar.SECOND, 0);
			startCal.set(Calendar.MILLISECOND, 0);
			Calendar endCal = Calendar.getInstance();
			endCal.setTime(format.parse(fieldB));
			endCal.set(Calendar.HOUR_OF_DAY, 0);
			endCal.set(Calendar.MINUTE, 0);
			endCal.set(Calendar.SECOND, 0);
			endCal.set(Calendar.MILLISECOND, 0);
			long time1 = startCal.getTime().getTime();
			long time2 = endCal.getTime().getTime();
			days = (int) ((time2 - time1) / (1000 * 3600 * 24));
		}catch(Exception e){
			AppUtil.logError(TreatMedecineView.class, "getSumDaysBetweenDate", e);
		}
		return days;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// dataList must be set before the first draw, since size() is called on it without a null
		// check.
		int size = dataList.size();//数据记录数量。
		//x轴刻度间隔，以像素为单位。
		int xValues = context.getResources().getDimensionPixelSize(R.dimen.chart_x_delete_values);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		//pads for y coordinate.
		int yValues = (int) this.getResources().getDimension(R.dimen.chart_view_right_delete_freeValues);
		//左程
		int xPaddingLeft = this.getResources().getDimensionPixelSize(R.dimen.chartview_left_margin);
		//屏幕像素宽度。
		float plotWidth = wm.getDefaultDisplay().getWidth() - xPaddingLeft;
		//UI 最底层轴坐标。
		float bottomAxialY = plotWidth / 3f;
		// Rows follow the order in which each name first appears in dataList, and a name's index
		// in this list is its row number j.
		List names = new ArrayList();//采样名称集合。
		//文字之间间隔
		int yScale = this.getResources().getDimensionPixelSize(R.dimen.treat_medecine_view_yScale);
		float textSize = this.getResources().getDimension(R.dimen.treat_medecine_view_text_size);
		int originRadius = this.getResources().getDimensionPixelSize(R.dimen.treat_medecine_view_radius);
		int yPadding = this.getResources().getDimensionPixelSize(R.dimen.treat_medecine_view_top_margins);
		int nameX = this.getResources().getDimensionPixelSize(R.dimen.medecine_x_index);
		int pointX = this.getResources().getDimensionPixelSize(R.dimen.medecine_point);
		int screenWidth = wm.getDefaultDisplay().getWidth() - xPaddingLeft - yValues;//屏幕像素宽度。
		int yValuesDisplayFree = this.getResources().getDimensionPixelSize(R.dimen.chart_view_right_margin);
		//每个日期距离UI位置表示的距离。
		float radiusByPerdays = 0;
		if(dateRange != null && dateRange.length >1){
			int totalDays = daysBetween(dateRange[0], dateRange[dateRange.length-1]);
			if(totalDays != 0){
				//传入时间参数点之间占用的距离
				float totalWidth = plotWidth;
				radiusByPerdays = totalWidth / totalDays;
			}
		}
		for(int i = 0;i< size;i++){//按照name重新整理集合顺序。
			CaseHistoryRecord record = (CaseHistoryRecord) dataList.get(i);
			paint.setStyle(Paint.Style.FILL);
			Typeface typeface = Typeface.create("宋体", Typeface.BOLD);
			paint.setTypeface(typeface);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			HashMap recordMap = AppUtil.toFieldMap(record);
			// A record whose name field is missing draws nothing and adds no row.
			if(recordMap.get(nameKey) != null){

				boolean flag = true;
				// Names are compared case-insensitively, so records whose names differ only in
				// letter case share one row.
				for(Object obj : names){//判断该数据集合元素是否已经存在队列中。
					String name = (String) obj;//当前行的名称。
					if(name != null && name.equalsIgnoreCase((String) recordMap.get(nameKey))){
						flag = false;
						break;
					}
				}
				if(flag){
					names.add((String) recordMap.get(nameKey));
				}
				int len = names.size();
				// Finds this record's row index in names. A match always exists, because the name
				// was either already present or was just added.
				for(int j = 0; j< len;j++){//得到了采样名称队列,循环队列表头行数：
					if(names.get(j) != null && ((String)names.get(j)).equalsIgnoreCase((String) recordMap.get(nameKey))){

						if(colorIds != null && j < colorIds.length){
							paint.setColor(context.getResources().getColor(colorIds[j]));
						}
						// The text baseline for row j is yPadding + j * yScale, so with yPadding
						// 30 and yScale 40, row 2 is drawn at y 110. The label is redrawn for
						// every record in that row, not once per row.
						canvas.drawText((String) recordMap.get(nameKey), nameX, yPadding + j * yScale, paint);

						// Any failure here, such as an unparsable date, a null dateRange or a
						// missing Float in datePositions, is logged below and only this record's
						// dot is skipped.
						try{
							if(dateRange.length > 0){
								Date nowDate = sdf.parse((String)recordMap.get(dateKey));
								Date rootDate = sdf.parse(dateRange[0]);
								int distenceDays_1 = daysBetween(dateRange[0], (String)recordMap.get(dateKey));
								// With one axis date, only a record on exactly that day gets a
								// dot.
								if(dateRange.length == 1){
									if(rootDate.getTime() == nowDate.getTime()){//如果数据库时间==底层轴对应的日期
										// The dot's y is 3 + pointX pixels above the row's text
										// baseline, so it sits beside the label.
										canvas.drawCircle((Float) datePositions.get(dateRange[0]), yPadding + j * yScale - 3 - pointX, originRadius, paint);
									}
								}else if(dateRange.length == 2){//传入时间参数2个(底层轴和第二轴)。
									float valueRadius = 0;//每个日期占据则宽的像素数值。
									// Between two axis points, x is interpolated linearly, with
									// pixels per day = (second position − first position) / days
									// between the dates. For positions 100 and 400 thirty days
									// apart that is 10 px per day, so a record 12 days after the
									// first date is drawn at x 220.
									valueRadius = ((Float) datePositions.get(dateRange[1]) - (Float) datePositions.get(dateRange[0]))/daysBetween(dateRange[0], dateRange[1]);
									int days = daysBetween(dateRange[0], (String) recordMap.get(dateKey));

									Date date2 = sdf.parse(dateRange[1]);
									// Dates strictly between the two axis dates are interpolated,
									// and dates equal to either one snap to that axis position.
									// Any date outside the range draws no dot.
									if(rootDate != null && date2 != null && nowDate.getTime() >rootDate.getTime() && nowDate.getTime() < date2.getTime()){
										//大于底层轴，小于第二轴
										canvas.drawCircle((Float) datePositions.get(dateRange[0]) + days * valueRadius, yPadding + j * yScale - 3 - pointX, originRadius, paint);
									}else if(rootDate.getTime() == nowDate.getTime()){//等于最低层轴
										canvas.drawCircle((Float) datePositions.get(dateRange[0]), yPadding + j * yScale - 3 - pointX, originRadius, paint);
									}else if(date2.getTime() == nowDate.getTime()){//等于second轴。
										canvas.drawCircle((Float) datePositions.get(dateRange[1]), yPadding + j * yScale - 3 - pointX, originRadius, paint);
									}
								}else if(dateRange.length == 3){//传入时间参数3个(底层轴、第二轴、第三轴)。
									float valueRadius = 0;//每个日期占据则宽的像素数值。
									Date date2 = sdf.parse(dateRange[1]);
									Date date3 = sdf.parse(dateRange[2]);
									if(rootDate != null && date2 != null && nowDate.getTime() >rootDate.getTime() && nowDate.getTime() < date2.getTime()){
										//大于底层轴，小于第二轴
										valueRadius = ((Float) datePositions.get(dateRange[1]) - (Float) datePositions.get(dateRange[0]))/daysBetween(dateRange[0], dateRange[1]);
										int days = daysBetween(dateRange[0], (String) recordMap.get(dateKey));
										canvas.drawCircle((Float) datePositions.get(dateRange[0]) + valueRadius * days, yPadding + j * yScale - 3 - pointX, originRadius, paint);
									}else if(date2 != null && date3 != null && nowDate.getTime() > date2.getTime() && nowDate.getTime() < date3.getTime()){
										//大于第二轴，小于第三轴
										valueRadius = ((Float) datePositions.get(dateRange[2]) - (Float) datePositions.get(dateRange[1]))/daysBetween(dateRange[1], dateRange[2]);
										int days = daysBetween(dateRange[1], (String) recordMap.get(dateKey));
										canvas.drawCircle((Float) datePositions.get(dateRange[1]) + valueRadius * days, yPadding + j * yScale - 3 - pointX, originRadius, paint);
									}else if(rootDate != null && rootDate.getTime() == nowDate.getTime()){//等于最低层轴
										canvas.drawCircle((Float) datePositions.get(dateRange[0]), yPadding + j * yScale - 3 - pointX, originRadius, paint);
									}else if(date2 != null && date2.getTime() == nowDate.getTime()){//等于second轴。
										canvas.drawCircle((Float) datePositions.get(dateRange[1]), yPadding + j * yScale - 3 - pointX, originRadius, paint);
									}else if(date3 != null && date3.getTime() == nowDate.getTime()){//等于third轴
										canvas.drawCircle((Float) datePositions.get(dateRange[2]), yPadding + j * yScale - 3 - pointX, originRadius, paint);
									}
								}
							}
						}catch(Exception e){
							Log.d("error", "TreatMedecineView----ondraw" + e.getMessage());
						}
						// Stop once the row is found, so each record draws in exactly one row.
						break;
					}
				}
			}
		}
		//重新设定View大小
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, names.size() * yScale + yPadding + BaseActivity.dp2px(context, 50f));
		this.setLayoutParams(mParams);
    }
}
