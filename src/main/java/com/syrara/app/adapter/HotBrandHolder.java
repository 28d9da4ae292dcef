/*
 * Per-row cache that HotBrandAdapter.getView fills and stores in the row's tag. cityView receives
 * the address.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Caches the name TextView (tv_city) of one hot-brand row for reuse.
 */
class HotBrandHolder {
	final HotBrandAdapter adapter;
	View itemView;

	TextView cityView;

	HotBrandHolder(HotBrandAdapter adapter) {
		this.adapter = adapter;
	}
}
