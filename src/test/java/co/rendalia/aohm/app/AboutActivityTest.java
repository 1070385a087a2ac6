/*
 * Robolectric test of the way from the connection form's About menu item to AboutActivity. It
 * clicks the item, checks which activity the form asked to start, then builds AboutActivity from
 * that same intent and checks its preference screen: three entries, the first titled with the
 * version string and the second carrying a send intent with the share text.
 */
package co.rendalia.aohm.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceScreen;

import co.rendalia.aohm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutItemOpensAboutScreen() {
        InputDataActivity form = Robolectric.buildActivity(InputDataActivity.class).setup().get();
        shadowOf(form).clickMenuItem(R.id.menu_item_about);
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        PreferenceScreen screen = about.getPreferenceScreen();
        // The count of 3 pins the number of entries in R.xml.preferences, so adding or removing
        // one there means changing this number.
        assertEquals(3, screen.getPreferenceCount());
        assertEquals(about.getString(R.string.ab_version), screen.getPreference(0).getTitle().toString());
        Intent share = screen.getPreference(1).getIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(about.getString(R.string.ab_share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
