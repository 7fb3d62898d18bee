package com.lordator.ganbing728.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lordator.ganbing728.BaseActivity;

 class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The flags are set on both the press and the release event.
		case KeyEvent.KEYCODE_BACK:
			BaseActivity.dialogBackPressed = true;
			BaseActivity.dialogCancelled = true;
			break;
		}
		// Returning false leaves the key to the dialog, so back still cancels it.
		return false;
	}

}
