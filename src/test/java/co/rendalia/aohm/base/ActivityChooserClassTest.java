/*
 * Checks the launcher's choice: with no ip saved in the form's preferences it starts
 * TutorialActivity, and once an ip is saved it starts InputDataActivity. Either way the chooser
 * must be finishing, so back does not return to it.
 */
package co.rendalia.aohm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import co.rendalia.aohm.app.InputDataActivity;
import co.rendalia.aohm.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityChooserClassTest {

    private void assertLaunches(Class<?> expected) {
        Activity chooser = Robolectric.buildActivity(ActivityChooserClass.class).setup().get();
        assertEquals(expected.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void firstStartShowsTutorialLaterStartsShowForm() {
        assertLaunches(TutorialActivity.class);
        // Writing the ip key alone is enough to switch the second launch to the connection form.
        RuntimeEnvironment.getApplication().getSharedPreferences(InputDataActivity.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("ip", "127.0.0.1").commit();
        assertLaunches(InputDataActivity.class);
    }
}
