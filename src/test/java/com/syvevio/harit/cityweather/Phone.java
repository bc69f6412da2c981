/*
 * Wraps a MainActivity built through Robolectric's full lifecycle and acts as the user and the
 * device around it. `locate` sets up the network provider on the shadow LocationManager and should
 * run before a location screen is picked. Each user action idles the main looper before returning,
 * so queued fragment transactions and click handlers have run by the time the caller checks the
 * screen. `settle` additionally waits for background weather requests to finish, and then lets
 * their results reach the views.
 */
package com.syvevio.harit.cityweather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** Plays the phone's part around MainActivity: its location, the user's choices, the waiting. */
class Phone {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final RoboMenu menu = new RoboMenu(activity);

    Phone() {
        // The menu has to be inflated through the activity; otherwise `findItem` in `pick` would
        // find no items.
        activity.onCreateOptionsMenu(menu);
    }

    Phone locate(boolean networkOn, double latitude, double longitude) {
        ShadowLocationManager location = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // With the provider off, the location screens start PleaseEnabled instead of asking for
        // weather, as WeatherTest checks.
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, networkOn);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Only a last known fix is set, and no location updates are delivered.
        location.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        return this;
    }

    Fragment pick(int item) {
        // This fails for any id that falls through to the superclass, because an unhandled item is
        // not reported as handled.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(item)));
        // Runs the transaction that MainActivity committed asynchronously, so that `shown` sees
        // the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return shown();
    }

    Fragment shown() {
        // This is null when the frame holds no fragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Types the city into the Custom Location dialog and presses the given button. */
    void enterCity(String city, int button) {
        pick(R.id.custom_location);
        // This is the dialog that `askCity` just built; its view is the EditText it was given.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(city);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void chooseUnits(int radioButton) {
        pick(R.id.change_units);
        // The tag "units" is the one MainActivity used when it showed the dialog.
        ChangeUnits dialog = (ChangeUnits) activity.getSupportFragmentManager().findFragmentByTag("units");
        dialog.getView().findViewById(radioButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every weather request started so far has been answered and shown. */
    void settle() throws InterruptedException {
        // SERIAL_EXECUTOR runs tasks one at a time in the order they were queued, so this
        // countdown runs only after every task queued before it has finished.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The 20-second bound turns a hung request into a test failure rather than a test that
        // never ends.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // Lets the results posted back to the main thread update the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    String icon() {
        Drawable drawable = ((ImageView) activity.findViewById(R.id.imgview)).getDrawable();
        // Gives the resource entry name the image was loaded from, such as "sun", or null when no
        // image has been set.
        return drawable == null ? null : activity.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
    }
}
