/*
 * Declares a fragment with no view and only a public no-argument constructor.
 */
package com.syvevio.harit.cityweather;

import android.support.v4.app.Fragment;

public class StartingPoint extends Fragment {

    public StartingPoint() {

    }
}
