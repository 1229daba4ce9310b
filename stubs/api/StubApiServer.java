/*
 * Stand-in for the Front Pages JSON API server (https://api.paperfeed.example), which can't be
 * reached here. It serves the app's two endpoints over HTTPS on 127.0.0.1:
 *   /json_papers  the papers file as it is: {"papers": [...]}
 *   /json_status  a status computed from that file and the clock: dayNumber (today's day of the
 *                 month), availableIds (every paperId in the file), topIds (the first three),
 *                 currentDate (today), refreshedDate and updatedDate (the file's last change).
 * Run: java StubApiServer.java <port> <server.p12 made by keys.sh> <papers.json>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubApiServer {

    private static final char[] PASSWORD = "stubpass".toCharArray();
    private static final Pattern PAPER_ID = Pattern.compile("\"paperId\"\\s*:\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Path papers = Paths.get(args[2]);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/json_papers", exchange -> send(exchange, Files.readString(papers)));
        server.createContext("/json_status", exchange -> send(exchange, status(papers)));
        server.start();
        System.out.println("Stand-in API server on https://localhost:" + port);
    }

    static String status(Path papers) throws IOException {
        List<String> ids = new ArrayList<>();
        Matcher m = PAPER_ID.matcher(Files.readString(papers));
        while (m.find()) {
            ids.add('"' + m.group(1) + '"');
        }
        SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        stamp.setTimeZone(TimeZone.getTimeZone("UTC"));
        String refreshed = stamp.format(new Date(Files.getLastModifiedTime(papers).toMillis()));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String day = new SimpleDateFormat("d").format(new Date());
        return "{\"dayNumber\": " + day
                + ", \"availableIds\": " + ids
                + ", \"topIds\": " + ids.subList(0, Math.min(3, ids.size()))
                + ", \"currentDate\": \"" + today + "\""
                + ", \"refreshedDate\": \"" + refreshed + "\""
                + ", \"updatedDate\": \"" + refreshed + "\"}";
    }

    static void send(HttpExchange exchange, String body) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
