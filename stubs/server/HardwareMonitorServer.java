/* Stand-in for the PC's hardware-monitor web server: serves GET /data.json from this machine's own readings. */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** Run: java stubs/server/HardwareMonitorServer.java PORT (listens on 127.0.0.1 only). */
public class HardwareMonitorServer {

    static int ids;

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            // Any path but /data.json gets a plain 404, whereas the real server also serves its
            // web page and files.
            boolean found = exchange.getRequestURI().getPath().equals("/data.json");
            byte[] body = (found ? tree() : "Not found").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Serving http://127.0.0.1:" + args[0] + "/data.json");
    }

    /** The whole tree, read afresh: root, PC, then the mainboard (one chip), the CPU and the memory. */
    static synchronized String tree() throws IOException {
        ids = 0;
        List<String> chip = new ArrayList<>();
        group(chip, "Temperatures", temperatures());
        if (chip.isEmpty()) {
            String[] avg = read("/proc/loadavg").split(" ");
            group(chip, "Load", List.of(node("1 min", avg[0]), node("5 min", avg[1]), node("15 min", avg[2])));
        }
        List<String> cpu = new ArrayList<>();
        group(cpu, "Load", List.of(node("CPU Total", String.format("%.1f %%", cpuLoad()))));
        String cpuinfo = read("/proc/cpuinfo");
        List<String> clocks = new ArrayList<>();
        for (String line : cpuinfo.split("\n")) {
            if (line.startsWith("cpu MHz")) {
                clocks.add(node("CPU Core #" + (clocks.size() + 1), line.split(":")[1].trim() + " MHz"));
            }
        }
        group(cpu, "Clocks", clocks);
        String meminfo = read("/proc/meminfo");
        long total = meminfo(meminfo, "MemTotal"), available = meminfo(meminfo, "MemAvailable");
        List<String> memory = new ArrayList<>();
        group(memory, "Load", List.of(node("Memory", String.format("%.1f %%", 100.0 * (total - available) / total))));
        group(memory, "Data", List.of(node("Used Memory", gigabytes(total - available)),
                node("Available Memory", gigabytes(available))));
        String cpuName = cpuinfo.lines().filter(l -> l.startsWith("model name"))
                .map(l -> l.split(":")[1].trim()).findFirst().orElse("CPU");
        return node("Sensor", "", node(InetAddress.getLocalHost().getHostName(), "",
                node("Mainboard", "", node("Chip", "", chip.toArray(new String[0]))),
                node(cpuName, "", cpu.toArray(new String[0])),
                node("Generic Memory", "", memory.toArray(new String[0]))));
    }

    static List<String> temperatures() throws IOException {
        List<String> sensors = new ArrayList<>();
        Path thermal = Paths.get("/sys/class/thermal");
        if (Files.isDirectory(thermal)) {
            try (Stream<Path> zones = Files.list(thermal)) {
                for (Path zone : (Iterable<Path>) zones.filter(p -> p.getFileName().toString().startsWith("thermal_zone")).sorted()::iterator) {
                    sensors.add(node(read(zone.resolve("type").toString()).trim(),
                            String.format("%.1f °C", Long.parseLong(read(zone.resolve("temp").toString()).trim()) / 1000.0)));
                }
            }
        }
        return sensors;
    }

    /** Percent of CPU time not idle over 200 ms, from two reads of /proc/stat. */
    static double cpuLoad() throws IOException {
        long[] first = cpuTimes();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long[] second = cpuTimes();
        long total = second[0] - first[0], idle = second[1] - first[1];
        return total == 0 ? 0 : 100.0 * (total - idle) / total;
    }

    static long[] cpuTimes() throws IOException {
        String[] fields = read("/proc/stat").split("\n")[0].trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < fields.length; i++) {
            total += Long.parseLong(fields[i]);
        }
        return new long[]{total, Long.parseLong(fields[4]) + Long.parseLong(fields[5])};
    }

    static long meminfo(String meminfo, String key) {
        return meminfo.lines().filter(l -> l.startsWith(key + ":"))
                .map(l -> Long.parseLong(l.replaceAll("\\D", ""))).findFirst().orElse(0L);
    }

    static String gigabytes(long kilobytes) {
        return String.format("%.1f GB", kilobytes / 1048576.0);
    }

    static void group(List<String> component, String name, List<String> sensors) {
        if (!sensors.isEmpty()) {
            component.add(node(name, "", sensors.toArray(new String[0])));
        }
    }

    /**
     * Min and Max are left empty on every node, whereas the real server fills them with each
     * sensor's lowest and highest reading.
     */
    static String node(String text, String value, String... children) {
        return "{\"id\":" + ids++ + ",\"Text\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"")
                + "\",\"Min\":\"\",\"Max\":\"\",\"Value\":\"" + value + "\",\"ImageURL\":\"\",\"Children\":["
                + String.join(",", children) + "]}";
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }
}
