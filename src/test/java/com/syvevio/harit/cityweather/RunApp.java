/*
 * Runs the whole app as a single test, against the local weather server. It places the phone at
 * the lat and lon properties, which default to 59.91 and 10.75, and then either picks My Location
 * or types the city property. When units is exactly "imperial" it switches units; any other value
 * keeps the default. Finally it prints what the views show.
 */
package com.syvevio.harit.cityweather;

import android.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import weatherapi.WeatherApi;

/**
 * The start: the app in Robolectric against the weather stand-in, printing what the screen shows.
 * mvn -q test -Dtest=RunApp [-Dlat=59.91 -Dlon=10.75] [-Dcity=NAME] [-Dunits=imperial]
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        HttpServer api = WeatherApi.start();
        try {
            Phone phone = new Phone().locate(true, Double.parseDouble(System.getProperty("lat", "59.91")),
                    Double.parseDouble(System.getProperty("lon", "10.75")));
            String city = System.getProperty("city");
            if (city == null) {
                phone.pick(R.id.my_location);
            } else {
                phone.enterCity(city, AlertDialog.BUTTON_POSITIVE);
            }
            // Waits for the answer to reach the views, so the printed values are not the empty
            // defaults.
            phone.settle();
            if ("imperial".equals(System.getProperty("units"))) {
                // radioButton2 is the imperial choice; WeatherTest sees it lead to the imperial
                // fragments.
                phone.chooseUnits(R.id.radioButton2);
                phone.settle();
            }
            System.out.println("City:        " + phone.text(R.id.tv5));
            System.out.println("Temperature: " + phone.text(R.id.tv1));
            System.out.println("Description: " + phone.text(R.id.tv2));
            System.out.println("Wind:        " + phone.text(R.id.tv3));
            System.out.println("Humidity:    " + phone.text(R.id.tv4));
            System.out.println("Advice:      " + phone.text(R.id.textView3));
            System.out.println("Icon:        " + phone.icon());
        } finally {
            // The server is stopped in the finally block, which frees port 80 even when a step
            // throws.
            api.stop(0);
        }
    }
}
