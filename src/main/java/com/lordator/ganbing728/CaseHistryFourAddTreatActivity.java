/*
 * Loads a drug list from the server and shows it for the user to pick from and confirm. onCreate
 * reads the "yao" extra, starts the download, and then looks up the views and attaches the click
 * listeners. The loading task, the handler and the listeners are separate classes, each given this
 * activity. They share state through items, which getItems exposes, and through the static
 * selectedIndex.
 */
package com.lordator.ganbing728;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.ganbing728.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CaseHistryFourAddTreatActivity extends BaseActivity {

	private Button backButton;
	private Button confirmButton;
	ListView listView;

	private TextView titleView;

	private Context context;

	private ProgressDialog progressDialog2;

	private String url;

	String yaoName;

	List items = new ArrayList();
	/**
	 * Being static, it holds one value shared by every instance and survives the activity being
	 * recreated; it starts at -1.
	 */
	static int selectedIndex = -1;
	private final int requestCode = 1;

	/**
	 * Returns the field itself rather than a copy, so changes made through it are seen by the
	 * activity.
	 */
	final List getItems() {
		return items;
	}

	Handler handler = new DrugListHandler(this);

	private void fetchDrugs() {
		// When offline, no request is made and nothing is sent to the handler, so items stays as
		// it was.
		if (!HttpUtil.checkNetwork(this)) {
			return;
		}
		// The query carries the app key, device, token, user id from loginUserId and project id
		// from selectedProjectId.
		url = serverUrl + "Drug/index/?appname=" + appKey + "&device=" + platformName + "&token=" + apiToken + 
				"&userID=" + loginUserId + "&projectid=" + selectedProjectId;
		// the full url carries the token, so only the endpoint is logged
		Log.i("获取药物信息", serverUrl + "Drug/index/");

		DrugLoadTask task = new DrugLoadTask(this);
		task.execute(url);

	}

	private void initViews() {

		titleView = (TextView) this.findViewById(R.id.title_font);
		titleView.setText(R.string.yishitong);
		titleView.setVisibility(View.VISIBLE);

		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);

		confirmButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawable2 = getResources().getDrawable(R.drawable.gougou);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
				drawable2.getMinimumHeight());
		confirmButton.setCompoundDrawables(drawable2, null, null, null);
		confirmButton.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.treat_yao_list);

	}

	private void bindListeners() {
		backButton.setOnClickListener(new FinishClickListener(this));
		confirmButton.setOnClickListener(new ResultClickListener(this));
		listView.setOnItemClickListener(new DrugItemClickListener(this));
	}

	/**
	 * fetchDrugs runs before initViews, so listView is still unassigned when the download starts.
	 * Listeners are bound only after the views are found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treat_yao);
		context = this;
		yaoName = getIntent().getStringExtra("yao");

		progressDialog2 = new ProgressDialog(this);

		fetchDrugs();
		initViews();
		bindListeners();

	}

	/**
	 * Pairs with the resume report below for the analytics session.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}

}
