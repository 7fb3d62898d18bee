/*
 * Runs the queued-record upload on its own thread, preparing a Looper before calling
 * syncDataToServer.
 */
package com.lordator.ganbing728.service;

import android.os.Looper;

class SyncThread extends Thread {
    private final SynServiceDataToServer server;

    SyncThread(SynServiceDataToServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        Looper.prepare();
        server.syncDataToServer();
    }
}
