// Stand-in for appcompat-v7's AppCompatActivity, which no registry here serves: the app's
// activities need only what support-v4's FragmentActivity already gives them.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Empty, unlike appcompat's class, which adds getSupportActionBar and its theme delegate.
 */
public class AppCompatActivity extends FragmentActivity {
}
