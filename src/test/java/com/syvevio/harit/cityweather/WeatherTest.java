/*
 * End-to-end tests of the weather screens against the local server, started once for the whole
 * class. Each test places the phone, makes a choice, calls `settle`, and then reads the views. One
 * test instead feeds responses straight into `onPostExecute`, to check the table of condition ids.
 */
package com.syvevio.harit.cityweather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import weatherapi.WeatherApi;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * The server is shared by every test, since port 80 can be bound only once at a time.
     */
    private static HttpServer api;

    @BeforeClass
    public static void startApi() throws IOException {
        api = WeatherApi.start();
    }

    @AfterClass
    public static void stopApi() {
        api.stop(0);
    }

    /** City, temperature, description, wind, humidity, advice and icon, as the screen shows them. */
    private static String[] screen(Phone phone) {
        return new String[] {phone.text(R.id.tv5), phone.text(R.id.tv1), phone.text(R.id.tv2), phone.text(R.id.tv3),
                phone.text(R.id.tv4), phone.text(R.id.textView3), phone.icon()};
    }

    @Test
    public void myLocationShowsTheNearestCityInMetric() throws Exception {
        // The server answers with the listed city nearest this point; metric units are used when
        // no unit has been chosen.
        Phone phone = new Phone().locate(true, 59.5, 11.2);
        assertTrue(phone.pick(R.id.my_location) instanceof MyLocation);
        phone.settle();
        // The temperature is shown as the server sent it. The screen adds "%" to the humidity and
        // a full stop to the description.
        assertArrayEquals(new String[] {"Oslo", "-3.5", "light snow.", "4.1", "86%", "Please be in Safe Place.",
                "freezingrain"}, screen(phone));
    }

    @Test
    public void imperialUnitsForThePhonesLocation() throws Exception {
        Phone phone = new Phone().locate(true, 51.4, -0.3);
        // Choosing imperial while no city is stored leads to MylocationIMP.
        phone.chooseUnits(R.id.radioButton2);
        assertTrue(phone.shown() instanceof MylocationIMP);
        phone.settle();
        assertEquals("London", phone.text(R.id.tv5));
        // The server converts from Celsius, so 52.7 means (52.7 − 32) × 5 / 9 = 11.5 °C stored for
        // the city.
        assertEquals("52.7", phone.text(R.id.tv1));
        // Wind is converted from m/s with a factor of 2.23694; for example, 5.0 × 2.23694 =
        // 11.1847, which is rounded to 11.18.
        assertEquals("11.18", phone.text(R.id.tv3));
    }

    @Test
    public void customLocationShowsTheTypedCity() throws Exception {
        // The network is turned on only so that location checks pass; the typed city decides the
        // answer.
        Phone phone = new Phone().locate(true, 0, 0);
        phone.enterCity("mumbai", AlertDialog.BUTTON_POSITIVE);
        assertTrue(phone.shown() instanceof CustomLocation);
        phone.settle();
        // The server matches the name regardless of case, and the screen shows the server's own
        // spelling, "Mumbai".
        assertArrayEquals(new String[] {"Mumbai", "31.0", "haze.", "3.6", "70%", "Poor Visiblity.", "mist"},
                screen(phone));
    }

    @Test
    public void cityInTheArgumentsComesBeforeTheStoredOne() throws Exception {
        // Lima is stored first, so a Cairo result can only come from the "input" argument.
        Phone phone = new Phone().locate(true, 0, 0);
        phone.enterCity("Lima", AlertDialog.BUTTON_POSITIVE);
        phone.settle();
        for (Fragment fragment : new Fragment[] {new CustomLocation(), new CustomLocImp()}) {
            Bundle arguments = new Bundle();
            arguments.putString("input", "Cairo");
            fragment.setArguments(arguments);
            // The menu cannot pass arguments, so each fragment is swapped in directly.
            phone.activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            shadowOf(Looper.getMainLooper()).idle();
            phone.settle();
            assertEquals("Cairo", phone.text(R.id.tv5));
        }
    }

    @Test
    public void imperialUnitsForTheStoredCity() throws Exception {
        Phone phone = new Phone().locate(true, 0, 0);
        // A name with spaces reaches the service whole, in either unit.
        phone.enterCity("Rio de Janeiro", AlertDialog.BUTTON_POSITIVE);
        phone.settle();
        assertEquals("Rio de Janeiro", phone.text(R.id.tv5));
        phone.chooseUnits(R.id.radioButton2);
        // Choosing imperial while a city is stored leads to CustomLocImp.
        assertTrue(phone.shown() instanceof CustomLocImp);
        phone.settle();
        assertEquals("Rio de Janeiro", phone.text(R.id.tv5));
        // This corresponds to 26.0 °C: 26 × 9 / 5 + 32 = 78.8. Likewise 10.29 comes from 4.6 m/s ×
        // 2.23694 = 10.2899.
        assertEquals("78.8", phone.text(R.id.tv1));
        assertEquals("10.29", phone.text(R.id.tv3));
    }

    @Test
    public void unknownCityLeavesTheViewsAsTheyWere() throws Exception {
        Phone phone = new Phone().locate(true, 0, 0);
        phone.enterCity("Atlantis", AlertDialog.BUTTON_POSITIVE);
        phone.settle();
        // A 404 from the server leaves every text empty and sets no image.
        assertArrayEquals(new String[] {"", "", "", "", "", "", null}, screen(phone));
    }

    @Test
    public void networkLocationOffAsksToTurnItOn() {
        Phone phone = new Phone().locate(false, 0, 0);
        // With the provider off, picking My Location starts PleaseEnabled and also shows a dialog.
        phone.pick(R.id.my_location);
        assertEquals(PleaseEnabled.class.getName(),
                shadowOf(phone.activity).getNextStartedActivity().getComponent().getClassName());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(phone.activity.getString(R.string.open_location_settings),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The positive button opens the system location settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(phone.activity).getNextStartedActivity().getAction());
        // The negative button starts PleaseEnabled again.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PleaseEnabled.class.getName(),
                shadowOf(phone.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void conditionIdPicksIconAndAdviceByDayOrNight() throws Exception {
        Phone phone = new Phone().locate(true, 30, 31);
        // The response is settled first, so `Hour` holds the value the fragment derived.
        MyLocation fragment = (MyLocation) phone.pick(R.id.my_location);
        phone.settle();
        // From 6 to 18 inclusive counts as day. For example, an Hour of 18 selects the day icon
        // and advice, and 19 selects the night ones.
        boolean day = fragment.Hour >= 6 && fragment.Hour <= 18;
        // id, then icon and advice by day, then by night; 613 is in no group and changes nothing.
        String[][] rules = {
                {"211", "rainwiththunder", "Make Sure You Have RainCoat Or Umbrella.", "rainwiththunder", "Make Sure You Have RainCoat Or Umbrella."},
                {"311", "rainsuncloud", "Lovely Weather Enjoy Rain With Sun.", "rainwiththunder", "Lovely Weather Enjoy Rain With Moon."},
                {"522", "rain", "Make Sure You Have RainCoat Or Umbrella.", "rain", "Make Sure You Have RainCoat Or Umbrella."},
                {"616", "freezingrain", "Please be in Safe Place.", "freezingrain", "Please be in Safe Place."},
                {"701", "mist", "Poor Visiblity.", "mist", "Poor Visiblity."},
                {"762", "smoke", "Poor Visiblity.", "smoke", "Poor Visiblity."},
                {"781", "tornado", "Please be in Safe Place.", "tornado", "Please be in Safe Place."},
                {"800", "sun", "Enjoy Beautiful Day.", "night", "Enjoy Beautiful Night."},
                {"804", "cloud", "You Will Miss The Sunlight Today.", "cloud", "You Will Miss The Moonlight Today."},
                {"613", "cloud", "You Will Miss The Sunlight Today.", "cloud", "You Will Miss The Moonlight Today."},
        };
        for (String[] rule : rules) {
            // `onPostExecute` is called directly on the main thread with hand-made JSON, so each
            // id is checked without the server.
            fragment.new MakeRequest().onPostExecute("{\"name\":\"Cairo\",\"main\":{\"temp\":24,\"humidity\":40},"
                    + "\"wind\":{\"speed\":2},\"weather\":[{\"id\":" + rule[0] + ",\"description\":\"d\"}]}");
            // The id is used as the failure message, so a failing assertion names the row that
            // broke.
            assertEquals(rule[0], day ? rule[1] : rule[3], phone.icon());
            assertEquals(rule[0], day ? rule[2] : rule[4], phone.text(R.id.textView3));
        }
    }
}
