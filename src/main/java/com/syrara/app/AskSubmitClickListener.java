/*
 * Checks the ask form in a fixed order (title present, content present, title at least four
 * characters) and shows the first failing message as a toast; only a form that passes all three
 * starts the submit task.
 */
package com.syrara.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Validates the title and content, then starts AskSubmitTask.
 */
class AskSubmitClickListener implements View.OnClickListener {

    final Act_Ask ask;

    AskSubmitClickListener(Act_Ask ask) {
        this.ask = ask;
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so whitespace-only input counts as empty.
        String content = ask.contentEdit.getText().toString().trim();
        String title = ask.titleEdit.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            Toast.makeText(ask.context, "标题不能为空！", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(content)) {
            Toast.makeText(ask.context, "内容不能为空！", Toast.LENGTH_LONG).show();
        } else if (title.length()<4){
            Toast.makeText(ask.context, "标题不能小于4个字符!", Toast.LENGTH_LONG).show();
        } else {
            // Content is passed first, then title.
            new AskSubmitTask(ask).execute(content, title);
        }
    }
}
