/*
 * Lists the locally stored records of one form and lets the user edit, add, delete and resync
 * them. The list reloads from ExamDao on every onResume. Edit and add both go through openForm,
 * which passes the record and form to the edit page through BaseActivity's shared fields. Delete
 * hands a "D" record and the SetData URL to FourDeleteThread, and retryDelete allows three retries
 * before a failure toast. Thumbnails load on a five-thread pool; the pool and a broadcast receiver
 * live as long as the page and are released in onDestroy.
 */
package com.lordator.ganbing728;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.model.AnswerDetail;
import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.ConfigRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 病历记录列表(模板1和3): 点击编辑, 长按删除, 点图片看大图, 添加按钮新增, 刷新按钮从服务器同步
 */
public class CaseHistoryFourActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	ExamDao historyDao;
	/**
	 * retryDelete posts its failure toast through this handler, which is created with the activity
	 * on the main thread.
	 */
	Handler handler = new FourDeleteHandler(this);
	/**
	 * A subclass may set this before super.onCreate; otherwise it is filled from
	 * selectedCaseHistory.
	 */
	CaseForm form;
	/**
	 * refresh replaces this list as a whole; the adapter reads the field on every call, so it sees
	 * the new list after notifyDataSetChanged.
	 */
	List records = new ArrayList();
	private ListView listView;
	private BaseAdapter adapter;
	/**
	 * Counts retries of the current delete; delete resets it to 0.
	 */
	private int retryCount;
	private ExecutorService threadPool = Executors.newFixedThreadPool(5);
	private FourHistoryReceiver receiver = new FourHistoryReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_case_history_four);
		historyDao = new ExamDao(this);
		if (form == null) {
			form = selectedCaseHistory;
		}
		((TextView) findViewById(R.id.title_font)).setText(form.getName());
		findViewById(R.id.home_case_history_three_btn_back).setOnClickListener(this);
		findViewById(R.id.home_case_history_three_btn_refresh).setOnClickListener(this);
		findViewById(R.id.home_case_history_four_add).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.home_case_history_four_list);
		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The receiver stays registered until onDestroy, so broadcasts with this action reach the
		// page even while it is in the background.
		registerReceiver(receiver, new IntentFilter("histroy"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		// shutdownNow interrupts image loads that are running and drops those still queued.
		threadPool.shutdownNow();
		super.onDestroy();
	}

	/** 从本地表重新读取该表单的记录 */
	void refresh() {
		// The query runs on the calling thread, which is the main thread when called from
		// onResume.
		records = historyDao.queryByConfigType(form.getId().toLowerCase(), null);
		adapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.home_case_history_three_btn_back) {
			finish();
			AppUtil.skipActivityBack(this);
		} else if (v.getId() == R.id.home_case_history_three_btn_refresh) {
			// Without a network connection the tap does nothing.
			if (HttpUtil.checkNetwork(this)) {
				HttpUtil.pullData(this, CaseHistoryFourActivity.class.getName());
			}
		} else {
			// Any other registered click comes from the add button, which opens the form with no
			// record.
			openForm(null);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openForm((CaseHistoryRecord) records.get(position));
	}

	private void openForm(CaseHistoryRecord record) {
		currentRecord = record;
		currentForm = form;
		startActivity(new Intent(this, CaseHistoryThreeInfoAddActivity.class));
		AppUtil.skipActivityForward(this);
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		new AlertDialog.Builder(this).setMessage("确定删除这条记录吗？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						delete((CaseHistoryRecord) records.get(position));
					}
				}).setNegativeButton("取消", null).show();
		// Returning true consumes the long press so it does not also fire onItemClick.
		return true;
	}

	/** 以 DataType "D" 提交到 User/SetData, 成功后删除本地记录 */
	private void delete(CaseHistoryRecord record) {
		// The deletion is sent as a full ConfigRecord with the record's ID, creation time and
		// data, DataType "D", and the update time set to now.
		ConfigRecord config = new ConfigRecord();
		config.setId(record.getId());
		config.setCreateTime(record.getCreateDate());
		config.setUpdateTime(currentTime());
		config.setUserId(loginUserId);
		config.setData(record.getData());
		config.setFormId(record.getConfigType());
		config.setProjectId(selectedProjectId);
		config.setDataType("D");
		List params = new ArrayList();
		params.add(new BasicNameValuePair(appNameParam, appKey));
		params.add(new BasicNameValuePair(tokenParam, apiToken));
		params.add(new BasicNameValuePair(deviceParam, platformName));
		params.add(new BasicNameValuePair("Data", AppUtil.toJsonString(config)));
		// Reset before the first attempt so each delete gets its own three retries.
		retryCount = 0;
		new FourDeleteThread(this, serverUrl + "User/SetData/", params, record).start();
	}

	/** 删除失败时重试, 最多三次 */
	void retryDelete(List params, CaseHistoryRecord record) {
		// Pre-increment: calls 1, 2 and 3 start new attempts and the fourth call shows the toast,
		// so at most four requests go out per delete.
		if (++retryCount <= 3) {
			new FourDeleteThread(this, serverUrl + "User/SetData/", params, record).start();
		} else {
			handler.post(new Runnable() {
				public void run() {
					AppUtil.showToastText(getApplicationContext(), "删除失败");
				}
			});
		}
	}

	private class RecordAdapter extends BaseAdapter {
		public int getCount() {
			return records.size();
		}

		public Object getItem(int position) {
			return records.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			CaseHistoryRecord record = (CaseHistoryRecord) records.get(position);
			// A new row is built on every call; convertView is not reused.
			LinearLayout row = new LinearLayout(CaseHistoryFourActivity.this);
			row.setPadding(dp2px(CaseHistoryFourActivity.this, 10), dp2px(CaseHistoryFourActivity.this, 10), 0, dp2px(CaseHistoryFourActivity.this, 10));
			TextView text = new TextView(CaseHistoryFourActivity.this);
			// The text is the creation date followed by one line per detail that has a non-empty
			// value; for example, a detail titled X with value 5 adds a line "X：5".
			StringBuilder sb = new StringBuilder(record.getCreateDate() == null ? "" : record.getCreateDate());
			for (Object o : record.getDetails()) {
				AnswerDetail detail = (AnswerDetail) o;
				if (detail.getValue() != null && !"".equals(detail.getValue())) {
					sb.append("\n").append(detail.getTitle()).append("：").append(detail.getValue());
				}
			}
			text.setText(sb.toString());
			row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			// Only the first image is shown, and only when its path starts with "http"; other
			// records get no thumbnail.
			if (record.getImages().size() > 0 && ((String) record.getImages().get(0)).startsWith("http")) {
				ImageView image = new ImageView(CaseHistoryFourActivity.this);
				row.addView(image, new LinearLayout.LayoutParams(dp2px(CaseHistoryFourActivity.this, 60), dp2px(CaseHistoryFourActivity.this, 60)));
				// The image load runs on the pool and is given the target ImageView.
				threadPool.submit(new FourLoadImageRunnable(CaseHistoryFourActivity.this, (String) record.getImages().get(0), image));
				final String url = (String) record.getImages().get(0);
				image.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(CaseHistoryFourActivity.this, ShowPhoto.class).putExtra("imageUrl", url));
					}
				});
			}
			return row;
		}
	}
}
