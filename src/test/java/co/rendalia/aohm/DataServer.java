package co.rendalia.aohm;

import android.content.Context;

import co.rendalia.aohm.app.InputDataActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** Test helper: a /data.json server on 127.0.0.1 whose body the test builds, and the node format. */
public class DataServer {

    public static HttpServer start(final Callable<String> body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data.json", exchange -> {
            byte[] bytes;
            try {
                bytes = body.call().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** Saves the address as the form does, for the code that reads it from preferences. */
    public static void save(Context context, int port) {
        context.getSharedPreferences(InputDataActivity.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("ip", "127.0.0.1").putString("port", Integer.toString(port)).commit();
    }

    public static String node(String text, String value, String... children) {
        return "{\"id\":0,\"Text\":\"" + text + "\",\"Min\":\"\",\"Max\":\"\",\"Value\":\"" + value
                + "\",\"ImageURL\":\"\",\"Children\":[" + String.join(",", children) + "]}";
    }

    /** A PC with a mainboard (one chip), a CPU whose load is given, and a disk with no sensors. */
    public static String tree(String cpuLoad) {
        return node("Sensor", "", node("MYPC", "",
                node("Board", "", node("Chip", "", node("Temperatures", "", node("System", "40.0 °C")))),
                node("CPU", "", node("Load", "", node("Total", cpuLoad)),
                        node("Clocks", "", node("Core 1", "3000 MHz"))),
                node("Disk", "")));
    }
}
