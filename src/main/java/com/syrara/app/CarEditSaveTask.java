/*
 * Saves a car record off the UI thread for Act_CarEdit, using the customer, model, price, car id
 * and buy date held on the activity plus two strings from the execute arguments. A progress dialog
 * stored on the activity covers the call and is dismissed when the StatusInfo comes back.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class CarEditSaveTask extends AsyncTask {
    final Act_CarEdit activity;

    CarEditSaveTask(Act_CarEdit activity) {
        super();
        this.activity = activity;
    }

    protected StatusInfo saveCar(String... params) {
        return (new ShopApi(this.activity.context)).addCar(this.activity.customerId, this.activity.modelId,
                this.activity.priceId, this.activity.carId, this.activity.buyDate, params[0], params[1]);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast needs execute to receive a String[] with at least two entries, because saveCar
        // reads the first two.
        return saveCar((String[]) params);
    }

    @Override
    protected void onPreExecute() {
        // The dialog can be cancelled with back, but the next line stops touches outside it from
        // closing it. handleResult dismisses this same field.
        this.activity.progressDialog = ProgressDialog.show(this.activity.context, "", "正在处理中，请稍候 …", true, true);
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
    }

    protected void handleResult(StatusInfo result) {
        this.activity.progressDialog.dismiss();

        // A null result only closes the dialog. Otherwise success relabels the button 编辑 and
        // finishes the screen, a title of "16" routes the content to showErrorAndLogin, and the
        // content is toasted in every case.
        if (result != null) {
            if (result.isEnabled()) {
                this.activity.setOkText("编辑");
                this.activity.finish();
                this.activity.disableEdit();
            } else if (result.getTitle().equals("16")) {
                this.activity.showErrorAndLogin(result.getContent());
            }
            Toast.makeText(this.activity.context, "" + result.getContent(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((StatusInfo) result);
    }
}
