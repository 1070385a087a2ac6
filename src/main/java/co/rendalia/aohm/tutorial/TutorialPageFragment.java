/*
 * Inflates one tutorial page whose layout resource id travels in the fragment's argument bundle
 * under "layout": newInstance puts it there and onCreateView reads it back, so a page the
 * framework re-creates through the no-argument constructor still knows its layout.
 */
package co.rendalia.aohm.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One tutorial page: inflates the layout given in its arguments.
 */
public class TutorialPageFragment extends Fragment {

    static TutorialPageFragment newInstance(int layout) {
        Bundle bundle = new Bundle();
        bundle.putInt("layout", layout);
        TutorialPageFragment fragment = new TutorialPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(getArguments().getInt("layout"), container, false);
    }
}
