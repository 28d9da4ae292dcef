/*
 * Loads one article through ShopApi in the background and shows it in the activity's WebView.
 * onPreExecute shows the loading view, doInBackground fetches by the first string parameter, and
 * onPostExecute hides the loading view. On an enabled status it renders the remark's "content"
 * field as HTML; on a disabled status it toasts the status content.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class ArticleDetailTask extends AsyncTask {
    private final Act_ArticleDetail activity;

    ArticleDetailTask(Act_ArticleDetail activity) {
        super();
        this.activity = activity;
    }

    private StatusInfo fetchArticle(String... params) {
        ShopApi api = new ShopApi(this.activity.context);
        // Only params[0] is read, so execute must be given at least one string.
        return api.getArticle(params[0]);
    }

    private void showArticle(StatusInfo statusInfo) {
        // The loading view hides even when the request returns null.
        this.activity.findViewById(R.id.loading).setVisibility(View.GONE);
        if (statusInfo != null) {
            if (statusInfo.isEnabled()) {
                try {
                  JSONObject json = new JSONObject(statusInfo.getRemark());  
                  
                  // The HTML loads with no base URL as UTF-8 text/html. A remark that is not JSON
                  // or lacks "content" lands in the empty catch, and the view is left as it was.
                  this.activity.contentWebView.loadDataWithBaseURL(null, json.getString("content"), "text/html", "utf-8", null);
                } catch(Exception e) {
                }
            } else {
              Toast.makeText(this.activity.context, "" + statusInfo.getContent(), Toast.LENGTH_LONG).show();
            }
        }
    }

    protected Object doInBackground(Object[] params) {
        return this.fetchArticle(((String[]) params));
    }

    protected void onPostExecute(Object object) {
        this.showArticle(((StatusInfo) object));
    }

    protected void onPreExecute() {
        this.activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
}
