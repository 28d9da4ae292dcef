/*
 * Checks the shop verification form on click and starts ShopAuthSubmitTask only when every field
 * is present, hiding the keyboard first. The trimmed ID number and name are written to the
 * activity before the checks, and the submit task later reads them from there. The two attachment
 * ids must already have been set by the upload tasks.
 */
package com.syrara.app;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;
import com.syrara.app.view.EditTextDel;

class ShopAuthSubmitClick implements View.OnClickListener {
  final Act_ShopAuth activity;

  ShopAuthSubmitClick(Act_ShopAuth activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    EditTextDel idCardEdit = (EditTextDel) activity.findViewById(R.id.et_idnumber);
    EditTextDel nameEdit = (EditTextDel) activity.findViewById(R.id.et_idname);
    activity.idCardNumber = idCardEdit.getText().toString().trim();
    activity.idCardName = nameEdit.getText().toString().trim();
    // Checks run in a fixed order and only the first gap is reported. For example, a blank ID
    // number with no photos shows only the ID number message. Input made only of spaces counts as
    // empty because of the trim above.
    if (TextUtils.isEmpty(activity.idCardNumber)) {
      Toast.makeText(activity.context, "身份证号不能为空！", Toast.LENGTH_LONG)
          .show();
    } else if (TextUtils.isEmpty(activity.idCardName)) {
      Toast.makeText(activity.context, "姓名不能为空！", Toast.LENGTH_LONG).show();
    } else if (TextUtils.isEmpty(activity.licenceAttachId)) {
      Toast.makeText(activity.context, "请上传营业执照！", Toast.LENGTH_LONG).show();
    } else if (TextUtils.isEmpty(activity.idPhotoAttachId)) {
      Toast.makeText(activity.context, "请上传身份证照片！", Toast.LENGTH_LONG)
          .show();
    } else {
      AppUtils.hideKeyboard((Activity) activity.context);
      new ShopAuthSubmitTask(activity).execute();
    }
  }
}
