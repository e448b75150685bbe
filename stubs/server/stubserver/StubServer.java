/*
 * Runs at most one HttpServer per process, bound to the loopback address and held in a static
 * field, with three path handlers that each reply through send; the HTML files, images and
 * values.properties are read from disk on every request, so edits to the folder show up without a
 * restart.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's web server (strings appurl, getvalueurl and appstarturl), on localhost
 * port 8765, serving the folder stubs/server/www:
 *   /app/filelist               JSON array of {showname, filename}, one per HTML file, showname from its title
 *   /app/NAME                   the bytes of www/NAME
 *   /getvalue?field=K&amp;pkg=P     the value of K in www/values.properties, or 404
 *   /appstart?pkg=P             200, and prints the package
 * Run: java stubs/server/stubserver/StubServer.java [folder]
 */
public class StubServer {
    public static final int PORT = 8765;
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/server/www");
        System.out.println("StubServer on port " + PORT);
    }

    /** Starts the server once per process. */
    public static synchronized void start(final String folder) throws IOException {
        if (server != null) {
            return;
        }
        final File dir = new File(folder);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/app/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/app/".length());
            if (name.equals("filelist")) {
                send(exchange, 200, "text/plain; charset=UTF-8", fileList(dir).getBytes("UTF-8"));
                return;
            }
            File file = new File(dir, name);
            if (!file.isFile()) {
                send(exchange, 404, "text/plain", "not found".getBytes());
                return;
            }
            String type = name.endsWith(".html") ? "text/html; charset=gb2312" : "image/png";
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        });
        server.createContext("/getvalue", exchange -> {
            String field = param(exchange, "field");
            Properties values = new Properties();
            try (FileInputStream in = new FileInputStream(new File(dir, "values.properties"))) {
                values.load(in);
            }
            String value = field == null ? null : values.getProperty(field);
            if (value == null) {
                send(exchange, 404, "text/plain", "no such field".getBytes());
            } else {
                send(exchange, 200, "text/plain; charset=UTF-8", value.getBytes("UTF-8"));
            }
        });
        server.createContext("/appstart", exchange -> {
            System.out.println("StubServer: app start " + param(exchange, "pkg"));
            send(exchange, 200, "text/plain", "ok".getBytes());
        });
        server.start();
    }

    private static String fileList(File dir) throws IOException {
        StringBuilder json = new StringBuilder("[");
        File[] files = dir.listFiles();
        java.util.Arrays.sort(files);
        Pattern title = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        for (File file : files) {
            if (!file.getName().endsWith(".html")) {
                continue;
            }
            String html = new String(Files.readAllBytes(file.toPath()), Charset.forName("gb2312"));
            Matcher m = title.matcher(html);
            String showname = m.find() ? m.group(1).trim() : file.getName();
            if (json.length() > 1) {
                json.append(",");
            }
            json.append("{\"showname\":\"").append(quote(showname))
                    .append("\",\"filename\":\"").append(quote(file.getName())).append("\"}");
        }
        return json.append("]").toString();
    }

    private static String quote(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String param(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return pair.substring(key.length() + 1);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
