package co.rendalia.aohm.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import co.rendalia.aohm.R;
import co.rendalia.aohm.app.InputDataActivity;

/**
 * Five pages that tell a new user what the app needs. Previous and Next in the action bar move
 * between them; Finish on the last page, or Skip on the first, opens the connection form.
 */
public class TutorialActivity extends FragmentActivity {

    static final int[] PAGES = {R.layout.fragment_tutorial_1, R.layout.fragment_tutorial_2,
            R.layout.fragment_tutorial_3, R.layout.fragment_tutorial_4, R.layout.fragment_tutorial_5};
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return TutorialPageFragment.newInstance(PAGES[i]);
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Previous and Next/Finish depend on the page.
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_screen_slide, menu);
        menu.findItem(R.id.action_previous).setEnabled(pager.getCurrentItem() > 0);
        menu.findItem(R.id.action_next).setTitle(pager.getCurrentItem() == PAGES.length - 1
                ? R.string.action_finish : R.string.action_next);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_previous:
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                return true;
            case R.id.action_next:
                if (pager.getCurrentItem() == PAGES.length - 1) {
                    finishTutorial(null);
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Opens the connection form; also page 1's Skip button (android:onClick in its layout). */
    public void finishTutorial(View v) {
        startActivity(new Intent(this, InputDataActivity.class));
        finish();
    }
}
