/*
 * Shows a checkable list of drug names, pre-checking the names passed as a comma-separated string
 * in the "yao" extra. onCreate reads that extra and starts SelectDrugLoadTask against the
 * Drug/index endpoint if the network check passes. It then builds the views and wires the
 * listeners. getDrugItems turns drugNames into name/checked rows in drugItems only once, and
 * onActivityResult appends a name returned by another screen as an unchecked row. The load task,
 * the handler and each listener receive this activity itself.
 */
package com.lordator.ganbing728;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordator.ganbing728.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Select_Yao_Activity extends BaseActivity {

	private Context context;
	private String requestUrl;
	private TextView titleView;
	private Button backButton;
	private Button confirmButton;
	ProgressDialog progressDialog5;
	ListView listView;
	List drugNames;
	private View footerView;
	private RadioButton footerCheckBox;
	private TextView footerTextView;
	private com.lordator.ganbing728.model.RemindRecord remindRecord;
	private String selectedNames;
	MedicineAdapter adapter;
	private final int requestCode = 1;
	private String token = "YOUR_PROJECT_TOKEN";
	List drugItems = new ArrayList();

	/**
	 * Returns false for a null or empty array and for a null or empty name; otherwise returns true
	 * on the first exact, case-sensitive match. For example, {"A","B"} with "B" gives true, and
	 * with "b" gives false.
	 */
	private boolean containsString(String[] names,
			String name) {
		boolean bool = false;
		if (names == null)
			return false;
		if (names.length == 0)
			return false;
		if (name == null)
			return false;
		if ("".equals(name))
			return false;
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name))
				return true;
		}
		return bool;
	}

	/**
	 * Builds the rows only while drugItems is empty, so later calls return the same list,
	 * including rows appended in onActivityResult. Each row maps "name" to a drug and "checked" to
	 * whether that name is in the comma-separated selection. For example, "A,B" checks rows A and
	 * B.
	 */
	final List getDrugItems() {
		if ((this.drugNames != null)
				&& (this.drugItems.size() == 0)) {
			String[] selected = null;
			// A null or empty selection leaves selected null, so containsString returns false and
			// every row starts unchecked.
			if ((this.selectedNames != null)
					&& (!"".equals(this.selectedNames)))
				selected = this.selectedNames.split(",");
			// The loop has no condition of its own; it ends through the return once i reaches
			// drugNames.size().
			for (int i = 0;; i++) {
				if (i >= this.drugNames.size())
					return this.drugItems;
				HashMap row = new HashMap();
				row.put("name", this.drugNames.get(i));
				if (containsString(selected,
						(String) this.drugNames.get(i)))
					row.put("checked", true);
				else
					row.put("checked", false);
				this.drugItems.add(row);
			}
		}
		return this.drugItems;
	}

	/**
	 * Builds the drug list URL from serverUrl, loginUserId and selectedProjectId and hands it to
	 * SelectDrugLoadTask; without network no task is started.
	 */
	private void loadDrugs() {
		if (HttpUtil.checkNetwork(this)) {
			this.requestUrl = (serverUrl + "Drug/index/?token=YOUR_API_TOKEN&userID="
					+ loginUserId + "&projectid=" + selectedProjectId);
			Log.i("获取药物信息", requestUrl);
			new SelectDrugLoadTask(this).execute(new String[] { this.requestUrl });
		}
	}

	Handler handler = new SelectYaoHandler(this);

	/**
	 * The footer row comes from add_info_yao_item. Its radio button is forced checked and made
	 * unclickable, and clicks on the whole footer go to AddDrugClickListener in bindListeners.
	 */
	private void initViews() {
		remindRecord = new com.lordator.ganbing728.model.RemindRecord();
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.xuanzeyaowu);
		titleView.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		// 左边按钮美化
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		// setCompoundDrawables draws nothing without bounds, so each icon is sized to its minimum
		// width and height first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		confirmButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		// 右边按钮美化
		Drawable drawable1 = getResources().getDrawable(R.drawable.gougou);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
				drawable1.getMinimumHeight());
		confirmButton.setCompoundDrawables(drawable1, null, null, null);
		confirmButton.setVisibility(View.VISIBLE);
		this.listView = ((ListView) findViewById(R.id.select_yao_list));
		this.footerView = LayoutInflater.from(this).inflate(R.layout.add_info_yao_item,
				null);
		this.footerCheckBox = ((RadioButton) this.footerView.findViewById(R.id.rb_gougou));
		this.footerCheckBox.setChecked(true);
		this.footerCheckBox.setClickable(false);
		this.footerTextView = ((TextView) this.footerView.findViewById(R.id.tv_select_item));
		this.footerTextView.setText("添加药物");
		this.listView.addFooterView(this.footerView);
	}

	private void bindListeners() {
		this.footerView.setOnClickListener(new AddDrugClickListener(this));
		this.backButton.setOnClickListener(new SelectBackClickListener(this));
		this.confirmButton.setOnClickListener(new SelectDrugConfirmClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Rows are built first because once the new name is added the list is no longer empty,
		// and getDrugItems would never fill in the server drugs.
		if (resultCode == RESULT_OK) {
			getDrugItems();
			String name = data.getStringExtra("name");
			if ((name != null) && (!("".equals(name)))) {
				HashMap row = new HashMap();
				row.put("name", name);
				row.put("checked", false);
				this.drugItems.add(row);
				// The row is in drugItems whether or not an adapter exists yet; only a present
				// adapter is told to redraw.
				if (this.adapter != null)
					this.adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_yao);
		this.context = this;
		// The already selected names, in the form read by getDrugItems, such as "A,B".
		this.selectedNames = getIntent().getStringExtra("yao");
		this.progressDialog5 = new ProgressDialog(this);
		// drugNames must be non-null before getDrugItems builds any rows, so it starts as an empty
		// list.
		this.drugNames = new ArrayList();
		loadDrugs();
		initViews();
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The Umeng analytics session is paused here and resumed in onResume, both with the
		// application context.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
}
