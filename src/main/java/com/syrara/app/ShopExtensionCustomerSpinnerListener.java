/*
 * Reads the selected position from customerTypeSpinner itself, not from the i argument. It then
 * takes the code of the entry at that index in customerTypes, so that list must match the
 * spinner's items index for index.
 */
package com.syrara.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.DictEntry;

/**
 * Records the customer selection. Once all three selections are non-empty, it requests the
 * matching customer count.
 */
class ShopExtensionCustomerSpinnerListener implements AdapterView.OnItemSelectedListener {
  final Act_ShopExtension activity;

  ShopExtensionCustomerSpinnerListener(Act_ShopExtension activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int i,
      long l) {
    int pos = activity.customerTypeSpinner.getSelectedItemPosition();
    activity.customerType = ((DictEntry) activity.customerTypes.get(pos)).getDictCode();
    // The other two spinner listeners run the same check. The count is fetched when the last
    // selection is filled, and again on every later change.
    if (!TextUtils.isEmpty(activity.priceType)
        && !TextUtils.isEmpty(activity.serviceType)
        && !TextUtils.isEmpty(activity.customerType)) {
      // TextUtils.isEmpty treats null and "" alike, so an entry with an empty code holds the
      // request back. Each qualifying change starts a new task without cancelling one that is
      // still running.
      new ShopExtensionUserCountTask(activity).execute();
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
    // NOP
  }
}
