package com.syvevio.harit.cityweather;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Screen that asks the user to turn network location on; the weather fragments start it when it
 * is off.
 */
public class PleaseEnabled extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only the layout; nothing here checks whether location was turned on.
        setContentView(R.layout.please_enabled);
    }
}
