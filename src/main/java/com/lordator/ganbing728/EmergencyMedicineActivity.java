package com.lordator.ganbing728;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import java.util.Map;

/**
 * Lets the user pick medicines from emergencyDrugItemList, whose entries are maps with "name" and a Boolean
 * "checked". The footer row adds a new medicine.
 */
public class EmergencyMedicineActivity extends BaseActivity {

	private Button backButton;
	ListView listView;
	private Button addButton;
	private TextView footerText;
	private RadioButton checkBox;
	private View footerView;
	MedicineAdapter adapter;

	private Context context;

	List names;

	private final int requestCode = 1;

	//根据药物名称列表创建未选中的选择项（仅在列表为空时创建）
	final List buildItems() {

		// Once emergencyDrugItemList holds entries, names is not copied again. Repeated calls therefore add no
		// duplicates.
		if (names == null || emergencyDrugItemList.size() != 0) {
			return emergencyDrugItemList;
		}
		for (int i = 0; i < names.size(); i++) {
			Map map = new HashMap();
			map.put("name", names.get(i));
			map.put("checked", false);
			emergencyDrugItemList.add(map);		
		}
		return emergencyDrugItemList;
	}

	private ProgressDialog progressDialog3;

	Handler handler = new MedicineListHandler(this);

	private void fetchMedicines() {
		// A download starts only when online and emergencyDrugItemList is empty. Otherwise the handler gets
		// message 1 straight away and no request is made.
		if (HttpUtil.checkNetwork(this) && emergencyDrugItemList.size() == 0) {
			String url = serverUrl + "Drug/index/?token=YOUR_API_TOKEN&userID=" + loginUserId + "&projectid=" + selectedProjectId;
			// the full url carries the token, so only the endpoint is logged
			Log.i("获取药物信息", serverUrl + "Drug/index/");
			MedicineLoadTask task = new MedicineLoadTask(this);
			task.execute(url);
		} else {
			handler.sendEmptyMessage(1);
		}

	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.emergency_medicine_back);
		addButton = (Button) findViewById(R.id.emergency_medicine_add_yao);
		listView = (ListView) findViewById(R.id.emergency_medicine_list);
		footerView = (LayoutInflater.from(this).inflate(
				R.layout.add_info_yao_item, null));
		checkBox = (RadioButton) footerView.findViewById(R.id.rb_gougou);
		// The footer's radio button always shows as checked and ignores taps. Clicks go to the
		// footer view's listener instead.
		checkBox.setChecked(true);
		checkBox.setClickable(false);
		footerText = (TextView) footerView.findViewById(R.id.tv_select_item);
		footerText.setText("添加药物");
		listView.addFooterView(footerView);

	}

	private void bindListeners() {
		footerView.setOnClickListener(new AddMedicineClickListener(this));
		backButton.setOnClickListener(new CloseClickListener(this));
		addButton.setOnClickListener(new ConfirmClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other results leave the list unchanged.
		if (resultCode == RESULT_OK) {
			// Any loaded names are copied into emergencyDrugItemList first, so the returned name is appended
			// after them.
			buildItems();
			String name = data.getStringExtra("name");
			// A null or empty name adds nothing.
			if (name != null && !"".equals(name)) {
				Map map = new HashMap();
				map.put("name", name);
				map.put("checked", false);
				emergencyDrugItemList.add(map);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emergency_medicine);
		context = this;
		progressDialog3 = new ProgressDialog(this);
		// names starts empty here, so buildItems adds nothing until names is filled.
		names = new ArrayList();
		fetchMedicines();
		initViews();
		bindListeners();
	}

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
