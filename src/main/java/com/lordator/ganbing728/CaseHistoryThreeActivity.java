/*
 * Shows the children of the selected case item in a grid. The back button finishes the screen, and
 * the refresh button is hidden. Pause and resume are reported to the analytics agent.
 */
package com.lordator.ganbing728;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lordator.ganbing728.model.CaseHistoryItem;
import com.lordator.ganbing728.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CaseHistoryThreeActivity extends BaseActivity implements
		View.OnClickListener {

	private Button backButton;
	private Button refreshButton;

	private GridView gridView;

	private TextView titleView;

	private CaseHistoryItem caseData;

	List items;

	private void initViews() {

		titleView = (TextView) this.findViewById(R.id.title_font);
		titleView.setText(R.string.jianchaxinxi);

		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		// INVISIBLE keeps the button's space in the header, unlike GONE.
		refreshButton.setVisibility(View.INVISIBLE);			

	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_case_history_three_btn_back:
			finish();
			AppUtil.skipActivityBack(this);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_case_history_three);
		initViews();
		bindListeners();

		// Without a selected item, the grid never gets an adapter and stays empty. The same
		// happens when the children list is empty, while a null children list throws at size().
		if (selectedCaseHistory != null) {
			caseData = selectedCaseHistory;
			items = caseData.getChildren();

			int count = items.size();
			gridView = (GridView) findViewById(R.id.home_case_history_three_grid_view);
			if (count != 0) {
				if (count > 0) {
					GridAdapter adapter = new GridAdapter(this, items, this);
					gridView.setAdapter(adapter);
					gridView.setSelector(R.color.Transparent);

					gridView.setOnItemClickListener(new GridItemClickListener(
							this));
				}
			}
		}
	}

	/**
	 * Each pause report pairs with the resume report below, so the agent can time the session.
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
