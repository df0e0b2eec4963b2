package soundbank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the soundbank web server, serving a folder of SoundBank&lt;N&gt;.zip archives on
 * 127.0.0.1. The app's URLs reach it when the JVM's http.proxyHost / http.proxyPort point here.
 * <ul>
 * <li>/getlatestsoundbankforsg4.php: the highest N (0 when there is none)</li>
 * <li>/downloadsoundbank.php?soundbankid=N: the archive's name</li>
 * <li>/soundbanks/&lt;name&gt;: its bytes</li>
 * </ul>
 * Anything the folder lacks is a 404. Alone: java -cp target/classes soundbank.SoundbankServer DIR [PORT]
 */
public class SoundbankServer {
    private static final Pattern ARCHIVE = Pattern.compile("SoundBank(\\d+)\\.zip");

    private final File folder;
    private final HttpServer server;

    public SoundbankServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getlatestsoundbankforsg4.php", exchange -> reply(exchange, text(latest())));
        server.createContext("/downloadsoundbank.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String name = query == null ? null : "SoundBank" + query.replaceFirst("^.*soundbankid=([^&]*).*$", "$1") + ".zip";
            reply(exchange, name != null && ARCHIVE.matcher(name).matches() && new File(folder, name).isFile() ? text(name) : null);
        });
        server.createContext("/soundbanks/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/soundbanks/".length());
            File file = new File(folder, name);
            reply(exchange, ARCHIVE.matcher(name).matches() && file.isFile() ? Files.readAllBytes(file.toPath()) : null);
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private int latest() {
        int highest = 0;
        String[] names = folder.list();
        if (names != null) {
            for (String name : names) {
                Matcher m = ARCHIVE.matcher(name);
                if (m.matches()) {
                    highest = Math.max(highest, Integer.parseInt(m.group(1)));
                }
            }
        }
        return highest;
    }

    private static byte[] text(Object value) {
        return String.valueOf(value).getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        SoundbankServer server = new SoundbankServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Soundbank server on 127.0.0.1:" + server.getPort() + " over " + args[0]);
    }
}
