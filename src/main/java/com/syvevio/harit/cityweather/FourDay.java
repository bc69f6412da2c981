/*
 * An activity that only sets the four_day layout as its content, with no state or logic of its
 * own.
 */
package com.syvevio.harit.cityweather;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FourDay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.four_day);
    }
}
