package co.rendalia.aohm.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import co.rendalia.aohm.R;

/**
 * One page per hardware component of the tree that InputDataActivity hands on; the title strip
 * shows each page's component name.
 */
public class TabActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_layout);
        HardwareData element = getIntent().getParcelableExtra("element");
        setTitle(element.getText());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new HardwareComponentPageAdapter(getSupportFragmentManager(), element,
                getIntent().getIntExtra("refresh", 5)));
    }
}
