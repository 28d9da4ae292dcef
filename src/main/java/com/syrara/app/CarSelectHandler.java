/*
 * Turns each message to the car selection screen into a LoadCarSelectTask run. The message code is
 * passed as a decimal string, so what 2 becomes "2".
 */
package com.syrara.app;

import android.os.Handler;
import android.os.Message;

class CarSelectHandler extends Handler {
    final Act_Car_Select activity;

    CarSelectHandler(Act_Car_Select carSelect) {
        super();
        this.activity = carSelect;
    }

    public void handleMessage(Message msg) {
        String whatText = msg.what + "";
        new LoadCarSelectTask(this.activity).execute(new String[]{whatText});
    }
}
