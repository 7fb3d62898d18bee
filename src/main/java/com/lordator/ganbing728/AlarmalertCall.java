/*
 * Alarm screen that wakes the display first, then shows a dialog that cannot be canceled; its
 * confirm button stops the PlayMusic service and closes the activity, so the sound keeps playing
 * until the user confirms.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.view.PlayMusic;

/**
 * 闹钟提醒页面 (CallAlarmCall 打开): 点亮屏幕并提示, 确定后停止铃声
 */
public class AlarmalertCall extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtil.wakeScreen(this);
		new AlertDialog.Builder(this).setTitle("提醒").setMessage("提醒时间到了")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						stopService(new Intent(AlarmalertCall.this, PlayMusic.class));
						finish();
					}
				}).setCancelable(false).show();
	}
}
