package com.syvevio.harit.cityweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private SharedPreferences prefs;
    private RoboMenu menu;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = activity.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
    }

    private Fragment pick(int item) {
        assertTrue(activity.onOptionsItemSelected(menu.findItem(item)));
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private AlertDialog typeCity(String city) {
        pick(R.id.custom_location);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(city);
        return dialog;
    }

    @Test
    public void launchShowsStartingPoint() {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof StartingPoint);
    }

    @Test
    public void menuReachesEveryScreen() {
        assertTrue(pick(R.id.help) instanceof Help);
        assertTrue(pick(R.id.rate_this_app) instanceof RateThisApp);
        assertTrue(pick(R.id.share_with_friends) instanceof ShareWithFriends);
        assertTrue(pick(R.id.my_location) instanceof MyLocation);
        pick(R.id.change_units);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("units") instanceof ChangeUnits);
        pick(R.id.four_day);
        assertEquals(FourDay.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customLocationStoresTheTypedCity() {
        typeCity("Oslo").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Oslo", prefs.getString("city", null));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CustomLocation);
    }

    @Test
    public void cancellingCustomLocationStoresNothing() {
        typeCity("Oslo").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("city"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StartingPoint);
    }

    @Test
    public void myLocationClearsTheStoredCity() {
        prefs.edit().putString("city", "Oslo").commit();
        pick(R.id.my_location);
        assertFalse(prefs.contains("city"));
    }
}
