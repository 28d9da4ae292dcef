/*
 * Per-row cache of a question row's view and four TextViews, filled once by AskAdapter.getView and
 * reused on recycling.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 问答列表
 */

class AskHolder {

    final AskAdapter adapter;
    View itemView;
    TextView title, answerCount, nickname, createTime;

    AskHolder(AskAdapter adapter) {
        this.adapter = adapter;
    }
}
