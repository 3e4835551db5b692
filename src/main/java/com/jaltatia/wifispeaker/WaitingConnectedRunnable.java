/*
 * When run, sends message 44 to the static ConnectingActivity.connectHandler; the run itself
 * touches no views.
 */
package com.jaltatia.wifispeaker;

class WaitingConnectedRunnable implements Runnable {
    final ConnectingActivity activity;
    
    WaitingConnectedRunnable(ConnectingActivity act) {
        activity = act;
    }
    
    @Override
    public void run() {
        ConnectingActivity.connectHandler.sendMessage(ConnectingActivity.connectHandler.obtainMessage(44));
    }
}
