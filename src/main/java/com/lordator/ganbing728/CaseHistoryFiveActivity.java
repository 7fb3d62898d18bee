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

import java.util.ArrayList;
import java.util.List;

public class CaseHistoryFiveActivity extends BaseActivity{

    private TextView titleView;
    
    private Button backButton;
    
    private Button addButton;
    
    private CaseHistoryItem reminderInfo;
    
    List itemList2;
    
    private LinearLayout lineLayout;
    
    
	/**
	 * itemMinMaxLimit must not be null, since it is split on commas; "3,10" gives the two strings
	 * "3" and "10".
	 */
	private void buildLineChart(String lineTitle, String itemMinMaxLimit,List insertList,LinearLayout.LayoutParams lp){
		List<List> xValuesList = new ArrayList<List>();
		List<String> itemMinMaxLimitList = new ArrayList<String>();
		List List = new ArrayList();
		xValuesList.add(List);
		String[] value = itemMinMaxLimit.split(",");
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
       
       // The shared header's refresh button id serves here as the add button.
       addButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
       Drawable add = getResources().getDrawable(R.drawable.add);
       add.setBounds(0, 0, add.getMinimumWidth(), add.getMinimumHeight());
       addButton.setCompoundDrawables(add, null, null, null);
       addButton.setVisibility(View.VISIBLE);

    }
   
   
   private void bindListeners(){
       backButton.setOnClickListener(new BackClickListener4(this));
       addButton.setOnClickListener(new CaseHistoryAddClickListener(this));

   }

   /**
    * Requires reminderInfo and selectedCaseHistory to be set, since both are dereferenced without a
    * check.
    */
   private void loadLineData(){
	   List sqlData;
	   ExamDao db = new ExamDao(this);
	    sqlData = db.queryByConfigType(reminderInfo.getTypeCode(),reminderInfo.getTitle());
	    CaseHistoryItem chi = selectedCaseHistory;
		String jcfzType = chi.getTypeCode();
		List records = new ArrayList();
		// Keeps only the values of records whose type code matches the cached item's type code, in
		// query order.
		for (int i = 0; i < sqlData.size(); i++) {
			if (jcfzType.equals(((CaseHistoryRecord) sqlData.get(i)).getTypeCode())){
				records.add(((CaseHistoryRecord) sqlData.get(i)).getValue());
			}
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		String lineTitle = chi.getTitle();
		String itemMinMaxLimit = chi.getLimits();
		// Chart types other than "line" build nothing.
		if("line".equals(chi.getChartType())){
			buildLineChart(lineTitle,itemMinMaxLimit,records,lp);
		}
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

       setContentView(R.layout.home_case_history_five);
       if(selectedCaseHistory!= null){
			reminderInfo=selectedCaseHistory;
			itemList2 = reminderInfo.getItems();
		}
       lineLayout = (LinearLayout)findViewById(R.id.line_layout);
       
       initViews();
       bindListeners();
   }

   @Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the data is queried again each time the screen becomes visible.
		loadLineData();
	}
  
}
