/*
 * Stand-in for the radio's web services, which can't be reached from here: the sync service that
 * lists the stations and links, the contact service that takes the form, and the news feed.
 * JDK only. Start it from the project's root with
 *
 *     java stubs/Server.java PORT [DATA_FOLDER]
 *
 * DATA_FOLDER (stubs/data by default) holds emissoras.json (the stations), links.json (the social
 * and news addresses), rss.xml (the feed, served at the path of links.json's urlNoticias) and
 * token.txt (the access token the contact service accepts); the contact service appends each
 * message it takes to outbox.txt there. The data is read again on every request.
 *
 * The app's addresses stay as they are (http://radio.example/...): the app reaches this server as
 * its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests are routed by path.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {

    private static final String[] CAMPOS_CONTATO = {"remetente", "mensagem", "nome", "telefone", "cidade",
            "codigo_emissora", "access_token", "plataforma"};

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sync/Request.php", exchange -> responde(exchange, 200, "application/json", sincronizacao(data)));
        server.createContext("/contato/EnviaEmail.php", exchange -> responde(exchange, 200, "application/json",
                contato(data, exchange.getRequestURI().getRawQuery())));
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals(caminhoNoticias(data))) {
                responde(exchange, 200, "application/rss+xml; charset=utf-8", Files.readString(data.resolve("rss.xml")));
            } else {
                responde(exchange, 404, "text/plain", "not found");
            }
        });
        server.start();
        System.out.println("Stand-in for the radio's services on 127.0.0.1:" + port + ", data in " + data);
    }

    /** {"emissoras":[...],"links":{...}} from the data folder. */
    private static String sincronizacao(Path data) throws IOException {
        return "{\"emissoras\":" + Files.readString(data.resolve("emissoras.json")).trim()
                + ",\"links\":" + Files.readString(data.resolve("links.json")).trim() + "}";
    }

    /** Path part of links.json's urlNoticias, where the feed is served. */
    private static String caminhoNoticias(Path data) throws IOException {
        Matcher m = Pattern.compile("\"urlNoticias\"\\s*:\\s*\"([^\"]*)\"").matcher(Files.readString(data.resolve("links.json")));
        return m.find() ? URI.create(m.group(1)).getPath() : null;
    }

    /**
     * Takes the message when every field is there and the token matches token.txt: appends it to
     * outbox.txt and answers erro false. Anything else is refused with erro true.
     */
    private static synchronized String contato(Path data, String query) throws IOException {
        Map<String, String> campos = new LinkedHashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                String[] kv = par.split("=", 2);
                campos.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String token = Files.readString(data.resolve("token.txt")).trim();
        StringBuilder mensagem = new StringBuilder();
        for (String campo : CAMPOS_CONTATO) {
            String valor = campos.get(campo);
            if (valor == null || valor.isEmpty()) {
                return "{\"erro\":true}";
            }
            if (!campo.equals("access_token")) {
                mensagem.append(campo).append(": ").append(valor).append('\n');
            }
        }
        if (!token.equals(campos.get("access_token"))) {
            return "{\"erro\":true}";
        }
        Files.writeString(data.resolve("outbox.txt"), mensagem.append("---\n"), StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return "{\"erro\":false}";
    }

    private static void responde(HttpExchange exchange, int status, String tipo, String corpo) throws IOException {
        byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", tipo);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
