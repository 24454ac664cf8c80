// Stand-in for the service API server (not compiled into the app): serves the version check on 127.0.0.1.
// Run as a single source file: java stubs/MembersApiServer.java PORT VERSION_NAME VERSION_NUMBER [USE_NY]
// and point the app at it with -Dmembers.baseUrl=http://127.0.0.1:PORT/
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class MembersApiServer {
    static final String VERSION_CHECK = "/app/fdk/rpms/mobileversion/mobileVersionChekAug.do";

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String items = "{\"apvr_version_name\":\"" + args[1] + "\",\"apvr_version_number\":" + Integer.parseInt(args[2])
                + ",\"apvr_use_ny\":" + (args.length > 3 ? Integer.parseInt(args[3]) : 1) + "}";

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equals(exchange.getRequestMethod()) || !VERSION_CHECK.equals(path)) {
                send(exchange, 404, "{}");
                return;
            }
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean hasData = false;
            for (String pair : form.split("&")) {
                hasData |= "data".equals(URLDecoder.decode(pair.split("=", 2)[0], StandardCharsets.UTF_8));
            }
            send(exchange, 200, hasData
                    ? "{\"result\":{\"resultcode\":\"1\"},\"desc\":{\"items\":" + items + "}}"
                    : "{\"result\":{\"resultcode\":\"0\"},\"desc\":{}}");
        });
        server.start();
        System.out.println("MembersApiServer on http://127.0.0.1:" + port + "/ serving " + items);
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
