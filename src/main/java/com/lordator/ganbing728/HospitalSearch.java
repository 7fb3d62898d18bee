/*
 * Lets the user search hospitals by name: onCreate reads saved search history from
 * HospitalDataStore and shows it in the history list with a clear-history footer, while the result
 * list stays hidden. Input and button events go to separate listener classes, and each of them
 * receives this activity. searchHospitals reads the name held by setHospitalName and
 * getHospitalName, builds a GET request from it and hands that request to HospitalSearchTask, so a
 * caller must set the name before searching. The data store opened in onCreate is closed in
 * onDestroy.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.ganbing728.database.HospitalDataStore;
import com.lordator.ganbing728.model.HospitalInfo;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院搜索页面
 */
public class HospitalSearch extends BaseActivity {
	
	/**
	 * Name passed in the launching intent's extras under "ActivityName"; it is the empty string
	 * when the intent carries no extras.
	 */
	private String activityName;
	/**
	 * 显示收索结果的listview
	 */
	private ListView hospitalListView;
	
	private ListView historyListView;
	
	/**
	 * 搜索结果listview的容器
	 */
	RelativeLayout hospitalListContainer;
	
	/**
	 * 历史记录listview的容器
	 */
	RelativeLayout historyListContainer;
	
	/**
	 * 输入框
	 */
	EditText searchEditText;
	
	/**
	 * 清空搜索词图标
	 */
	ImageView clearTextIcon;
	
	/**
	 * 取消按钮
	 */
	private ImageView cancelButton;

	/**
	 * 服务器搜索地址
	 */
	private String searchUrl;
	
	/**
	 * 布局加载器
	 */
	LayoutInflater layoutInflater;
	
	/**
	 * Opened in onCreate and closed in onDestroy; it supplies the history list at startup.
	 */
	HospitalDataStore hospitalDataStore;
	
	/**
	 * Activity中显示内容数据
	 */
	List<HospitalInfo> hospitalItems;

	/**
	 * Filled from the data store in onCreate, which replaces the empty list created just before
	 * it.
	 */
	List<HospitalInfo> historyItems;
	
	/**
	 * 数据适配器，将数据加载到UI显示
	 */
	HospitalListAdapter hospitalAdapter;
	
	private SearchHistoryAdapter historyAdapter;
	
	private Button backButton;
	
	private TextView titleText;
	
	private Button refreshButton;
	
	InputMethodManager inputMethodManager;
	
	private View clearHistoryFooter;
		
	/**
	 * Starts empty, so a search run before any call to setHospitalName sends an empty hospitalName
	 * parameter.
	 */
	private String hospitalName = "";

	private ImageView clearHistoryButton;
	
	public void setHospitalName(String s){
		hospitalName = s;
	}
	public String getHospitalName(){
		return hospitalName;
	}
	
	private void initViews(){
		try {
		// getExtras returns null when the intent has no extras, so getString throws and the catch
		// falls back to an empty name.
		Bundle bundle = getIntent().getExtras();
		activityName = bundle.getString("ActivityName");
		}catch(Exception ex){
			activityName = "";
		}
		
		hospitalListView = (ListView)findViewById(R.id.one_list_view);
		historyListView = (ListView)findViewById(R.id.two_list_view);
		hospitalListContainer = (RelativeLayout)findViewById(R.id.onelist);
		historyListContainer = (RelativeLayout)findViewById(R.id.twolist);
		backButton = (Button)findViewById(R.id.home_case_history_three_btn_back);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button)findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setVisibility(View.INVISIBLE);
		titleText = (TextView)findViewById(R.id.title_font);
		titleText.setText(R.string.app_name);
		searchEditText = (EditText)findViewById(R.id.hospital_search_et);
		clearTextIcon = (ImageView)findViewById(R.id.hospital_search_quancha);
		cancelButton = (ImageView)findViewById(R.id.hospital_search_quxiaobutton);
		layoutInflater = LayoutInflater.from(getApplicationContext());
		// The footer is inflated with the activity context and attached here, before onCreate sets
		// the adapter, because older Android versions reject addFooterView after setAdapter.
		clearHistoryFooter = LayoutInflater.from(this).inflate(R.layout.clear_history, null);
		clearHistoryButton = (ImageView)clearHistoryFooter.findViewById(R.id.qingkongbutton);
		historyListView.addFooterView(clearHistoryFooter);
		
	}
	
	/**
	 * 搜索服务器，根据关键字查询
	 */
	final void searchHospitals(){

		// The search runs only when a network is available; otherwise the call returns without any
		// feedback.
		if(HttpUtil.checkNetwork(this)){
			// The URL carries the app key, platform name and token from BaseActivity. Only the
			// hospital name is URI-encoded, so a name such as "a b" is sent as "a%20b".
			searchUrl = serverUrl+"Hospital/GetTopHospital/?appname="+appKey
			+"&device="+platformName
			+"&token="+apiToken
			+"&hospitalName="+android.net.Uri.encode(getHospitalName());

		    // The task receives this activity, and the URL is passed as its single execute
		    // parameter.
		    HospitalSearchTask searchTask =new HospitalSearchTask(HospitalSearch.this); 
	        searchTask.execute(new String[]{searchUrl});
		    
	        // 日志中不输出token
	        Log.e("医院的 搜索地址!!~~~~~~~~~~~~~~~~~~~~",serverUrl+"Hospital/GetTopHospital/?hospitalName="+getHospitalName());
        }
	}

	private void bindListeners(){
		
	    // Each listener gets this activity so it can reach the views and fields above.
	    clearHistoryFooter.setOnClickListener(new ClearHistoryClickListener(this));
	    clearTextIcon.setOnClickListener(new ClearSearchClickListener(this));	
	    searchEditText.addTextChangedListener(new HospitalSearchTextWatcher(this));
	    searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
	    cancelButton.setOnClickListener(new BackClickListener(this));	
		backButton.setOnClickListener(new SearchCloseClickListener(this));	//返回按钮

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
	        setContentView(R.layout.case_hospital_search);
	        hospitalItems = new ArrayList();
	        historyItems = new ArrayList();
		    inputMethodManager = (InputMethodManager) this.getSystemService(
		            Context.INPUT_METHOD_SERVICE);
	        hospitalDataStore = new HospitalDataStore(this
	                .getApplicationContext());
	        // History is loaded synchronously, before the adapters are created.
	        historyItems = hospitalDataStore.getHistory();
	        hospitalAdapter =new HospitalListAdapter(this);
	        historyAdapter = new SearchHistoryAdapter(this);
	        
	        // initViews must run before the visibility calls and bindListeners, because both use
	        // the views it looks up.
	        initViews();
	        // Start with the history shown and the search results hidden.
	        hospitalListContainer.setVisibility(View.INVISIBLE);
	        historyListContainer.setVisibility(View.VISIBLE);
	    	bindListeners();
	    	hospitalListView.setAdapter(hospitalAdapter);
	    	historyListView.setAdapter(historyAdapter);
			super.onCreate(savedInstanceState);
	 }

	@Override
	protected void onDestroy() {
        // Hide the soft keyboard only when a focused view still has a window token to pass to the
        // input method manager.
        if (getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
	    
        // Closes the store opened in onCreate.
        hospitalDataStore.close();
	    super.onDestroy();
	}	
}
