/*
 * Runs a self-assessment questionnaire one question at a time and submits the scored result. When
 * a network is available, onCreate registers a receiver for the load-finished broadcast and starts
 * a loader thread. Once judgeSheet is set, buildQuestionViews creates one hidden page per question
 * inside questionContainer and keeps each page's option ListView in questionViews at the same
 * index. nextProgram, previousProgram and commitJudge move between the pages, adding or removing
 * each page's checked option scores in totalScore. submitJudge matches the score to a result
 * range, stores a local record, uploads the same answers and opens the score result page.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.database.SyncStore;
import com.lordator.ganbing728.model.AnswerDetail;
import com.lordator.ganbing728.model.AnswerItem;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.ConfigRecord;
import com.lordator.ganbing728.model.InvestigateIntegral;
import com.lordator.ganbing728.model.InvestigateQuestion;
import com.lordator.ganbing728.model.JudgeRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 自我评估答题页面
 */
public class JudgeAnswerActivity extends Activity  {

	/**
	 * 大标题
	 */
	private TextView titleText;
	
	
	/**
	 * 问题容器
	 */
	private RelativeLayout questionContainer;
	
	private Button commitButton;
	
	private Button backButton;
	/**
	 * 数据加载完成广播接收器
	 */
	private JudgeAnswerReceiver resultReceiver;
	private Button previousButton;
	
	private Button nextButton;
	
	/**
	 * Index of the visible question page; it matches both the child index in questionContainer and
	 * the entry in questionViews.
	 */
	private int currentIndex = 0;
	
	/**
	 * Running sum of the option scores on pages already passed. nextProgram and commitJudge add to
	 * it, and previousProgram subtracts from it.
	 */
	int totalScore;
	List questions;
	List options;
	
	Handler uiHandler = new JudgeAnswerHandler(this);
	
	SyncStore localStore;
	
	/**
	 * Option ListViews in question order; entry i belongs to question i and to child i of
	 * questionContainer.
	 */
	private List questionViews;
	
	/**
	 * Requires judgeSheet and questionContainer to be set, and leaves every page hidden except the
	 * first.
	 */
	final void buildQuestionViews() {
		questionViews = new ArrayList();
        
		List questionItems = judgeSheet.getQuestions();
		int count = questionItems.size();
		LinearLayout.LayoutParams questionLlp=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams titleItem=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		int paddingTop = (int)this.getResources().getDimension(R.dimen.ownjudge_question_padding_top);
		int paddingLeft =(int)this.getResources().getDimension(R.dimen.ownjudge_question_padding_left);
		int paddingRight =(int)this.getResources().getDimension(R.dimen.ownjudge_question_padding_right);
		int paddingBottom =(int)this.getResources().getDimension(R.dimen.ownjudge_question_padding_bottom);
		float titleSize = getResources().getDimension(R.dimen.own_judge_question_title_size);
		
		for(int i = 0; i<count; i++) {
			InvestigateQuestion judgeQuestion = (InvestigateQuestion)questionItems.get(i);
			String type = judgeQuestion.getType();
			LinearLayout questionLayout = new LinearLayout(this);
			LinearLayout titleLayout = new LinearLayout(this);
			questionLayout.setOrientation(LinearLayout.VERTICAL);
			titleLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			TextView questionTitle = new TextView(this);
			String title = judgeQuestion.getTitle(); 
			// Drops the first four characters of the stored title and puts a blue numbered label
			// in front of the rest, so the second question starts with "问题2:".
			questionTitle.setText(Html.fromHtml("<font color=\"#3DB0E8\">问题"+(i+1)+":</font>&nbsp;"+title.substring(4)));
			
			questionTitle.setTextSize(titleSize);
            titleLayout.addView(questionTitle,titleItem);
            questionTitle.setLineSpacing(2.0f,1.5f);
            titleLayout.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
            questionLayout.setBackgroundColor(getResources().getColor(R.color.white));
			questionLayout.addView(titleLayout,questionLlp);

			ListView answerListView = new ListView(this);
			answerListView.setSelector(R.color.question_text_selector);
            // After the loop ends, the options field still holds the last question's options.
            options = judgeQuestion.getOptions();
            
            // The question's type string goes to both the adapter and the item click listener.
            AnswerAdapter adapter =new AnswerAdapter(this, this, options, type);
            answerListView.setAdapter(adapter);
            // This second setSelector call replaces the one made above.
            answerListView.setSelector(R.color.selector_color);
            answerListView.setOnItemClickListener(new AnswerItemClickListener(this, type, answerListView));
            questionLayout.addView(answerListView,questionLlp);
			// Every page starts hidden; only child 0 is shown after the loop.
			questionLayout.setVisibility(View.GONE);
			questionContainer.addView(questionLayout,questionLlp);
			questionViews.add(answerListView);
		}
		
        
	    if(questionItems!=null){
	    	titleText = (TextView)findViewById(R.id.title_font);
	        // The title shows the position over the total, starting at 1, for example 自我评估(1/10)
	        // for ten questions.
	        titleText.setText("自我评估(1/"+questionItems.size()+")");
	    }
	    questionContainer.getChildAt(0).setVisibility(View.VISIBLE);
	  
	}
	
	private int checkedCount = 1;
	
    /**
     * Scans only the option rows currently laid out as child views. It returns whether any box is
     * checked; when type is 1 it also adds each checked box's score tag to totalScore, while any
     * other type only checks.
     */
    private boolean collectCheckedItems (ListView listView,int type) {
		int count = listView.getChildCount();
		boolean hasSelected = false;
		for(int i=0; i<count; i++) {
			View childLayout = listView.getChildAt(i);
			CheckBox checkBox = (CheckBox)childLayout.findViewById(R.id.checkbox);
			
			if(checkBox.isChecked()) {
				hasSelected = true;
				if(type==1) {
					totalScore += (Integer)checkBox.getTag(R.id.integrals);
                }
			}
			
		}
		return hasSelected;
			
	}
	
	/**
	 * 评估数据
	 */
	JudgeRecord judgeSheet;
	/**
	 * 加载评估数据
	 */
	private void loadJudgeData() {
			// Shows a loading dialog and then starts the loader thread with this activity.
			AppUtil.showDialogWithMessage(JudgeAnswerActivity.this,R.string.load_data,false);
            new OwnJudgeDataLoadThread(this).start();
	}
	
	ConfigRecord submitRequest;
	/**
	 * 提交结果
	 */
	private void submitJudge() {

		ExamDao dao = new ExamDao(this);
		List integrals = judgeSheet.getIntegrals();
		Intent intent = new Intent();
		CaseHistoryRecord cr = new CaseHistoryRecord();
		String resultStr = null;
		// Takes the first range whose minimum and maximum both include totalScore, so a score of
		// 12 matches a 10 to 19 range. If no range matches, resultStr stays null and the intent
		// gets no target class or extras.
		for(int j=0, count2 = integrals.size(); j<count2;j++) {
			InvestigateIntegral integral = (InvestigateIntegral)integrals.get(j);
			if( totalScore>=integral.getMinScore() && totalScore<=integral.getMaxScore()) {
				intent.setClass(this,JudgeScoreResultActivity.class);
				intent.putExtra("resultScore", totalScore);
				resultStr = integral.getName();
				intent.putExtra("description", integral.getDescription());
				
                intent.putExtra("IntegralName", integral.getName());
                
			   break;
			}
		}
			// The request parameters carry the app name, token and device; the JSON data entry is
			// added once the upload record is built.
			String url = BaseActivity.serverUrl+"User/SetData/";
		    
		    List parameters= new ArrayList();
		    parameters.add(new BasicNameValuePair(BaseActivity.appNameParam, BaseActivity.appKey));
		    parameters.add(new BasicNameValuePair(BaseActivity.tokenParam, BaseActivity.apiToken));
		    parameters.add(new BasicNameValuePair(BaseActivity.deviceParam, BaseActivity.platformName));
		    cr.setUserId(BaseActivity.loginUserId);
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			
			Date d = new Date();
			String today = sdf.format(d);
			// The next assessment date is 28 days after today, and both dates are yyyy-MM-dd text.
			String nextDate = addDays(today,28);
		    cr.setNextDate(nextDate);
		    StringBuilder sb = new StringBuilder();
		    
		    cr.setJudgeId(this.judgeSheet.getId());
		    cr.setResult(resultStr);
		    cr.setScore(String.valueOf(totalScore));
		    cr.setFormId(BaseActivity.selectedCaseHistory.getId());
		    cr.setJudgeDate(sdf.format(d));
		    
		    // The content is XML-like text built by concatenation: one item element carrying the
		    // result attributes, then one field element per question holding its answers.
		    sb.append("<item id=\""+this.judgeSheet.getId()+"\" result=\""+resultStr+
		    		"\" score=\""+totalScore+
		    		"\" date=\""+sdf.format(d)+
		    		"\"  nextDate=\""+nextDate+"\">");
		    List questionItems = this.judgeSheet.getQuestions();
			
		    int count1 = questionItems.size();
		    List answerDetails = new ArrayList();
		    for(int i = 0; i<count1; i++) {
		    	AnswerDetail answerDetail = new AnswerDetail();
		    	InvestigateQuestion judgeQuestion = (InvestigateQuestion)questionItems.get(i);
		    	List options = judgeQuestion.getOptions();
		    	
		    	ListView lv = (ListView)questionViews.get(i);
		    	
		    	int count2 = lv.getChildCount();
		    	sb.append("<field ");
		    	sb.append("id=\""+judgeQuestion.getId()+"\"");
		    	sb.append(" title=\""+judgeQuestion.getTitle()+"\">");
		    	StringBuilder answerBuilder = new StringBuilder();
		    	answerDetail.setQuestionId(judgeQuestion.getId());
		    	answerDetail.setTitle(judgeQuestion.getTitle());
		    	for(int j=0; j<count2; j++) {
		    		
					// Only laid-out rows exist as child views; row j shows the option at the first
					// visible position plus j.
					View childLayout = lv.getChildAt(j);
					CheckBox checkBox = (CheckBox)childLayout.findViewById(R.id.checkbox);
					// The type tag is read for each row. Type 1 keeps only the first checked row
					// and stops; any other type joins every checked option as id^text followed by
					// a comma, so options 3 and 5 give "3^a,5^b,".
					int type = (Integer)checkBox.getTag(R.id.check_box_type);
		    		if(checkBox.isChecked()) {
		    			// The row index is offset by the first visible position so the option
		    			// matches the row's adapter position.
		    			AnswerItem option = (AnswerItem)options.get(lv.getFirstVisiblePosition()+j);
		    			if(type==1) {
		    				answerBuilder.append(option.getId()+"^"+option.getText());
		    				break;
		    			}else {
		    				answerBuilder.append(option.getId()+"^"+option.getText()+",");
		    			}
		    		}
		    	}
		    	// An unanswered question gets an empty answer string, both in the local detail and
		    	// in the field text.
		    	answerDetail.setAnswer(answerBuilder.toString());
		    	answerDetails.add(answerDetail);
		    	sb.append(answerBuilder.toString()+"</field>");
		    }
		    
		    // The local record's content is taken before "</item>" is appended; the uploaded data
		    // includes the closing tag.
		    cr.setContent(sb.toString());
		    sb.append("</item>");
		    Log.d("short", sb.toString());
		    
		    submitRequest = new ConfigRecord();
		    
		    // The same random id is later given to the local record, which links the stored copy
		    // to the uploaded one.
		    submitRequest.setId(AppUtil.randomUuid());
		    submitRequest.setCreateTime(BaseActivity.currentTime());
		    submitRequest.setUpdateTime(BaseActivity.currentTime());
		    submitRequest.setUserId(BaseActivity.loginUserId);
		    submitRequest.setData(sb.toString());
		    submitRequest.setFormId(BaseActivity.selectedCaseHistory.getId());
		    submitRequest.setCaseId(BaseActivity.selectedProjectId);
		    
		    // Both the upload record and the local record are marked with status A.
		    submitRequest.setStatus("A");
		    parameters.add(new BasicNameValuePair("data",AppUtil.toJsonString(submitRequest)));
		    
		    cr.setId(submitRequest.getId());
		    cr.setCreateTime(BaseActivity.currentTime());
		    cr.setStatus("A");
		    cr.setCaseId(BaseActivity.selectedProjectId);
		    
		    // The local record is inserted before the network check, so it is stored whether or
		    // not the upload runs.
		    dao.insert(cr);
		   
		    AppUtil.showDialogWithMessage(this,R.string.load_data,false);
		    // With a network, the thread receives the parameters, the URL and the result intent.
		    // Without one, the result page opens at once and this activity finishes.
		    if(HttpUtil.checkNetwork(this)) {
			    JudgeSubmitThread submit = new JudgeSubmitThread(JudgeAnswerActivity.this,parameters,url,intent);
			    submit.start();	    	
		    }else {
		    	AppUtil.showToastText(this, "当前无网络，数据保存到本地");
		    	AppUtil.closeDialogIfShown(this);
		    	
		    	startActivity(intent);
		    	finish();
		    	AppUtil.skipActivityForward(this);
		    	
		    	
		    }
		
		
		
	}
	
	/**
	 * Listens only for the own_judge_data_load_success action; onDestroy unregisters the receiver.
	 */
	private void registerJudgeReceiver(){
		resultReceiver = new JudgeAnswerReceiver(this);	 
        IntentFilter filter = new IntentFilter();  
        filter.addAction("own_judge_data_load_success");   
        this.registerReceiver(resultReceiver, filter);		
	}
	
	/**
	 * Calendar carries the addition across month and year boundaries, so adding 28 days near a
	 * month end lands in the next month; a negative count moves the date backwards.
	 */
	public String addDays(String source, int days) {   
	     
		   
	     //source为yyyy-MM-dd格式的日期，返回加上days天后的日期，解析失败返回null
	     try {   
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    	 Calendar cal = Calendar.getInstance();   
	         cal.setTime(sdf.parse(source));   
	         cal.add(java.util.Calendar.DATE,days);   
	         return sdf.format(cal.getTime());   
	     } catch (Exception e) {   
	         return null;   
	     }   
	      
	 } 	
	
	public void commitJudge(View view) {
		// Type 2 makes collectCheckedItems only report whether a box is checked, so the last
		// page's scores are added once, by the loop below.
		boolean hasSelected = collectCheckedItems((ListView)questionViews.get(questionViews.size()-1),2);
		if(hasSelected){
			ListView lv = (ListView)questionViews.get(questionViews.size()-1);
			int count = lv.getChildCount();
			for(int i=0; i<count; i++) {
				View childLayout = lv.getChildAt(i);
				CheckBox checkBox = (CheckBox)childLayout.findViewById(R.id.checkbox);
				if(checkBox.isChecked()) {
					totalScore += (Integer)checkBox.getTag(R.id.integrals);
				}
			}
			// Reached only when at least one box is checked on the last page.
			submitJudge();
		}else {
			AppUtil.showToast(this, R.string.content_emty);
		}
		
		
	}
	
	public void nextProgram(View view) {

		// Advances only when another page follows and the current page has a checked option, whose
		// scores are added during that check. For example, with 5 pages and page index 0 showing,
		// a checked option worth 3 raises totalScore by 3 and shows page 2 of 5.
		if(currentIndex<(questionContainer.getChildCount()-1)) {	
			boolean hasSelected = collectCheckedItems((ListView)questionViews.get(currentIndex),1);
			if(!hasSelected){
				AppUtil.showToast(this, R.string.content_emty);
			}else {
				currentIndex++;
				previousButton.setVisibility(View.VISIBLE);
				questionContainer.getChildAt(currentIndex-1).setVisibility(View.GONE);
				questionContainer.getChildAt(currentIndex).setVisibility(View.VISIBLE);
				titleText.setText("自我评估("+(currentIndex+1)+"/"+this.questions.size()+")");
			}
			// On the last page the next button is replaced by the commit button.
			if(currentIndex<(questionContainer.getChildCount()-1)) {
				nextButton.setVisibility(View.VISIBLE);
			}else {
				nextButton.setVisibility(View.GONE);
				commitButton.setVisibility(View.VISIBLE);
			}
			
		}else {
			// At or past the last page, the index is pinned to the last page.
			currentIndex = questionContainer.getChildCount()-1;
		}
		
		Log.d("short", "sumScore="+totalScore);
		   
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.own_judge);
		localStore =new SyncStore(this);
		boolean hasNetwork = HttpUtil.checkNetwork(this);
		
		// Views are looked up either way, so the buttons work on an empty sheet. The receiver and
		// loading are set up only when a network is available; otherwise the receiver stays null,
		// which is why onDestroy checks for null.
		questionContainer = (RelativeLayout)findViewById(R.id.answer_question);
		previousButton= (Button)findViewById(R.id.previous_btn);
		nextButton = (Button)findViewById(R.id.next_btn);
		commitButton = (Button)findViewById(R.id.commit_btn);
		backButton  = (Button)findViewById(R.id.home_case_history_three_btn_back);
		if(hasNetwork) {
			registerJudgeReceiver();
			loadJudgeData();			
		}
		
	}

	@Override
	protected void onDestroy() {
		// Closes the SyncStore opened in onCreate, and drops the receiver only if one was
		// registered.
		super.onDestroy();
		localStore.close();
		if(resultReceiver != null){
			this.unregisterReceiver(resultReceiver);
			resultReceiver = null;
		}
		
	}


	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 友盟统计
		 */
		MobclickAgent.onPause(this.getApplicationContext());
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		/**
		 * 友盟统计
		 */
		MobclickAgent.onResume(this.getApplicationContext());
		// The close listener is attached again on each resume.
		if(backButton !=null ){
			backButton.setOnClickListener(new JudgeAnswerCloseListener(this));
		}
		
	}


	public void previousProgram(View view) {

		// Going back subtracts the scores of the checked options on the page returned to, because
		// nextProgram added them when that page was left; moving forward again adds them back. For
		// example, a totalScore of 7 with an option worth 3 checked on the earlier page drops to
		// 4.
		if(currentIndex>-1) {	
			currentIndex--;
			titleText.setText("自我评估("+(currentIndex+1)+"/"+this.questions.size()+")");
			questionContainer.getChildAt(currentIndex+1).setVisibility(View.GONE);
			questionContainer.getChildAt(currentIndex).setVisibility(View.VISIBLE);
	          if(currentIndex>0){
	        	  previousButton.setVisibility(View.VISIBLE);
				}else {
					// Back on the first page, only the next button remains among the navigation
					// buttons.
					nextButton.setVisibility(View.VISIBLE);
					commitButton.setVisibility(View.GONE);
					previousButton.setVisibility(View.GONE);
					this.checkedCount = 1;
				  }
			ListView lv = (ListView)questionViews.get(currentIndex);
			int count = lv.getChildCount();
			Boolean hasChosen = false;
			for(int i=0; i<count; i++) {
				View childLayout = lv.getChildAt(i);
				CheckBox checkBox = (CheckBox)childLayout.findViewById(R.id.checkbox);
				// For type 1 only the first checked row is subtracted, and the loop stops there.
				int type = (Integer)checkBox.getTag(R.id.check_box_type);
				if(checkBox.isChecked()) {
					totalScore -= (Integer)checkBox.getTag(R.id.integrals);
					if(1==type) {
						checkedCount++;
					  break;	
					}else {
						hasChosen = true;
					}

				}
			}
			if(hasChosen) {
				checkedCount++;
			}
		}else {
			currentIndex = 0;
		}
		
		Log.d("short", "sumScore="+totalScore);
	}


	}
