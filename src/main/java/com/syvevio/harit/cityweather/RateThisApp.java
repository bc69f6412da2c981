/*
 * Declares a fragment with no view and only a public no-argument constructor.
 */
package com.syvevio.harit.cityweather;

import android.support.v4.app.Fragment;

public class RateThisApp extends Fragment{


    public RateThisApp() {

    }
}
