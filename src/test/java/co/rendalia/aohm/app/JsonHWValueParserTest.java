/*
 * Runs JsonHWValueParser.parseData against a live local server, reading the port that
 * DataServer.save put in the form's preferences, so the request, the preferences lookup and the
 * JSON mapping are tested together. The tree comes from DataServer.tree, and the server is stopped
 * in finally whatever the asserts do.
 */
package co.rendalia.aohm.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import co.rendalia.aohm.DataServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsonHWValueParserTest {

    @Test
    public void flattensTreeIntoComponents() throws Exception {
        HttpServer server = DataServer.start(() -> DataServer.tree("12.0 %"));
        Context context = RuntimeEnvironment.getApplication();
        DataServer.save(context, server.getAddress().getPort());
        try {
            HardwareData root = JsonHWValueParser.parseData(context, 5000);
            // The root takes the PC's name.
            assertEquals("MYPC", root.getText());
            // The disk, with no children, is left out.
            assertEquals(2, root.getChildren().size());
            // The mainboard's chip stands in its place under the mainboard's name.
            HardwareData board = root.getChildren().get(0);
            assertEquals("Board", board.getText());
            assertEquals("Temperatures", board.getChildren().get(0).getText());
            // A leaf keeps its reading after the chip is lifted: System, three levels under Board,
            // still holds "40.0 °C".
            assertEquals("40.0 °C", board.getChildren().get(0).getChildren().get(0).getValue());
            assertEquals("CPU", root.getChildren().get(1).getText());
            // The CPU component keeps both of its groups, Load and Clocks.
            assertEquals(2, root.getChildren().get(1).getChildren().size());
        } finally {
            server.stop(0);
        }
    }
}
