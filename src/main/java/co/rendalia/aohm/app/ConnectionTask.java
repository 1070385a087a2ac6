/*
 * Fetches and flattens the sensor tree off the UI thread for InputDataActivity: it shows that
 * activity's loading layout first, then hands back either the parsed tree or an error message. The
 * context must be an InputDataActivity, because every callback casts it.
 */
package co.rendalia.aohm.app;

import android.content.Context;
import android.os.AsyncTask;

import co.rendalia.aohm.R;

public class ConnectionTask extends AsyncTask<Void,Void,Void> {

    Context mContext;
    String ip,port;
    int CONNECTION_TIMEOUT = 8000;
    HardwareData element;
    Exception genericException;

    public ConnectionTask(Context c, String _ip, String _port){
        mContext = c;
        ip = _ip;
        port = _port;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ((InputDataActivity) mContext).setContentView(R.layout.input_data_activity_loading);
    }

    @Override
    protected Void doInBackground(Void... params) {
        genericException = null;
        element = null;
        try {
            element = JsonHWValueParser.parseData(mContext, CONNECTION_TIMEOUT);
        } catch (Exception e) {
            genericException = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A non-null tree means success; otherwise the exception caught in doInBackground supplies
        // the text after the "ERROR: " prefix.
        if(element != null){
            ((InputDataActivity) mContext).onAsyncTaskSuccess(element);
        }else{
            ((InputDataActivity) mContext).onAsyncTaskFail("ERROR: " + genericException.getMessage());
        }
    }
}
