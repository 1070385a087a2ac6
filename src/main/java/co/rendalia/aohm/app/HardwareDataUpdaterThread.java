package co.rendalia.aohm.app;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.List;

/**
 * Polls the server at a fixed interval and replaces the contents of the shared list on the UI
 * thread. A thread keeps polling while the running flag is set and it is still the updater's thread.
 */
public class HardwareDataUpdaterThread implements Runnable {

    String THREAD_NAME = "Hardware values updater";
    int CONNECTION_TIMEOUT = 5000, tab, refresh;
    public volatile boolean running;
    Context mContext;
    List<HardwareData> hd;
    private volatile Thread thread;
    ValueBaseAdapter vba;
    Handler mHandler;

    public HardwareDataUpdaterThread(List<HardwareData> _hd, Context c, Handler h, int t, int r){
        hd = _hd;
        mHandler = h;
        mContext = c;
        tab = t;
        // Seconds to milliseconds, e.g. 5 becomes 5000.
        refresh = r*1000;
    }

    public void start(){
        if(!running){
            running = true;
            thread = new Thread(this, THREAD_NAME);
            thread.start();
        }
    }

    @Override
    public void run(){
        HardwareData temp = null;

        while(running && thread == Thread.currentThread()){
            try {
                // Sleeping comes first, so the first poll happens one interval after start. Until
                // then the grid shows the data it was given.
                Thread.sleep(refresh);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                temp = JsonHWValueParser.parseData(mContext, CONNECTION_TIMEOUT);
            } catch (Exception e) {
                Log.d("HDUT_NEW_DATA_FAIL", "Could not get new data");
            }
            // A failed poll leaves temp null and the list unchanged until the next round.
            if(temp != null){
                // tab picks the same component this page shows, by position in the freshly parsed
                // data.
                final List<HardwareData> fresh = temp.getChildren().get(tab).getChildren();
                // The list is replaced on the UI thread, where the adapter reads it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hd.clear();
                        hd.addAll(fresh);
                        mHandler.dispatchMessage(mHandler.obtainMessage(0));
                    }
                });
                temp = null;
            }
        }
    }

    public void stop(){
        if(running){
            // Only the flag is cleared. The thread still finishes its current sleep and fetch
            // before it leaves the loop.
            running = false;
            thread = null;
        }
    }
}
