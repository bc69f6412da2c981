/*
 * Starts on StartingPoint the first time it is created, then reacts to menu choices. Most choices
 * replace the fragment in the content frame; Change Units is shown as a dialog over the current
 * screen instead, and Four Day starts a separate activity. My Location and Custom Location first
 * write or clear the stored city and then show their fragment. The preference change is committed
 * before the fragment is swapped in, so the new screen reads the value that was just written.
 */
package com.syvevio.harit.cityweather;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Launcher: holds the content frame that the screens are swapped into, and a menu to every screen.
 * A custom city is kept under "city" in "mypref", where ChangeUnits and the location fragments
 * look for it.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A saved state exists only when the activity is recreated; its fragment manager then
        // restores the previous screen, which adding StartingPoint again would replace.
        if (savedInstanceState == null) {
            show(new StartingPoint());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.my_location:
                // The stored city is removed with a synchronous commit before MyLocation is
                // queued, so the new fragment cannot see a city left over from Custom Location.
                getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().remove("city").commit();
                show(new MyLocation());
                return true;
            case R.id.custom_location:
                askCity();
                return true;
            case R.id.change_units:
                // The "units" tag is how Phone and the tests find this dialog again.
                new ChangeUnits().show(getSupportFragmentManager(), "units");
                return true;
            case R.id.four_day:
                startActivity(new Intent(this, FourDay.class));
                return true;
            case R.id.help:
                show(new Help());
                return true;
            case R.id.rate_this_app:
                show(new RateThisApp());
                return true;
            case R.id.share_with_friends:
                show(new ShareWithFriends());
                return true;
        }
        // Any item not handled above gets the superclass result.
        return super.onOptionsItemSelected(item);
    }

    private void show(Fragment fragment) {
        // There is no back stack, so Back does not return to the previous screen. The commit is
        // asynchronous, and the swap takes place on a later pass of the main looper.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    private void askCity() {
        final EditText input = new EditText(this);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.custom_location);
        dialog.setView(input);
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                        .putString("city", input.getText().toString()).commit();
                show(new CustomLocation());
            }
        });
        // With a null listener, Cancel only dismisses the dialog, so nothing is stored and the
        // current screen stays.
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }
}
