/*
 * Checks that FourDay and PleaseEnabled each show their single line of text.
 */
package com.syvevio.harit.cityweather;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Assumes the layout's root is a TextView placed directly under the content view; any other
     * root makes the cast throw.
     */
    private static String shownText(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void fourDayShowsItsLayout() {
        FourDay activity = Robolectric.buildActivity(FourDay.class).setup().get();
        assertEquals(activity.getString(R.string.four_day), shownText(activity));
    }

    @Test
    public void pleaseEnabledAsksToTurnLocationOn() {
        PleaseEnabled activity = Robolectric.buildActivity(PleaseEnabled.class).setup().get();
        assertEquals(activity.getString(R.string.please_enable_location), shownText(activity));
    }
}
