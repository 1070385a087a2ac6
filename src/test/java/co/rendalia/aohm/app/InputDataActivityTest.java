/*
 * Robolectric tests of the connection form InputDataActivity: checks on its fields, values kept in
 * its preferences file, and the background load that Connect starts. connect fills the three
 * fields and clicks Connect through the real views; finishTask waits on the form's task field ct
 * and then runs the main looper. Servers come from DataServer, or from ServerSocket ports picked
 * by the system, so no test needs a fixed port.
 */
package co.rendalia.aohm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import co.rendalia.aohm.DataServer;
import co.rendalia.aohm.R;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputDataActivityTest {

    /**
     * JUnit makes a new test object for each test method, so each test starts from a freshly built
     * form; the welcome-back test replaces it after writing preferences.
     */
    private InputDataActivity form = Robolectric.buildActivity(InputDataActivity.class).setup().get();

    private EditText field(int id) {
        return (EditText) form.findViewById(id);
    }

    private void connect(String ip, String port, String refresh) {
        field(R.id.input_data_activity_values_edit_ip).setText(ip);
        field(R.id.input_data_activity_values_edit_port).setText(port);
        field(R.id.input_data_activity_values_edit_refresh).setText(refresh);
        form.findViewById(R.id.input_data_activity_values_button_connect).performClick();
    }

    /**
     * Blocks for up to 10 seconds on ct's result, then idles the main looper so that whatever the
     * task posted to the main thread, such as starting an activity or showing a toast, has run
     * before the asserts.
     */
    private void finishTask() throws Exception {
        form.ct.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void badFieldsShowErrorsAndStartNothing() {
        connect("", "", "");
        String empty = form.getString(R.string.ida_edi_text_empty_error);
        assertEquals(empty, field(R.id.input_data_activity_values_edit_ip).getError().toString());
        assertEquals(empty, field(R.id.input_data_activity_values_edit_port).getError().toString());
        assertEquals(empty, field(R.id.input_data_activity_values_edit_refresh).getError().toString());

        // Non-empty but malformed values get the generic error rather than the empty one: an
        // address with spaces, a port with a letter, and a refresh of 4. A null ct and no started
        // activity show that a failed check never begins a load.
        connect("not an address", "80x", "4");
        String bad = form.getString(R.string.ida_edi_text_generic_error);
        assertEquals(bad, field(R.id.input_data_activity_values_edit_ip).getError().toString());
        assertEquals(bad, field(R.id.input_data_activity_values_edit_port).getError().toString());
        assertEquals(bad, field(R.id.input_data_activity_values_edit_refresh).getError().toString());
        assertNull(form.ct);
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void savedValuesFillTheFormUnderWelcomeBack() {
        form.getSharedPreferences(InputDataActivity.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("ip", "pc.local")
                .putString("port", "8085").putString("refresh", "7").commit();
        // The form is built again after the write, so the new instance must read the three saved
        // values and show the welcome-back title.
        form = Robolectric.buildActivity(InputDataActivity.class).setup().get();
        assertEquals(form.getString(R.string.ida_title_welcomeback),
                ((TextView) form.findViewById(R.id.input_data_activity_values_text_title)).getText().toString());
        assertEquals("pc.local", field(R.id.input_data_activity_values_edit_ip).getText().toString());
        assertEquals("8085", field(R.id.input_data_activity_values_edit_port).getText().toString());
        assertEquals("7", field(R.id.input_data_activity_values_edit_refresh).getText().toString());
    }

    @Test
    public void connectSavesValuesAndOpensHardwarePages() throws Exception {
        HttpServer server = DataServer.start(() -> DataServer.tree("12.0 %"));
        String port = Integer.toString(server.getAddress().getPort());
        try {
            connect("127.0.0.1", port, "6");
            // Looked up right after the click and before the wait, so this checks that the form
            // shows its loading view while the request is under way.
            assertNotNull(form.findViewById(R.id.input_data_activity_loading_progress_bar));
            finishTask();
        } finally {
            // Stopped in finally, so a failed wait does not leave the server running for later
            // tests.
            server.stop(0);
        }
        SharedPreferences saved = form.getSharedPreferences(InputDataActivity.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("127.0.0.1", saved.getString("ip", null));
        assertEquals(port, saved.getString("port", null));
        assertEquals("6", saved.getString("refresh", null));
        Intent pages = shadowOf(form).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), pages.getComponent().getClassName());
        // The refresh goes on as an int extra, 6 here. The parsed tree has the PC's name at its
        // root and 2 children, because DataServer's disk has no sensors.
        assertEquals(6, pages.getIntExtra("refresh", 0));
        HardwareData element = pages.getParcelableExtra("element");
        assertEquals("MYPC", element.getText());
        assertEquals(2, element.getChildren().size());
    }

    @Test
    public void failedConnectShowsErrorAndTheFormAgain() throws Exception {
        // Binding port 0 and closing the socket at once frees a port the system just handed out,
        // so the connect is expected to be refused. The form must then toast text starting with
        // "ERROR: ", show its fields again and start nothing.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        connect("127.0.0.1", Integer.toString(closed.getLocalPort()), "5");
        finishTask();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR: "));
        assertNotNull(field(R.id.input_data_activity_values_edit_ip));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void backWhileLoadingCancelsAndBringsTheFormBack() throws Exception {
        // A socket that is bound but never accepts sends no HTTP reply, so the load is still
        // running when back is pressed. Back must cancel ct and bring the form back without
        // finishing the activity; try-with-resources closes the socket afterwards.
        try (ServerSocket silent = new ServerSocket(0)) {
            connect("127.0.0.1", Integer.toString(silent.getLocalPort()), "5");
            form.onBackPressed();
            assertTrue(form.ct.isCancelled());
            assertNotNull(field(R.id.input_data_activity_values_edit_ip));
            assertFalse(form.isFinishing());
        }
    }
}
