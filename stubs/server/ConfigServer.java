// Stand-in for the project's config server (not the real one), JDK only.
// GET /modelv1?pkg=<package>&vn=<versionCode> answers the ad configuration stored for that package
// in the data file (404 for a package without one); /yhxy.html and /yszc.html answer the user
// agreement and the privacy policy as plain pages.
// Run from the repository: java stubs/server/ConfigServer.java [port] [data file]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ConfigServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String data = args.length > 1 ? args[1] : "stubs/server/config.properties";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/modelv1", exchange -> {
            Properties configs = new Properties();
            try (FileReader reader = new FileReader(data, StandardCharsets.UTF_8)) {
                configs.load(reader);
            }
            String body = configs.getProperty(param(exchange, "pkg"));
            answer(exchange, body == null ? 404 : 200, "application/json", body == null ? "no configuration" : body);
        });
        server.createContext("/yhxy.html", exchange -> page(exchange, "用户协议", "使用本游戏即表示您同意遵守本协议的各项条款。"));
        server.createContext("/yszc.html", exchange -> page(exchange, "隐私政策", "本游戏仅在您同意后收集运行广告与统计所需的设备信息。"));
        server.start();
        System.out.println("config server on http://127.0.0.1:" + port);
    }

    static String param(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name) && kv.length == 2) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    static void page(HttpExchange exchange, String title, String text) throws IOException {
        if (!exchange.getRequestURI().getPath().equals(exchange.getHttpContext().getPath())) {
            answer(exchange, 404, "text/plain", "not found");
            return;
        }
        answer(exchange, 200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>");
    }

    static void answer(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
