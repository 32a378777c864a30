/*
 * Replacement for the app's update server (app-server.example:8888), which can't be had here.
 * It answers the version request for the APK it is started with and serves that APK.
 *
 *   java stubs/updateserver/UpdateServer.java APK VERSION LOG FORCED [PORT]
 *
 * FORCED is the server's UPDATE_IF: 是 forces the update, 否 leaves it optional. PORT is 8888
 * unless given; 0 takes a free one.
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 4 ? Integer.parseInt(args[4]) : 8888;
        HttpServer server = start(new File(args[0]), args[1], args[2], args[3], port);
        System.out.println("update server on port " + server.getAddress().getPort());
    }

    public static HttpServer start(final File apk, final String version, final String log,
                                   final String forced, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/service/webservice.asmx", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String appUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/" + apk.getName();
                String size = String.format("%.2fM", apk.length() / 1048576.0);
                String json = "{\"code\":\"0\",\"data\":{\"VERSION\":" + quote(version)
                        + ",\"VERSIONSIZE\":" + quote(size) + ",\"UPDATE_NR\":" + quote(log)
                        + ",\"UPDATE_IF\":" + quote(forced) + ",\"APPURL\":" + quote(appUrl) + "}}";
                send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/download/" + apk.getName(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
            }
        });
        server.start();
        return server;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
