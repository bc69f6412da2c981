/*
 * Shows the current weather in metric units for the device's last known network location.
 * onActivityCreated stores that location as the strings firstpart and secondpart and stores the
 * current hour in Hour. It asks checkLocation whether the network provider is enabled, and starts
 * a MakeRequest task only when the provider is on and a location exists. MakeRequest downloads the
 * weather JSON off the main thread. Its onPostExecute fills the views and picks an image and
 * message from the condition id and Hour, so those fields must be assigned before the task starts.
 */
package com.syvevio.harit.cityweather;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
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

public class MyLocation extends Fragment {
    double latitude, longitude;
    /**
     * firstpart holds the latitude and secondpart the longitude as decimal text, so 12.5 becomes
     * "12.5". Both stay null when no location is known.
     */
    String firstpart, secondpart, city, city1;
    Boolean isNight;
    TextView temperatureView, descriptionView, windView, humidityView,cityNameView,textView3;
    ImageView imgview;
    /**
     * Hour of day from 0 to 23, read once per onActivityCreated. onPostExecute compares it against
     * the day window of 6 to 18 inclusive.
     */
    int Hour;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false lets the layout use the container's layout
        // parameters, while the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.my_location, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is queried. getLastKnownLocation returns null when that
        // provider holds no cached fix.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if(location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // Without a location, the coordinate strings stay null and the request below is skipped
        // rather than sent with them.
        if(location!=null){
            longitude = location.getLongitude();
            secondpart = String.valueOf(longitude);
            latitude = location.getLatitude();
            firstpart = String.valueOf(latitude);
        }
        Hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // When the provider is off, checkLocation has already shown its dialog before this branch
        // opens PleaseEnabled. When the provider is on but no location was cached, nothing is
        // requested and the views keep their layout contents.
        if(checkLocation()) {
            if(location!=null) {
                new MakeRequest().execute();
            }
        }
        else{
            Intent intent = new Intent(getActivity(),PleaseEnabled.class);
            startActivity(intent);
        }

        // The views are bound after the task starts, and this still works. onPostExecute is posted
        // to the main thread, so it cannot run until this method has returned.
        temperatureView = (TextView) getView().findViewById(R.id.tv1);
        descriptionView = (TextView) getView().findViewById(R.id.tv2);
        windView = (TextView) getView().findViewById(R.id.tv3);
        humidityView = (TextView) getView().findViewById(R.id.tv4);
        cityNameView = (TextView) getView().findViewById(R.id.tv5);
        textView3 = (TextView) getView().findViewById(R.id.textView3);
        imgview = (ImageView) getView().findViewById(R.id.imgview);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * An inner class, so it can read the enclosing fragment's coordinates, Hour and view fields.
     * doInBackground runs off the main thread and onPostExecute runs on it.
     */
    class MakeRequest extends AsyncTask<Void, Void, String> {
        /**
         * Stays null unless the whole body was read. onPostExecute treats null as a failed
         * request.
         */
        String result = null;

        @Override
        protected String doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            // units=metric makes the service return metric values, which are shown as received
            // with no conversion here. The coordinates go in as plain Double strings, for example
            // lat=12.5&lon=77.25.
            HttpGet httpGet = new HttpGet("http://api.openweathermap.org/data/2.5/weather?lat="+firstpart+"&lon="+secondpart+"&units=metric&appid=YOUR_API_KEY");

            InputStream inputStream = null;
            try {
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();

                inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }

                result = stringBuilder.toString();

            } catch (IOException e) {
                // On an I/O failure, result stays null, so the views are left untouched.
                e.printStackTrace();
            } finally {
                // Closing happens in finally whether or not reading succeeded. A failure while
                // closing is only logged and does not change result.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception squish) {
                        squish.printStackTrace();
                    }
                }

            }


            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            // The request failed; there is nothing to show.
            if (response == null) {
                return;
            }
            try {
                // Each value is written to its view as soon as it is read. A missing key therefore
                // throws JSONException partway, leaving the earlier views updated and the later
                // ones unchanged.
                JSONObject jsonObject = new JSONObject(response);

                String name = jsonObject.getString("name");
                cityNameView.setText(name);

                JSONObject mainjsonobject = jsonObject.getJSONObject("main");
                double temperature = mainjsonobject.getDouble("temp");

                // String.valueOf on a double always keeps a decimal part: 21 shows as "21.0" and
                // 21.46 as "21.46".
                temperatureView.setText(String.valueOf(temperature));

                String humidity = mainjsonobject.getString("humidity");
                // humidity is read as text, so a numeric 65 shows as "65%".
                humidityView.setText(humidity + "%");

                double speed;

                JSONObject windobj = jsonObject.getJSONObject("wind");
                speed = windobj.getDouble("speed");

                windView.setText(String.valueOf(speed));

                JSONArray ja = jsonObject.getJSONArray("weather");
                // Only the first weather entry is used. An empty array throws here, after name,
                // temperature, humidity and wind are already shown.
                JSONObject j = ja.getJSONObject(0);

                // The id lists below do not overlap and are tested by separate ifs, so at most one
                // branch sets the image and message. An id in no list leaves both as they were.
                int id = j.getInt("id");
                String description = j.getString("description");

                descriptionView.setText(description+".");
                //200 201 202 210 211 212 221 230 231 232
                if (id == 200 || id == 201 || id == 202 || id == 210 || id == 211 || id == 212 || id == 221 || id == 230 || id == 231 || id == 232){
                    imgview.setImageResource(R.drawable.rainwiththunder);
                    textView3.setText("Make Sure You Have RainCoat Or Umbrella.");
                }
               // 300 301 302 310 311 312 313 314 321
                if(id == 300 || id == 301 || id == 302 || id == 310 || id == 311 || id == 312 || id == 313 || id == 314 || id == 321){
                    // Hours 6 through 18 inclusive count as day, so 18:45 takes the sun-and-cloud
                    // branch, while Hour 19 or Hour 5 takes the else branch.
                    if (Hour >= 6 && Hour <= 18 ) {
                        imgview.setImageResource(R.drawable.rainsuncloud);
                        textView3.setText("Lovely Weather Enjoy Rain With Sun.");
                    } else {
                        imgview.setImageResource(R.drawable.rainwiththunder);
                        textView3.setText("Lovely Weather Enjoy Rain With Moon.");
                    }
                }
                //500 501 502 503 504 511 520 521 522 531
                if(id == 500 || id == 501 || id == 502 || id == 503 || id == 504 || id == 511 || id == 520 || id == 521 || id == 522 || id == 531){
                    imgview.setImageResource(R.drawable.rain);
                    textView3.setText("Make Sure You Have RainCoat Or Umbrella.");
                }
                //600 601 602 611 612 615 616 620 621 622
                if(id == 600 || id == 601 || id == 602 || id == 611 || id == 612 || id == 615 || id == 616 || id == 620 || id == 621 || id == 622){
                    imgview.setImageResource(R.drawable.freezingrain);
                    textView3.setText("Please be in Safe Place.");
                }
                //701 711 721 731
                if(id == 701 || id == 711 || id == 721 || id == 731){
                    imgview.setImageResource(R.drawable.mist);
                    textView3.setText("Poor Visiblity.");
                }
                //741 751 761 762
                if(id == 741 || id == 751 || id == 761 || id == 762){
                    imgview.setImageResource(R.drawable.smoke);
                    textView3.setText("Poor Visiblity.");
                }
                //771 781
                if(id == 771 || id == 781){
                    imgview.setImageResource(R.drawable.tornado);
                    textView3.setText("Please be in Safe Place.");
                }
                //800
                if(id == 800){
                    // Uses the same day window: Hour 6 shows the sun image and Hour 19 the night
                    // image.
                    if(Hour >= 6 && Hour <= 18){
                        imgview.setImageResource(R.drawable.sun);
                        textView3.setText("Enjoy Beautiful Day.");
                    }
                    else{
                        imgview.setImageResource(R.drawable.night);
                        textView3.setText("Enjoy Beautiful Night.");
                    }
                }
                //801 802 803 804
                if(id == 801 || id == 802 || id == 803 ||id == 804){
                    // Both branches use the cloud image; only the message depends on the hour.
                    if(Hour >= 6 && Hour <= 18){
                        imgview.setImageResource(R.drawable.cloud);
                        textView3.setText("You Will Miss The Sunlight Today.");
                    }
                    else{
                        imgview.setImageResource(R.drawable.cloud);
                        textView3.setText("You Will Miss The Moonlight Today.");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Returns whether the network location provider is enabled. When it is not, shows a dialog
     * whose positive button opens the system location settings and whose negative button opens
     * PleaseEnabled. show() does not block, so false is returned before the user chooses.
     */
    private boolean checkLocation() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!network_enabled) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle("Location");
            dialog.setMessage(getResources().getString(R.string.location_network_not_enabled));
            dialog.setPositiveButton(getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getActivity().startActivity(myIntent);
                }
            });
            // With cancelable false, back presses and outside touches do not dismiss the dialog,
            // so the user must pick one of its two buttons.
            dialog.setCancelable(false);
            dialog.setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent i = new Intent(getActivity(),PleaseEnabled.class);
                    getActivity().startActivity(i);
                }
            });
            dialog.show();
        }
        return network_enabled;
    }
}
