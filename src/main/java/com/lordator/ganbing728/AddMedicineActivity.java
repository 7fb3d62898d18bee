/*
 * Collects one medicine name and returns it to the caller as the trimmed "name" extra with
 * RESULT_OK; the back button finishes without setting a result, so the caller gets the default
 * canceled result.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 添加药物: 输入药名, 以 "name" 返回给打开它的页面
 */
public class AddMedicineActivity extends BaseActivity implements View.OnClickListener {
	private EditText nameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_medicine);
		nameText = (EditText) findViewById(R.id.add_medicine_name);
		findViewById(R.id.add_medicine_back).setOnClickListener(this);
		findViewById(R.id.add_medicine_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_medicine_ok) {
			Intent intent = new Intent();
			intent.putExtra("name", nameText.getText().toString().trim());
			setResult(RESULT_OK, intent);
		}
		// Both buttons reach this point, so the page closes and the back transition runs whether
		// or not a result was set.
		finish();
		AppUtil.skipActivityBack(this);
	}
}
