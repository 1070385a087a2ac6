/*
 * Shows one hardware component's sensor values in a staggered grid and keeps them current while
 * the page is visible. The child list of the component passed in the arguments goes both to the
 * adapter and to the background updater, which refills it and then signals the main-looper handler
 * so the adapter redraws.
 */
package co.rendalia.aohm.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.rendalia.aohm.R;

import com.origamilabs.library.views.StaggeredGridView;

import java.util.List;

public class GridValueFragment extends Fragment {
    ValueBaseAdapter vba;
    int id,refresh;
    List<HardwareData> hd;
    HardwareDataUpdaterThread updater;
    Handler mHandler;
    boolean threadActive = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        id = getArguments().getInt("element");
        HardwareData e = getArguments().getParcelable("hwsensorvalue");
        refresh = getArguments().getInt("refresh");
        hd = e.getChildren();
        vba = new ValueBaseAdapter(getActivity(), 0, hd);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.main, container, false);
        StaggeredGridView gridView = (StaggeredGridView) rootView.findViewById(R.id.gridview);
        gridView.setAdapter(vba);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built on the main looper, so handleMessage, and with it notifyDataSetChanged, runs on
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onUpdatedHardwareData();
            }
        };
        // id selects which top-level element of each fresh download this page copies; refresh is
        // in seconds, and the updater multiplies it by 1000.
        updater = new HardwareDataUpdaterThread(hd, getActivity(), mHandler, id, refresh);
        updater.start();
    }

    @Override
    public void onStop(){
        updater.stop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs just after onActivityCreated has started the updater; start does nothing
        // while running is set, so only one polling thread is created.
        updater.start();
    }

    private void onUpdatedHardwareData(){
        vba.notifyDataSetChanged();
    }
}
