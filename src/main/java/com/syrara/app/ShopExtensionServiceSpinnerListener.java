/*
 * Reads the selected position from typeSpinner itself, not from the i argument. It then takes the
 * code of the entry at that index in services, so that list must match the spinner's items index
 * for index.
 */
package com.syrara.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.DictEntry;

/**
 * Records the service selection. Once all three selections are non-empty, it requests the matching
 * customer count.
 */
class ShopExtensionServiceSpinnerListener implements AdapterView.OnItemSelectedListener {
  final Act_ShopExtension activity;

  ShopExtensionServiceSpinnerListener(Act_ShopExtension activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int i,
      long l) {
    int pos = activity.typeSpinner.getSelectedItemPosition();
    activity.serviceType = ((DictEntry) activity.services.get(pos)).getDictCode();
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
