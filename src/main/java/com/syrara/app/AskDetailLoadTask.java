/*
 * Runs the question request off the UI thread and, back on the UI thread, copies the JSON carried
 * in the result's remark into the title, author, time, content and type views. onPreExecute stores
 * a progress dialog on the activity and showDetail dismisses it, so both touch the same shared
 * field. A second task, AskAnswerListLoadTask, is started from here only after the detail parses
 * and reports answers.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

/**
 * Loads one question by activity.questionId and fills the detail views. The execute arguments are
 * not used.
 */
class AskDetailLoadTask extends AsyncTask<String , Void, StatusInfo> {

    final Act_AskDetail activity;

    AskDetailLoadTask(Act_AskDetail activity) {
        this.activity = activity;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return requestDetail(params);
    }

    protected StatusInfo requestDetail(String... params) {
        ShopApi api = new ShopApi(activity.context);
        return api.getQuestion(activity.questionId);
    }

    protected void onPostExecute(StatusInfo result) {
        showDetail(result);
    }

    protected void showDetail(StatusInfo result) {
        // The dialog is dismissed before any check, so a null or failed result still closes it.
        activity.progressDialog.dismiss();
        if (result != null) {
            if (result.isEnabled()) {
                try {
                    // A missing key or malformed JSON jumps to the empty catch. The views already
                    // set stay filled and the answer load is skipped.
                    JSONObject obj = new JSONObject(result.getRemark());
                    ((TextView) activity.findViewById(R.id.tv_title_d)).setText(obj.getString("title"));
                    ((TextView) activity.findViewById(R.id.tv_nickname)).setText(obj.getString("nickname"));
                    ((TextView) activity.findViewById(R.id.tv_createtime)).setText("发于" + obj.getString("createtime"));
                    ((TextView) activity.findViewById(R.id.tv_content)).setText(obj.getString("content"));
                    ((TextView) activity.findViewById(R.id.tv_type)).setText(obj.getString("typestr"));
                    ((TextView) activity.findViewById(R.id.tv_type)).setOnClickListener(new BackClickListener(this));
                    // "answercount" arrives as a string. For example, "3" starts the answer list
                    // task, while "0" does not, and a non-number throws NumberFormatException,
                    // which the catch swallows.
                    int ansCount = Integer.parseInt(obj.getString("answercount"));
                    if (ansCount > 0) {
                        new AskAnswerListLoadTask(activity).execute();
                    }
                } catch (Exception ex) {
                    // NOP
                }
            } else {
                // The "" prefix turns a null content into the text "null" instead of throwing.
                Toast.makeText(activity.context, "" + result.getContent(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // The last argument makes the dialog cancelable with the back key, and the next line
        // blocks cancelling by an outside touch.
        activity.progressDialog = ProgressDialog.show(activity.context, "", "正在处理中，请稍候 …", true, true);
        activity.progressDialog.setCanceledOnTouchOutside(false);
    }

}
