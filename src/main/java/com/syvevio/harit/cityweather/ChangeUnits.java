/*
 * Shows a dialog with two radio buttons that swaps the activity's content_frame to a weather
 * fragment and then closes itself. onCreateView reads the saved "city" from the "mypref"
 * preferences. onClick then uses which button was pressed, and whether a city was saved, to pick
 * among MyLocation, CustomLocation, MylocationIMP and CustomLocImp. The new fragment is created
 * without arguments, so CustomLocation and CustomLocImp read the city from the same preferences.
 */
package com.syvevio.harit.cityweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public class ChangeUnits extends DialogFragment implements View.OnClickListener {
    private SharedPreferences sharedPreferences;
    TextView temperatureView, descriptionView, windView, humidityView, cityNameView;
    TextView textView3;
    ImageView imgview;
    int Hour;
    Boolean isNight;
    String city;
    /**
     * Default for the city lookup; onClick compares city against this exact object, not its text.
     */
    String hatt = "hatt";
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_units, null);
        fragmentManager = getActivity().getSupportFragmentManager();
        sharedPreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // When no city is stored, getString hands back the default object itself, which is what
        // makes city == hatt hold in onClick.
        city = sharedPreferences.getString("city", hatt);
        view.findViewById(R.id.radioButton).setOnClickListener(this);
        view.findViewById(R.id.radioButton2).setOnClickListener(this);

        getDialog().setTitle("Change Units");
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the two radio buttons get this listener, so the cast holds; isChecked is read after
        // the click has taken effect.
        boolean checked = ((RadioButton) v).isChecked();
        switch (v.getId()) {
            case R.id.radioButton:
                if (checked) {
                    // Reference comparison: true only when city is the hatt object returned as the
                    // default, meaning no city was saved. In that case MyLocation replaces the
                    // frame; otherwise CustomLocation, which requests metric units.
                    if (city == hatt) {
                        MyLocation myLocation = new MyLocation();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, myLocation);
                        fragmentTransaction.commit();
                    } else {
                        CustomLocation customLocation = new CustomLocation();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, customLocation);
                        fragmentTransaction.commit();
                    }
                }
                // Runs whether or not the button ended up checked, so any click on a button closes
                // the dialog.
                dismiss();
                break;
            case R.id.radioButton2:
                if (checked) {
                    // Same test as the first button; this button leads to MylocationIMP, or to
                    // CustomLocImp (imperial units) when a city is saved.
                    if (city == hatt) {
                        MylocationIMP myLocationimp = new MylocationIMP();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, myLocationimp);
                        fragmentTransaction.commit();
                    } else {
                        CustomLocImp customLocimp = new CustomLocImp();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, customLocimp);
                        fragmentTransaction.commit();
                    }
                }
                dismiss();
                break;
        }
    }
}
