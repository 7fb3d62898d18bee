/*
 * Confirm handler for CustomDialog's message dialog: it closes the dialog, hides the optional
 * view, then has invokeNamedMethod call methodName on param1 with param2. CustomDialog passes its
 * caller object as param1 and its extras as param2.
 */
package com.lordator.ganbing728.util;

import android.view.View;

class TipsConfirmListener implements android.view.View.OnClickListener {
	
    final CustomDialog owner;
	private final View view;
    private final String methodName;
    private final String argument;
    private final Object param1;
    private final Object param2;
    
    TipsConfirmListener(CustomDialog owner, View view, String methodName, String argument, Object param1, Object param2) {
		this.owner = owner;
		this.view = view;
		this.methodName = methodName;
		this.argument = argument;
		this.param1 = param1;
		this.param2 = param2;
	}

	@Override
    public void onClick(View v) {
        owner.dialog.cancel();
        owner.dialog.dismiss();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // 通过反射调用目标对象上的方法
        if (methodName != null && !"".equals(argument)) {
            owner.invokeNamedMethod(methodName, param1, param2);
        }
    }
}
