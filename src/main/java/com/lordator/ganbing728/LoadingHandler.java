/*
 * Turns message codes sent to the loading screen into actions on its activity: 1000 opens the
 * guide, 1001 opens login, 1 dispatches startup, and 1002 shows the update dialog.
 */
package com.lordator.ganbing728;

import android.os.Handler;
import android.os.Message;

import com.lordator.ganbing728.util.CustomDialog;

class LoadingHandler extends Handler {
    final LoadingInfoActivity activity;

    LoadingHandler(LoadingInfoActivity loadingInfoActivity) {
        this.activity = loadingInfoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.openGuide();
                break;
            case 1001:
                activity.openLogin();
                break;
            case 1:
                // Clears any other pending code-1 messages first, so startup is dispatched only
                // once even if several were queued.
                activity.handler.removeMessages(1);
                activity.dispatchStartup();
                break;
            case 1002: {
                // The dialog appears only when VersionCheckTask has set both a non-empty version
                // and a non-empty URL; otherwise 1002 does nothing.
                if (activity.latestVersion != null && activity.updateUrl != null && !"".equals(activity.latestVersion) && !"".equals(activity.updateUrl)) {
                    CustomDialog downloadInfo = new CustomDialog("有新版本" + activity.latestVersion + "可供更新", activity.getApplicationContext(),
                            activity.getResources().getString(R.string.zuixinbanben), 0, activity, "banbengengxin", null, activity.updateUrl, null);
                    downloadInfo.show();
                }
                break;
            }
        }
        super.handleMessage(msg);
    }
}
