/*
 * Handles taps on the car selection list and opens the version selection screen for the tapped
 * car.
 */
package com.syrara.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.CarInfo;

class CarItemClickListener implements AdapterView.OnItemClickListener {
    final Act_Car_Select activity;

    CarItemClickListener(Act_Car_Select activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The cast requires the list's items to be CarInfo objects.
        CarInfo car = (CarInfo) parent.getItemAtPosition(position);
        // Records with getAge of 0 or less are ignored; others open the version screen with the
        // record under "CAR".
        if (car.getAge() > 0) {
            Intent intent = new Intent();
            intent.setClass(this.activity.context, Act_Car_Select_Version.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("CAR", car);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
