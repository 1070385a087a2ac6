/*
 * Robolectric tests of TutorialActivity's Previous and Next buttons and of page 1's Skip button.
 * Both the Finish route and the Skip route must start InputDataActivity and leave the tutorial
 * finishing.
 */
package co.rendalia.aohm.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import co.rendalia.aohm.R;
import co.rendalia.aohm.app.InputDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    private TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();

    private void assertOpensForm() {
        assertEquals(InputDataActivity.class.getName(),
                shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void nextWalksThePagesAndFinishOpensTheForm() {
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        Menu menu = shadowOf(tutorial).getOptionsMenu();
        // On page 0 Previous is disabled, because onCreateOptionsMenu enables it only when the
        // current page is above 0.
        assertFalse(menu.findItem(R.id.action_previous).isEnabled());
        for (int page = 1; page < 5; page++) {
            shadowOf(tutorial).clickMenuItem(R.id.action_next);
            // Idling runs the pending page-change work, so the current page and the rebuilt menu
            // match the new page before the next click.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, pager.getCurrentItem());
        }
        // The menu is fetched again because onPageSelected invalidates it. On page 4, the last of
        // five, Next carries the Finish title and Previous is enabled.
        menu = shadowOf(tutorial).getOptionsMenu();
        assertEquals(tutorial.getString(R.string.action_finish), menu.findItem(R.id.action_next).getTitle().toString());
        assertTrue(menu.findItem(R.id.action_previous).isEnabled());
        shadowOf(tutorial).clickMenuItem(R.id.action_previous);
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(4);
        // Jumping straight back to the last page does not finish the activity; only the next click
        // of Next, now Finish, calls finishTutorial.
        assertFalse(tutorial.isFinishing());
        shadowOf(tutorial).clickMenuItem(R.id.action_next);
        assertOpensForm();
    }

    @Test
    public void skipOnFirstPageOpensTheForm() {
        // Idles first so that page 1's fragment is attached and its Skip button can be found.
        shadowOf(Looper.getMainLooper()).idle();
        tutorial.findViewById(R.id.fragment_1_button).performClick();
        assertOpensForm();
    }
}
