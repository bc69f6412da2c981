/*
 * Shows a help screen: onCreateView inflates the help layout, and onActivityCreated then looks up
 * twelve of its text views and keeps them in fields.
 */
package com.syvevio.harit.cityweather;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Help extends Fragment {
    /**
     * These are set only in onActivityCreated and stay null until then.
     */
    TextView helpText1, helpText2, helpText3, helpText4, helpText5, helpText6, helpText7, helpText8,helpText9,helpText10,helpText11,helpText12;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root has no container to resolve its layout_ attributes
        // against, so those attributes are dropped. The fragment manager still attaches the
        // returned view to its container.
        return inflater.inflate(R.layout.help,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view built in onCreateView, which has run by this point. The ids
        // are not in numeric order: helpText2 reads textView8 and helpText3 reads textView7.
        helpText1 = (TextView) getView().findViewById(R.id.textView2);
        helpText2 = (TextView) getView().findViewById(R.id.textView8);
        helpText3 = (TextView) getView().findViewById(R.id.textView7);
        helpText4 = (TextView) getView().findViewById(R.id.textView9);
        helpText5 = (TextView) getView().findViewById(R.id.textView10);
        helpText6 = (TextView) getView().findViewById(R.id.textView11);
        helpText7 = (TextView) getView().findViewById(R.id.textView12);
        helpText8 = (TextView) getView().findViewById(R.id.textView13);
        helpText9 = (TextView) getView().findViewById(R.id.textView14);
        helpText10 = (TextView) getView().findViewById(R.id.textView15);
        helpText11 = (TextView) getView().findViewById(R.id.textView16);
        helpText12 = (TextView) getView().findViewById(R.id.textView17);
    }
}
