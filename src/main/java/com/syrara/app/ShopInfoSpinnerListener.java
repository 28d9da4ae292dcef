package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.DictEntry;

class ShopInfoSpinnerListener implements AdapterView.OnItemSelectedListener {
  final Act_ShopInfo activity;

  ShopInfoSpinnerListener(Act_ShopInfo activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int i,
      long l) {
    // Uses the spinner's selected position, not the callback index. The dict code of that entry is
    // stored in shopType.
    int pos1 = activity.shopSpinner.getSelectedItemPosition();
    activity.shopType = ((DictEntry) activity.shopServiceTypes.get(pos1)).getDictCode();
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
    // NOP
  }
}
