package co.rendalia.aohm.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import co.rendalia.aohm.R;

/**
 * The about screen: version, share and credits entries from R.xml.preferences.
 */
public class AboutActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ab_title);
        addPreferencesFromResource(R.xml.preferences);
    }
}
