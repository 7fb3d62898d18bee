/*
 * Cancel handler for the select-list dialog: it closes the dialog and resets the selection,
 * emptying selectedValue and, in multi-select mode, checkedValues.
 */
package com.lordator.ganbing728.util;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
	final CustomDialog owner;
	
	CancelClickListener(CustomDialog owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
        owner.dialog.cancel();
        owner.dialog.dismiss();
        owner.selectedValue = "";
        if (owner.checkedValues != null) {
            owner.checkedValues.clear();
        }
    }
}
