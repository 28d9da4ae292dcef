/*
 * Checks login before a demand is submitted. If AppUtils.isLoggedIn reports no session, the user
 * is sent to login with a prompt; otherwise Act_DemandAdd.submitDemand runs.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.util.AppUtils;

class DemandAddLoginCheckListener implements View.OnClickListener {

    final Act_DemandAdd demandAdd;

    DemandAddLoginCheckListener(Act_DemandAdd demandAdd) {
        this.demandAdd = demandAdd;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isLoggedIn(demandAdd.context)) {
            demandAdd.redirectToLogin("您还没有登录，请先登录。");
        } else {
            demandAdd.submitDemand();
        }
    }
}
