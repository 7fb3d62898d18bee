/*
 * Shows a case item's treatment history as a date-sorted list built from locally stored answer
 * records. onCreate shows a progress dialog and starts an asynchronous pull, with this activity as
 * the callback. onCallback then posts message 2 to the handler and closes the dialog. initData
 * copies the selected case item into caseForm, then builds the views and binds the buttons;
 * building the views ends by loading records from ExamDao. Each matching record becomes one row
 * holding the main question's answer and up to two related answers.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.ganbing728.model.AnswerDetail;
import com.lordator.ganbing728.model.CaseEntry;
import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.model.CaseHistoryItem;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.TreatRecord;
import com.lordator.ganbing728.adapter.ItemDateComparator;
import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.callback.RecordCallback;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaseHistorySixActivity extends BaseActivity implements
		View.OnClickListener, RecordCallback {
	/**
	 * Five worker threads shared by all image loads on this screen. onDestroy shuts the pool down,
	 * so a task submitted after that is rejected.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	private Button backButton;
	private Button refreshButton;
	private ListView listView;

	private TextView titleView;
	private String title;
	private CaseHistoryItem caseData;
	private CaseForm caseForm;

	private View noDataLayout;
	private ImageView noDataImage;
	private ImageView noDataPic;
	private TextView noDataTitle;
	private TextView noDataTip1;
	private TextView noDataTip2;

	private LinearLayout rootLayout;

	private HistoryAdapter adapter;

	private Context context;

	LayoutInflater inflater;

	private ExamDao repository;

	List items;

	/**
	 * The URL is set as the view's tag before the task is submitted, and the load itself runs on
	 * the pool rather than on the calling thread.
	 */
	private void loadImage(String imageUrl, ImageView imageView) {
		imageView.setTag(imageUrl);
		ImageLoadRunnable imageLoaderTask = new ImageLoadRunnable(CaseHistorySixActivity.this, imageUrl, imageView);
		executor.submit(imageLoaderTask);
	}

	/**
	 * Reformats a yyyy-MM-dd date as yyyy.MM.dd, so the dashes become dots. Text after the parsed
	 * date is ignored, and text that does not begin with a date in that pattern throws
	 * ParseException.
	 */
	final String formatDate(String sqlDate) throws ParseException {
		Date date = new SimpleDateFormat("yyyy-MM-dd").parse(sqlDate);
		SimpleDateFormat jsDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		return jsDateFormat.format(date);
	}

	/**
	 * Copies selectedCaseHistory into caseForm field by field. Views are built even if the copy fails.
	 * If caseData is still null, initViews throws inside its own try and the activity finishes.
	 */
	final void initData() {
		try {
			Intent intent = getIntent();
			title = intent.getStringExtra("title");

			caseData = selectedCaseHistory;
			caseForm = new CaseForm();
			caseForm.setId(caseData.getId());
			caseForm.setName(caseData.getName());
			caseForm.setCode(caseData.getCode());
			caseForm.setUrl(caseData.getUrl());
			caseForm.setConfigType(caseData.getConfigType());
			caseForm.setDescription(caseData.getDescription());
			caseForm.setRemark(caseData.getRemark());
			caseForm.setStatus(caseData.getStatus());
			caseForm.setOptions(caseData.getOptions());
			caseForm.setQuestions(caseData.getQuestions());
			caseForm.setEntries(caseData.getEntries());
		} catch (Exception ex) {
		}
		initViews();
		bindListeners();
	}

	/**
	 * Receives message 2 from onCallback, so the work that follows a finished pull is routed
	 * through it.
	 */
	Handler handler = new HistoryHandler(this);

	@Override
	protected void onDestroy() {
		executor.shutdown();
		super.onDestroy();
	}

	private List emptyList = new ArrayList();

	/**
	 * All lookups and the record load share one try, so any exception, a null caseData included,
	 * is logged and the activity finishes rather than showing a half-built screen.
	 */
	private void initViews() {
		try {
			items = new ArrayList();
			adapter = new HistoryAdapter(this);
			inflater = LayoutInflater.from(this);
			titleView = (TextView) this.findViewById(R.id.title_font);
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);

			noDataLayout = this.findViewById(R.id.no_data_layout);
			noDataTitle = (TextView) noDataLayout.findViewById(R.id.text_title);
			// The empty-state heading is built from the title taken from the Intent extra.
			noDataTitle.setText("未创建" + title + "记录");
			noDataTip1 = (TextView) noDataLayout.findViewById(R.id.text_tips1);
			noDataTip2 = (TextView) noDataLayout.findViewById(R.id.text_tips2);
			noDataPic = (ImageView) noDataLayout.findViewById(R.id.image_nodata_tips_pic);
			noDataPic.setVisibility(View.GONE);
			noDataTip1.setVisibility(View.GONE);
			noDataTip2.setVisibility(View.GONE);
			rootLayout = (LinearLayout) findViewById(R.id.layout);
			rootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.treat_bg2));
			noDataImage = (ImageView) noDataLayout.findViewById(R.id.image_view_pic);
			if (noDataImage != null) {
				loadImage(caseData.getImageUrl(), noDataImage);
			}

			backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
			Drawable drawable = getResources().getDrawable(R.drawable.back);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			backButton.setCompoundDrawables(drawable, null, null, null);
			backButton.setVisibility(View.VISIBLE);

			refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
			Drawable drawable2 = getResources().getDrawable(R.drawable.shuaxin);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth() , drawable2.getMinimumHeight());
			refreshButton.setCompoundDrawables(drawable2, null, null, null);
			refreshButton.setVisibility(View.VISIBLE);

			listView = (ListView) findViewById(R.id.Six_list);
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			listView.setSelector(cd);

			// Runs last because it shows or hides noDataLayout, listView and rootLayout and
			// attaches adapter, all of which are assigned above.
			loadRecords();
		} catch (Exception e) {
			AppUtil.logError(CaseHistorySixActivity.class, "init", e);
			finish();
		}
	}

	/**
	 * Reads the records for this item's id and config type and turns each matching one into a
	 * TreatRecord row in items. When there are no records, the empty-state layout is shown
	 * instead.
	 */
	private void loadRecords() {
		int size = 0;
		List list = null;
		// Only the first entry supplies both the main question id and the related ids. An empty
		// entries list or null related ids throws here, which initViews catches before finishing.
		CaseEntry entry = (CaseEntry) caseData.getEntries().get(0);
		String content = entry.getRelatedQuestionIds();
		// comma-separated ids of up to two related questions
		String[] relatedIds = content.split(",");

		this.repository = new ExamDao(this);
		list = repository.queryByConfigType(caseData.getId(), caseData.getConfigType());
		if ((list != null) && (list.size() > 0)) {
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			rootLayout.setBackgroundResource(R.drawable.treat_bg2);
			int i = 0;
			for (i = 0; i < list.size(); i++) {
				// Records whose item id differs from this item's id are skipped.
				if (((CaseHistoryRecord) list.get(i)).getItemId().equals(this.caseData.getId())) {
					List details = ((CaseHistoryRecord) list.get(i)).getAnswers();
					size = details.size();
					TreatRecord row = new TreatRecord();
					row.setDate(((CaseHistoryRecord) list.get(i)).getRecordDate());
					// Each answer is checked against all three ids, so one answer can fill more
					// than one slot. Example: with related ids "12,15" and answers for questions
					// 15 then 12, the second related answer comes from 15 and the first from 12.
					// Where two answers share a question id, the later one wins.
					for (int j = 0; j < size; j++) {
						AnswerDetail answerDetail = (AnswerDetail) details.get(j);
						if (((CaseEntry) this.caseData.getEntries().get(0)).getQuestionId().equals(answerDetail.getQuestionId())) {
							row.setMainAnswer(answerDetail.getAnswer());
						}
						if (relatedIds[0].equals(answerDetail.getQuestionId())) {
							row.setFirstRelatedAnswer(answerDetail.getAnswer());
						}
						// If only one related id is present, the second related answer stays
						// unset.
						if (relatedIds.length > 1) {
							if (relatedIds[1].equals(answerDetail.getQuestionId())) {
								row.setSecondRelatedAnswer(answerDetail.getAnswer());
							}
						}
					}
					// Rows without a record date are left out.
					if(row.getDate()!= null){
						items.add(row);
					}
				}
			}
			// The order comes from ItemDateComparator. Sorting happens before the adapter is
			// attached, so the list first appears in that order.
			Collections.sort(items, new ItemDateComparator());
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);

		} else {
			// Reached when the query returns null or an empty list.
			if (noDataLayout != null) {
				noDataLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				rootLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.treat_bg2));
			}
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
	}

	/**
	 * The status is not inspected: message 2 is sent on every callback, and the finally block
	 * closes the dialog even if sending fails.
	 */
	@Override
	public void onCallback(String status) {
		try {
			handler.sendEmptyMessage(2);
		} catch (Exception ex) {
		} finally {
			AppUtil.closeDialogIfShown(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_case_history_three_btn_back:
			finish();
			AppUtil.skipActivityBack(this);
			break;
		// Repeats the pull made in onCreate, and its completion comes back through onCallback
		// again.
		case R.id.home_case_history_three_btn_refresh:
			AppUtil.showDialogWithMessage(this, R.string.accept, false);
			HttpUtil.pullDataAsync(getApplicationContext(),
					CaseHistorySixActivity.class.getName(), this);
			break;
		}
	}

	/**
	 * No views are built here; the screen is filled only after the pull completes and the callback
	 * fires.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		setContentView(R.layout.home_case_history_six);
		AppUtil.showDialogWithMessage(this, R.string.accept, false);
		HttpUtil.pullDataAsync(getApplicationContext(),
				CaseHistorySixActivity.class.getName(), this);
		super.onCreate(savedInstanceState);
	}

}
