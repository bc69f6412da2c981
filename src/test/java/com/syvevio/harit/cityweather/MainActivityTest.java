/*
 * Drives MainActivity's menu under Robolectric through Phone and checks three things: which screen
 * each choice leads to, and how Custom Location and My Location write or clear "city" in "mypref".
 */
package com.syvevio.harit.cityweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Phone phone;
    private SharedPreferences prefs;

    @Before
    public void launch() {
        phone = new Phone();
        // These are the same preferences the activity writes, so the tests can check them
        // directly.
        prefs = phone.activity.getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    @Test
    public void launchShowsStartingPoint() {
        assertTrue(phone.shown() instanceof StartingPoint);
    }

    @Test
    public void menuReachesEveryScreen() {
        assertTrue(phone.pick(R.id.help) instanceof Help);
        assertTrue(phone.pick(R.id.rate_this_app) instanceof RateThisApp);
        assertTrue(phone.pick(R.id.share_with_friends) instanceof ShareWithFriends);
        assertTrue(phone.pick(R.id.my_location) instanceof MyLocation);
        // Change Units does not replace the content frame, so the dialog is found by its tag
        // instead.
        phone.pick(R.id.change_units);
        assertTrue(phone.activity.getSupportFragmentManager().findFragmentByTag("units") instanceof ChangeUnits);
        // Four Day is an activity, not a fragment, so the test checks the next intent that was
        // started.
        phone.pick(R.id.four_day);
        assertEquals(FourDay.class.getName(),
                shadowOf(phone.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customLocationStoresTheTypedCity() {
        phone.enterCity("Oslo", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Oslo", prefs.getString("city", null));
        assertTrue(phone.shown() instanceof CustomLocation);
    }

    @Test
    public void cancellingCustomLocationStoresNothing() {
        phone.enterCity("Oslo", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prefs.contains("city"));
        // The frame still holds the StartingPoint shown at launch.
        assertTrue(phone.shown() instanceof StartingPoint);
    }

    @Test
    public void myLocationClearsTheStoredCity() {
        // A city is put in first, so that its removal can be seen.
        prefs.edit().putString("city", "Oslo").commit();
        phone.pick(R.id.my_location);
        assertFalse(prefs.contains("city"));
    }
}
