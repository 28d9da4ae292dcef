package com.syrara.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.ProductInfo;

class ShopDetailProductClick implements AdapterView.OnItemClickListener {
  final Act_ShopDetail activity;

  ShopDetailProductClick(Act_ShopDetail activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // List items are ProductInfo objects. The product number goes to Act_ProductDetail as the "_pid"
    // extra.
    ProductInfo product = (ProductInfo) parent.getItemAtPosition(position);
    Intent intent = new Intent(activity.context, Act_ProductDetail.class);
    intent.putExtra("_pid", product.getWorkNo());
    activity.startActivity(intent);
  }
}
