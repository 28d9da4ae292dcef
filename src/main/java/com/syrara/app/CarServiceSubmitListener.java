/*
 * Toggles the service edit screen's OK button: while it reads 编辑, a click relabels it 保存, enables
 * editing, refreshes the remove buttons and shows tv_addview; any other label submits.
 */
package com.syrara.app;

import android.view.View;

class CarServiceSubmitListener implements View.OnClickListener {
    final Act_CarServiceEdit activity;

    CarServiceSubmitListener(Act_CarServiceEdit activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.getOkText().equals("编辑")) {
            this.activity.setOkText("保存");
            this.activity.enableEdit();
            this.activity.updateRemoveButtons();
            this.activity.findViewById(R.id.tv_addview).setVisibility(View.VISIBLE);
        } else {
            this.activity.submit();
        }
    }
}
