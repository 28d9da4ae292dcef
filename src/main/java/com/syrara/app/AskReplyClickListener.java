/*
 * Opens the reply screen for the question shown in Act_AskDetail when the attached view is
 * clicked, passing that activity's questionId under the extra key "_qid".
 */
package com.syrara.app;

import android.content.Intent;
import android.view.View;

class AskReplyClickListener implements View.OnClickListener {
    final Act_AskDetail activity;

    AskReplyClickListener(Act_AskDetail activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context, Act_Ask_Reply.class);
        intent.putExtra("_qid", this.activity.questionId);
        this.activity.startActivity(intent);
    }
}
