/*
 * Lists drug names for the medication control screen, with a footer row for adding a drug. Rows
 * are kept in drugItemList, which this class uses but does not declare. loadDrugs fetches from the
 * Drug/index endpoint only while that list is empty and otherwise sends message 1 to
 * UseDrugHandler. getDrugItems builds every row from drugNames as unchecked. A name returned to
 * onActivityResult is appended as one more unchecked row.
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

public class UseDrugControlActivity extends BaseActivity {
	private Context context;
	private TextView titleView;
	private Button backButton;
	private Button confirmButton;

	private ProgressDialog progressDialog6;
	List drugNames;
	ListView listView;
	private View footerView;
	private RadioButton footerCheckBox;
	private TextView footerTextView;
	private final int requestCode = 1;
	SelectItemAdapter adapter;

	/**
	 * Fills drugItemList from drugNames only while the list is empty, and every row's "checked" is
	 * false. Once any row exists, the same list is returned unchanged, including rows added in
	 * onActivityResult.
	 */
	final List getDrugItems() {
		if ((this.drugNames != null) && (drugItemList.size() == 0)) {
			// The loop has no condition of its own; it ends through the return once i reaches
			// drugNames.size().
			for (int i = 0;; i++) {
				if (i >= this.drugNames.size())
					return drugItemList;
				HashMap item = new HashMap();
				item.put("name", this.drugNames.get(i));
				item.put("checked", false);
				drugItemList.add(item);
			}
		}
		return drugItemList;
	}

	private void loadDrugs() {
		// A fetch needs both a network and an empty drugItemList. When either is missing, message
		// 1 goes straight to the handler instead.
		if (HttpUtil.checkNetwork(this) && (drugItemList.size() == 0)) {
			String url = serverUrl + "Drug/index/?token=YOUR_API_TOKEN&userID="
					+ loginUserId + "&projectid=" + selectedProjectId;
			Log.i("获取药物信息", url);
			new SelectDrugLoadTask(this).execute(new String[] { url });
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	Handler handler = new UseDrugHandler(this);

	private void initViews() {
		this.titleView = ((TextView) findViewById(R.id.title_font));
		this.titleView.setText(R.string.kongzhiyongyao);
		this.titleView.setVisibility(View.VISIBLE);
		this.backButton = ((Button) findViewById(R.id.home_case_history_three_btn_back));
		// 左边按钮美化
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		this.backButton.setVisibility(View.VISIBLE);
		this.confirmButton = ((Button) findViewById(R.id.home_case_history_three_btn_refresh));
		// 右边按钮美化
		Drawable drawable1 = getResources().getDrawable(R.drawable.gougou);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
				drawable1.getMinimumHeight());
		confirmButton.setCompoundDrawables(drawable1, null, null, null);
		this.confirmButton.setVisibility(View.VISIBLE);
		// The footer's radio button is forced checked and made unclickable, and the whole footer
		// row is bound to AddDrugClickListener.
		this.listView = ((ListView) findViewById(R.id.use_drug_control_list));
		this.footerView = LayoutInflater.from(this).inflate(
				R.layout.add_info_yao_item, null);
		this.footerCheckBox = ((RadioButton) this.footerView
				.findViewById(R.id.rb_gougou));
		this.footerCheckBox.setChecked(true);
		this.footerCheckBox.setClickable(false);
		this.footerTextView = ((TextView) this.footerView
				.findViewById(R.id.tv_select_item));
		this.footerTextView.setText("添加药物");
		this.listView.addFooterView(this.footerView);
	}

	private void bindListeners() {
		this.footerView
				.setOnClickListener(new AddDrugClickListener(this));
		this.backButton
				.setOnClickListener(new SelectBackClickListener(this));
		this.confirmButton
				.setOnClickListener(new SelectDrugConfirmClickListener(
						this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Rows are built first because adding the new name makes the
		// list non-empty, and getDrugItems would then never add the server drugs.
		if (resultCode == RESULT_OK) {
			getDrugItems();
			String name = data.getStringExtra("name");
			if ((name != null) && (!("".equals(name)))) {
				HashMap item = new HashMap();
				item.put("name", name);
				item.put("checked", false);
				drugItemList.add(item);
				// The row is in drugItemList whether or not an adapter exists yet; only a present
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
		setContentView(R.layout.use_drug_control);
		this.context = this;
		this.progressDialog6 = new ProgressDialog(this);
		// drugNames must be non-null before getDrugItems builds any rows, so it starts as an empty
		// list.
		this.drugNames = new ArrayList();
		// Message 1 is sent before loadDrugs, which sends it a second time when it starts no
		// fetch.
		this.handler.sendEmptyMessage(1);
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
