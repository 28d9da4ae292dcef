/*
 * Passes the search box's text to Act_CustomerList.filterCustomers.
 */
package com.syrara.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the customer list by the search text on every change.
 */
class CustomerSearchWatcher implements TextWatcher {
  final Act_CustomerList activity;

  CustomerSearchWatcher(Act_CustomerList activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Called with the whole current text after every change, including deletions, so the filter
    // always sees the full query rather than the single edit.
    activity.filterCustomers(s.toString());
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
