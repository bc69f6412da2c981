/*
 * Shows the current weather for one city name in imperial units. onCreateView takes the city from
 * the fragment arguments or from the "mypref" preferences. onActivityCreated records the hour,
 * finds the views and, only if the network location provider is on, starts MakeRequest.
 * MakeRequest downloads the OpenWeatherMap current-weather JSON on a worker thread, then on the UI
 * thread fills the text views and picks an image and advice line from the weather id and the
 * recorded hour. If the provider is off, checkLocation shows a settings dialog and
 * onActivityCreated also opens PleaseEnabled at once.
 */
package com.syvevio.harit.cityweather;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomLocImp extends Fragment  {
    private SharedPreferences sharedPreferences;
    TextView temperatureView, descriptionView, windView, humidityView, cityNameView;
    TextView textView3;
    ImageView imgview;
    /**
     * Hour of day, 0 to 23, captured once in onActivityCreated; the day/night checks in
     * onPostExecute use this value, not the time the reply arrives.
     */
    int Hour;
    Boolean isNight;
    /**
     * Written in onCreateView and read by MakeRequest on its worker thread; the lifecycle runs
     * onCreateView before onActivityCreated, so it is set before execute() is called.
     */
    String city;
    /**
     * Default for the preference lookup; when no city is stored, this string becomes the city sent
     * in the query.
     */
    String hatt = "hatt";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the same "mypref" file ChangeUnits reads; ChangeUnits creates this fragment
        // without arguments, so on that path the city comes from here.
        sharedPreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // A city passed in the arguments comes first; otherwise it comes from preferences.
        if (getArguments() != null) {
            city = getArguments().getString("input");
        }else{
            city = sharedPreferences.getString("city", hatt);
        }
        // Inflates the my_location layout without attaching it; every id looked up in
        // onActivityCreated has to exist in that layout.
        return inflater.inflate(R.layout.my_location, container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Read before the request so the icon reflects when the screen was built; for example,
        // opening it at 18:40 gives Hour 18, which still counts as day below.
        Hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // getView() is available here because onCreateView has returned a view; the lookups must
        // finish before MakeRequest so onPostExecute has views to fill.
        temperatureView = (TextView) getView().findViewById(R.id.tv1);
        descriptionView = (TextView) getView().findViewById(R.id.tv2);
        windView = (TextView) getView().findViewById(R.id.tv3);
        humidityView = (TextView) getView().findViewById(R.id.tv4);
        cityNameView = (TextView) getView().findViewById(R.id.tv5);
        textView3 = (TextView) getView().findViewById(R.id.textView3);
        imgview = (ImageView) getView().findViewById(R.id.imgview);
        // checkLocation returns at once with the provider state. When the provider is off, no
        // request is made, and both its dialog and the PleaseEnabled activity are launched.
        if (checkLocation()) {
            new MakeRequest().execute();
        } else {
            Intent intent = new Intent(getActivity(), PleaseEnabled.class);
            startActivity(intent);
        }
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Inner, non-static task so it can read city and Hour and write the fragment's views;
     * doInBackground runs off the UI thread and onPostExecute on it.
     */
    class MakeRequest extends AsyncTask<Void, Void, String> {
        /**
         * Stays null unless the whole body was read; it is returned as the task result.
         */
        String str = null;

        @Override
        protected String doInBackground(Void... params) {

            HttpClient httpclient = new DefaultHttpClient();
            // The city is URL encoded, so spaces or ampersands in it stay part of the name;
            // units=imperial makes the API return Fahrenheit and miles per hour.
            HttpGet httpGet = new HttpGet("http://api.openweathermap.org/data/2.5/weather?q=" + Uri.encode(city) + "&units=imperial&appid=YOUR_API_KEY");
            InputStream inputStream = null;

            try {

                // Any HTTP status is accepted here; the body of an error reply is returned and
                // parsed the same way as a success.
                HttpResponse response = httpclient.execute(httpGet);
                HttpEntity entity = response.getEntity();

                inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder builder = new StringBuilder();
                String line = null;
                // Reads line by line and adds a newline after each line, so the text always ends
                // with one; the JSON parser ignores that whitespace.
                while ((line = reader.readLine()) != null) {
                    builder.append(line + "\n");
                } str = builder.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing in finally releases the stream whether reading completed or threw; a
                    // failure while closing is only printed.
                    if (inputStream != null) inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return str;

        }

        @Override
        protected void onPostExecute(String results) {
            // request failed, nothing to show
            if (results == null) {
                return;
            }
            try {
                // A parse failure or a missing key throws JSONException, which is caught below.
                // Views set before the failing key keep their new text; for example, the city name
                // stays when "main" is absent.
                JSONObject jsonObject = new JSONObject(results);


                String name = jsonObject.getString("name");
                cityNameView.setText(name);

                JSONObject mainjsonobject = jsonObject.getJSONObject("main");
                double temp = mainjsonobject.getDouble("temp");
                // String.valueOf on a double always shows a decimal part: 70 becomes "70.0", while
                // 71.6 stays "71.6".
                temperatureView.setText(String.valueOf(temp));
                // getString coerces the numeric humidity to text, so 72 is shown as "72%".
                String hum = mainjsonobject.getString("humidity");
                humidityView.setText(hum + "%");

                JSONObject windjson = jsonObject.getJSONObject("wind");
                double speed = windjson.getDouble("speed");
                windView.setText(String.valueOf(speed));

                JSONArray jsa = jsonObject.getJSONArray("weather");
                // Only the first weather entry is used; an empty array throws JSONException and
                // skips the icon choice.
                JSONObject j = jsa.getJSONObject(0);
                int id = j.getInt("id");
                String description = j.getString("description");
                descriptionView.setText(description + ".");

                // The id ranges are checked independently; ids not listed, for example 613, leave
                // the image and advice text unchanged.
                if (id == 200 || id == 201 || id == 202 || id == 210 || id == 211 || id == 212 || id == 221 || id == 230 || id == 231 || id == 232) {
                    imgview.setImageResource(R.drawable.rainwiththunder);
                    textView3.setText("Make Sure You Have RainCoat Or Umbrella.");
                }

                if (id == 300 || id == 301 || id == 302 || id == 310 || id == 311 || id == 312 || id == 313 || id == 314 || id == 321) {

                    // Day is hours 6 through 18 inclusive: Hour 18 gives the sun image, while Hour
                    // 19 or 5 gives the moon text with the thunder image.
                    if (Hour >= 6 && Hour <= 18) {
                        imgview.setImageResource(R.drawable.rainsuncloud);
                        textView3.setText("Lovely Weather Enjoy Rain With Sun.");
                    } else {
                        imgview.setImageResource(R.drawable.rainwiththunder);
                        textView3.setText("Lovely Weather Enjoy Rain With Moon.");
                    }
                }

                if (id == 500 || id == 501 || id == 502 || id == 503 || id == 504 || id == 511 || id == 520 || id == 521 || id == 522 || id == 531) {
                    imgview.setImageResource(R.drawable.rain);
                    textView3.setText("Make Sure You Have RainCoat Or Umbrella.");
                }

                if (id == 600 || id == 601 || id == 602 || id == 611 || id == 612 || id == 615 || id == 616 || id == 620 || id == 621 || id == 622) {
                    imgview.setImageResource(R.drawable.freezingrain);
                    textView3.setText("Please be in Safe Place.");
                }

                if (id == 701 || id == 711 || id == 721 || id == 731) {
                    imgview.setImageResource(R.drawable.mist);
                    textView3.setText("Poor Visiblity.");
                }

                if (id == 741 || id == 751 || id == 761 || id == 762) {
                    imgview.setImageResource(R.drawable.smoke);
                    textView3.setText("Poor Visiblity.");
                }

                if (id == 771 || id == 781) {
                    imgview.setImageResource(R.drawable.tornado);
                    textView3.setText("Please be in Safe Place.");
                }

                if (id == 800) {
                    if (Hour >= 6 && Hour <= 18) {
                        imgview.setImageResource(R.drawable.sun);
                        textView3.setText("Enjoy Beautiful Day.");
                    } else {
                        imgview.setImageResource(R.drawable.night);
                        textView3.setText("Enjoy Beautiful Night.");
                    }
                }

                if (id == 801) {

                    // Same day window as the 800 case, written the other way round: Hour 5 or 19
                    // is night and 6 to 18 is day. Both branches set the cloud image and differ
                    // only in the text.
                    if (Hour < 6 || Hour > 18) {
                        imgview.setImageResource(R.drawable.cloud);
                        textView3.setText("You Will Miss The Moonlight Today.");
                    } else {
                        imgview.setImageResource(R.drawable.cloud);
                        textView3.setText("You Will Miss The Sunlight Today.");
                    }

                }

                if (id == 802 || id == 803 || id == 804) {
                    if (Hour < 6 || Hour > 18) {
                        imgview.setImageResource(R.drawable.cloud);
                        textView3.setText("You Will Miss The Moonlight Today.");
                    } else {
                        imgview.setImageResource(R.drawable.cloud);
                        textView3.setText("You Will Miss The Sunlight Today.");
                    }

                }

            } catch (JSONException e) {
                // Errors are only printed; the screen keeps whatever was set before the failure.
                e.printStackTrace();

            }


        }


    }

    /**
     * Reports whether the network location provider is enabled and, if it is not, shows a dialog;
     * it returns without waiting for the user's answer.
     */
    private boolean checkLocation() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!network_enabled) {
            // notify user
            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
            dialog.setTitle("Location");
            dialog.setMessage(getResources().getString(R.string.location_network_not_enabled));
            dialog.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getActivity().startActivity(myIntent);
                }
            });
            // Not cancelable, so the dialog closes only through its two buttons.
            dialog.setCancelable(false);
            dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancel starts PleaseEnabled; onActivityCreated has already started one when
                    // this method returned false.
                    Intent intent = new Intent(getActivity(), PleaseEnabled.class);
                    getActivity().startActivity(intent);
                }
            });
            dialog.show();
        }
        // The value was read before the dialog was shown, so anything the user does in the dialog
        // does not change this result.
        return network_enabled;
    }
}
