/*
 * Loads chart data with the service's default parameters on a thread that has a Looper, then
 * broadcasts "line_chart_data_load_success" so listeners can refresh.
 */
package com.lordator.ganbing728.service;

import android.content.Intent;
import android.os.Looper;

class ChartLoadThread extends Thread {
    private final ChartService service;

    ChartLoadThread(ChartService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Looper.prepare();
        service.loadChartData(service.defaultParams);
        //回调
        Intent reLoadIntent = new Intent("line_chart_data_load_success");
        service.sendBroadcast(reLoadIntent);
    }
}
