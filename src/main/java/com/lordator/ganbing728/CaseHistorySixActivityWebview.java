/*
 * Opens the selected case item's web page in a WebView, with the project and patient ids appended
 * to its URL as query parameters. onCreate sets the layout, then initViews reads the title and
 * builds the URL. Next, bindListeners wires the buttons and the touch listener, and loadPage
 * configures the WebView and loads the URL. Back steps through the page history before finishing,
 * and the second header button opens CaseHistorySixActivity with the same title.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.model.CaseHistoryItem;

public class CaseHistorySixActivityWebview extends BaseActivity implements
		View.OnClickListener {

	private Button backButton;
	private Button historyButton;
	private TextView titleView;

	WebView webView;

	private String title;

	private CaseHistoryItem caseData;
	private CaseForm caseForm;

	private String url;
	View webContainer;

	/**
	 * If the Intent carries no extras, getExtras returns null and the catch sets an empty title. A
	 * missing "intentsix" key instead leaves title null.
	 */
	private void initViews() {
		webContainer = findViewById(R.id.webView_linelayout);

		titleView = (TextView) this.findViewById(R.id.title_font);
		titleView.setVisibility(View.VISIBLE);

		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);

		historyButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawable2 = getResources().getDrawable(R.drawable.shuaxin);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
				drawable2.getMinimumHeight());
		// The button shows only its text label, with no compound drawable.
		historyButton.setCompoundDrawables(null, null, null, null);
		historyButton.setVisibility(View.VISIBLE);
		historyButton.setText("历史");

		webView = (WebView) findViewById(R.id.six_webview);

		Intent intent = this.getIntent();
		try {
			Bundle bundle = intent.getExtras();
			title = bundle.getString("intentsix");
		} catch (Exception e) {
			title = "";
		}

		titleView.setText(title);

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

		// Built from the item URL plus ProjectID from selectedProjectId and PatientID from
		// loginUserId. Neither value is URL-encoded.
		url = caseForm.getUrl() + "?ProjectID=" + selectedProjectId
				+ "&PatientID=" + loginUserId;
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		webView.setOnTouchListener(new WebTouchListener(this));
	}

	/**
	 * Nothing happens when the WebView is null, and any exception during navigation is swallowed.
	 */
	private void goBackOrFinish() {
		try {
			if (webView == null) {
			} else if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} catch (Exception ex) {
		}
	}

	private void loadPage() {
		// gbk serves as the fallback encoding for pages that declare no charset of their own.
		webView.getSettings().setDefaultTextEncodingName("gbk");
		webView.setSaveEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(url);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new HistoryWebViewClient(this));
		webView.setWebChromeClient(new HistoryWebChromeClient(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_case_history_three_btn_back:
			goBackOrFinish();
			break;
		// In this activity the id belongs to the history button. The title is passed under
		// "title", the extra that CaseHistorySixActivity reads.
		case R.id.home_case_history_three_btn_refresh:
			Intent intent = new Intent(this, CaseHistorySixActivity.class);
			intent.putExtra("title", this.title);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.home_case_history_six_webview);
		initViews();
		bindListeners();
		loadPage();
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the WebView has history to go back to; otherwise
		// BaseActivity's key handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			goBackOrFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
