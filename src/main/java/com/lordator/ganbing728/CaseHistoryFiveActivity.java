/*
 * Draws a line chart from the stored diary records of the currently selected case history item.
 * onCreate copies selectedCaseHistory into diaryItem and sets up the title and the back and add
 * buttons. Each onStart queries ExamDao by the item's type code and title, then keeps the values
 * of records whose type code matches. If the item's chart type is "line", it parses each value
 * into a date/value point and replaces the layout's contents with a ChartView.
 */
package com.lordator.ganbing728;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.model.CaseHistoryItem;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.CaseEntry;
import com.lordator.ganbing728.model.DataPoint;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.lordator.ganbing728.view.ChartView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CaseHistoryFiveActivity extends BaseActivity{

    private TextView titleView;
    
    private Button backButton;
    
    private Button addButton;
    
    private CaseHistoryItem diaryItem;
    
    List diaryFields;
    
    private LinearLayout lineLayout;
    
    
	/**
	 * itemMinMaxLimit must contain at least two comma-separated numbers, because the second one is
	 * read as the upper limit. diaryItem must have at least one entry. Each record must contain
	 * the entry's date and value fields, and the value must parse as a number.
	 */
	private void buildLineChart(String lineTitle, String itemMinMaxLimit,List insertList,LinearLayout.LayoutParams lp){
		List dates = new ArrayList();
		String[] limits = itemMinMaxLimit.split(",");
		// 每条记录一个点: 第一个列表条目的 x 字段为日期, y 字段为值; 纵轴 8 格, 到上限为止
		CaseEntry entry = (CaseEntry) diaryItem.getEntries().get(0);
		DataPoint[] points = new DataPoint[insertList.size()];
		for (int i = 0; i < insertList.size(); i++) {
			CaseHistoryRecord record = new CaseHistoryRecord();
			record.setJsonData(HttpUtil.parseDataXml((String) insertList.get(i), record, null));
			Map fields = AppUtil.toFieldMap(record);
			points[i] = new DataPoint();
			points[i].date = (String) fields.get(entry.getDateKey());
			// The value is truncated toward zero, so "7.9" is plotted as 7.
			points[i].value = (int) Double.parseDouble((String) fields.get(entry.getNameKeys()));
			dates.add(points[i].date);
		}
		// Splits the upper limit into 8 steps of whole numbers. An upper limit of 100 gives 100/8
		// = 12.5, rounded up to 13, so the labels are 13, 26, ..., 104. An upper limit of 5 gives
		// 0.625, which rounds up to 1, so the labels are 1 to 8. The max keeps the step at least 1
		// for limits of 0 or below.
		int factor = Math.max(1, (int) Math.ceil(Double.parseDouble(limits[1]) / 8));
		String[] yData = new String[8];
		for (int i = 0; i < yData.length; i++) {
			yData[i] = String.valueOf((i + 1) * factor);
		}
		ChartView chart = new ChartView(this);
		chart.xData = (String[]) dates.toArray(new String[0]);
		chart.dateList = dates;
		chart.legendNames = new String[] { lineTitle };
		chart.scaleFactor = factor;
		chart.setyData(yData);
		// One series holding all points, matching the single legend name.
		chart.setSrcData(Arrays.asList(new Object[] { points }));
		// Clearing first means each onStart shows one chart rather than stacking a new one on top
		// of the old.
		lineLayout.removeAllViews();
		lineLayout.addView(chart, lp);
	}
    
       
   private void initViews(){
    	
       titleView = (TextView) findViewById(R.id.title_font);
       titleView.setText(R.string.riji);
       titleView.setVisibility(View.VISIBLE);
       
       backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
       Drawable back = getResources().getDrawable(R.drawable.back);
       back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
       backButton.setCompoundDrawables(back, null, null, null);
       backButton.setVisibility(View.VISIBLE);
       
       addButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
       Drawable add = getResources().getDrawable(R.drawable.add);
       add.setBounds(0, 0, add.getMinimumWidth(), add.getMinimumHeight());
       addButton.setCompoundDrawables(add, null, null, null);
       addButton.setVisibility(View.VISIBLE);

    }
   
   
   private void bindListeners(){
       backButton.setOnClickListener(new DiaryBackClickListener(this));
       addButton.setOnClickListener(new CaseHistoryAddClickListener(this));

   }

   /**
    * Requires diaryItem and selectedCaseHistory to be set, since both are dereferenced without a
    * check.
    */
   private void loadLineData(){
	   List sqlData;
	   ExamDao db = new ExamDao(this);
	    sqlData = db.queryByConfigType(diaryItem.getTypeCode(),diaryItem.getTitle());
	    CaseHistoryItem chi = selectedCaseHistory;
		String typeCode = chi.getTypeCode();
		List records = new ArrayList();
		for (int i = 0; i < sqlData.size(); i++) {
			// Only values whose record type code equals the selected item's type code are kept, in
			// query order, which becomes the x-axis order.
			if (typeCode.equals(((CaseHistoryRecord) sqlData.get(i)).getTypeCode())){
				records.add(((CaseHistoryRecord) sqlData.get(i)).getValue());
			}
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		String lineTitle = chi.getTitle();
		String itemMinMaxLimit = chi.getLimits();
		// For any other chart type the layout is left as it was.
		if("line".equals(chi.getChartType())){
			buildLineChart(lineTitle,itemMinMaxLimit,records,lp);
		}
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

       setContentView(R.layout.home_case_history_five);
       // When no item is selected, diaryItem stays null and onStart skips loading.
       if(selectedCaseHistory!= null){
			diaryItem=selectedCaseHistory;
			diaryFields = diaryItem.getItems();
		}
       lineLayout = (LinearLayout)findViewById(R.id.line_layout);
       
       initViews();
       bindListeners();
   }

   @Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the data is queried again each time the screen becomes visible.
		// Without a cached item (tolerated by onCreate) there is nothing to chart.
		if (diaryItem != null) {
			loadLineData();
		}
	}
  
}
