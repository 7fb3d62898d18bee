/*
 * Stand-in for the PDF viewer: no PDF is rendered here. It opens with the downloaded file
 * (intent data, extras "Title", "Content", "ID") and shows which document it was given.
 */
package com.lordator.ganbing728.pdf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(20, 20, 20, 20);
		text.setText("PDF阅读器替身(不渲染PDF)\n" + getIntent().getStringExtra("Title") + "\n"
				+ getIntent().getData());
		setContentView(text);
	}
}
