/*
 * Collects the server address, port and refresh interval, checks them, saves them to shared
 * preferences and starts a ConnectionTask that downloads the sensor tree. The screen switches
 * between the entry form and a loading layout that ConnectionTask sets. Each return to the form
 * calls setContentView and then initializeFieldWithOldData, because the new views need their saved
 * values and listeners again. On success TabActivity opens with the tree and the interval; a
 * failure, a back press during loading or a restart brings the form back.
 */
package co.rendalia.aohm.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import co.rendalia.aohm.R;
import co.rendalia.aohm.tutorial.TutorialActivity;

import org.apache.commons.validator.routines.DomainValidator;
import org.apache.commons.validator.routines.InetAddressValidator;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class InputDataActivity extends Activity {

    /**
     * JsonHWValueParser reads its "ip" and "port" keys from this same file, so the values saved by
     * the connect button decide which server every download uses.
     */
    public static final String PREFS_NAME = "old_data_file";
    ConnectionTask ct;
    /**
     * Refresh interval in seconds, set by the connect handler and forwarded to TabActivity; if a
     * later parse fails it keeps its last value.
     */
    int refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_data_activity_values);
        initializeFieldWithOldData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The loading layout may still be showing when the activity comes back, so the form is
        // rebuilt and filled again.
        setContentView(R.layout.input_data_activity_values);
        initializeFieldWithOldData();
    }

    private void initializeFieldWithOldData(){
        final EditText editTextIP = (EditText)findViewById(R.id.input_data_activity_values_edit_ip);
        EditText editTextPort = (EditText)findViewById(R.id.input_data_activity_values_edit_port);
        EditText editTextRefresh= (EditText)findViewById(R.id.input_data_activity_values_edit_refresh);
        Button buttonConnect = (Button)findViewById(R.id.input_data_activity_values_button_connect);
        Button buttonHelp = (Button)findViewById(R.id.input_data_activity_values_button_help);

        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String savedValue = preferences.getString("ip", null);

        // The port and refresh fields are filled only when an address was saved; the connect
        // button stores all three keys together, so if "ip" is present the other two are too.
        if(savedValue != null){
            TextView title = (TextView)findViewById(R.id.input_data_activity_values_text_title);
            title.setText(getResources().getString(R.string.ida_title_welcomeback));
            editTextIP.setText(savedValue);
            savedValue = preferences.getString("port", null);
            editTextPort.setText(savedValue);
            savedValue = preferences.getString("refresh", null);
            editTextRefresh.setText(savedValue);
        }

        /**
         * Listen for input with actions
         */
        editTextIP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editTextIP.setTextColor(getResources().getColor(android.R.color.black));
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        buttonHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(InputDataActivity.this, TutorialActivity.class);
                startActivity(i);
                // This form is finished, so it is not left on the back stack behind the tutorial.
                finish();
            }
        });

        buttonConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is checked even after one fails, so all errors show at once;
                // focusView ends on the last failing field in the order IP, port, refresh.
                boolean fieldOK = true;
                View focusView = null;
                EditText ipEditText = (EditText)findViewById(R.id.input_data_activity_values_edit_ip);
                EditText portEditText = (EditText)findViewById(R.id.input_data_activity_values_edit_port);
                EditText refreshEditText = (EditText)findViewById(R.id.input_data_activity_values_edit_refresh);

                String ip = ipEditText.getText().toString();
                InetAddressValidator ipValidator = InetAddressValidator.getInstance();
                DomainValidator domainValidator = DomainValidator.getInstance();

                if(!TextUtils.isEmpty(ipEditText.getText().toString())) {
                    if (!ipValidator.isValid(ip) && !domainValidator.isValid(ip)) {
                        ipEditText.setError(getString(R.string.ida_edi_text_generic_error));
                        focusView = ipEditText;
                        fieldOK = false;
                    }
                }else{
                    ipEditText.setError(getString(R.string.ida_edi_text_empty_error));
                    focusView = ipEditText;
                    fieldOK = false;
                }

                int port = 0;
                if(!TextUtils.isEmpty(portEditText.getText().toString())) {
                    try{
                        // Only non-numeric text fails here; the parsed number is not
                        // range-checked.
                        port = Integer.parseInt(portEditText.getText().toString());
                    } catch (NumberFormatException e){
                        portEditText.setError(getString(R.string.ida_edi_text_generic_error));
                        focusView = portEditText;
                        fieldOK = false;
                    }
                }else{
                    portEditText.setError(getString(R.string.ida_edi_text_empty_error));
                    focusView = portEditText;
                    fieldOK = false;
                }

                if(!TextUtils.isEmpty(refreshEditText.getText().toString())) {
                    try{
                        refresh = Integer.parseInt(refreshEditText.getText().toString());
                    } catch (NumberFormatException e){
                        refreshEditText.setError(getString(R.string.ida_edi_text_generic_error));
                        focusView = refreshEditText;
                        fieldOK = false;
                    }
                    // Also runs after a failed parse, when refresh still holds its earlier value;
                    // an entry of "3" fails here, while "5" passes as a five-second interval.
                    if(refresh < 5){
                        refreshEditText.setError(getString(R.string.ida_edi_text_generic_error));
                        focusView = refreshEditText;
                        fieldOK = false;
                    }
                }else{
                    refreshEditText.setError(getString(R.string.ida_edi_text_empty_error));
                    focusView = refreshEditText;
                    fieldOK = false;
                }

                if(!fieldOK){
                    // focusView is non-null here, because every path that clears fieldOK also sets
                    // it.
                    focusView.requestFocus();
                }else{
                    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("ip", ip);
                    // Stored through Integer.toString, so the saved port is the parsed number:
                    // "0080" is saved as "80".
                    editor.putString("port", Integer.toString(port));
                    editor.putString("refresh", Integer.toString(refresh));
                    // apply updates the in-memory preferences at once, so the parser, which reads
                    // them back on the task's background thread, sees the new address.
                    editor.apply();
                    ct = new ConnectionTask(InputDataActivity.this, ip, Integer.toString(port));
                    // ConnectionTask's onPreExecute swaps to the loading layout before the
                    // download begins, so the form's views are gone until onAsyncTaskFail,
                    // onBackPressed or onRestart restores them.
                    ct.execute(new Void[]{null});
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()){
            case R.id.menu_item_about:
                Intent subActivity = new Intent(this, AboutActivity.class);
                startActivity(subActivity);
                break;
        }
        // Only the about item is handled, but every selection returns true and counts as consumed.
        return true;
    }

    public void onAsyncTaskSuccess(HardwareData e) {
        Intent subActivity = new Intent(this, TabActivity.class);
        subActivity.putExtra("element", e);
        subActivity.putExtra("refresh", refresh);
        // Slide transition where the platform supports custom animations
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Bundle translateBundle =
                    ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
            startActivity(subActivity, translateBundle);
        }else{
            startActivity(subActivity);
        }
    }

    public void onAsyncTaskFail(String errorMessage){
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        // Leaves the loading layout for the form, refilled from preferences with the values just
        // saved.
        setContentView(R.layout.input_data_activity_values);
        initializeFieldWithOldData();
    }

    @Override
    public void onBackPressed() {
        EditText editText = (EditText)findViewById(R.id.input_data_activity_values_edit_ip);
        // The IP field exists only while the form is showing; a null lookup means the loading
        // layout is up, so back cancels the task and returns to the form instead of leaving the
        // activity.
        if(editText != null){
            super.onBackPressed();
        }else{
            // ct is non-null here, because the connect handler assigns it before execute makes the
            // task show the loading layout.
            ct.cancel(true);
            setContentView(R.layout.input_data_activity_values);
            initializeFieldWithOldData();
        }
    }

}
