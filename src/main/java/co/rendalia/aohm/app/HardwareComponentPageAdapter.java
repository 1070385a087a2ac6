/*
 * Turns the top level of the flattened hardware tree into swipeable pages, one GridValueFragment
 * per child of the root, titled with that child's text. Each fragment receives its index, its
 * subtree and the refresh interval in seconds through a bundle whose keys GridValueFragment reads
 * back.
 */
package co.rendalia.aohm.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

public class HardwareComponentPageAdapter extends FragmentPagerAdapter {

    HardwareData root;
    int numberOfElements, refresh;

    public HardwareComponentPageAdapter(FragmentManager fm, HardwareData _hd, int r) {
        super(fm);
        root = _hd;
        refresh = r;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment is removed outright in its own transaction instead of being detached by the
        // base class, so a page that scrolls away is built again through getItem when it returns.
        FragmentManager manager = ((Fragment) object).getFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove((Fragment) object);
        trans.commit();
    }

    @Override
    public String getPageTitle(int i) {
        return root.getChildren().get(i).getText();
    }

    @Override
    public Fragment getItem(int i){
        Bundle bundle = new Bundle();
        bundle.putInt("element", i);
        bundle.putParcelable("hwsensorvalue", root.getChildren().get(i));
        bundle.putInt("refresh", refresh);
        GridValueFragment fragment = new GridValueFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return root.getChildren().size();
    }


}
