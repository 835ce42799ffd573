// Stand-in for the game's pay server (https://pay.example), which can't be had here. It serves the
// two order calls that PayMgr makes on 127.0.0.1 and prints each request's form and its answer.
// Run it with: java stubs/paysys/PayServer.java PORT
package paysys;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class PayServer {

    private static final String APP_ID = "wx0standin0appid";
    private static final String PARTNER_ID = "1900000109";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/paysys/aliapi/pay", exchange -> {
            Map<String, String> order = order(exchange);
            answer(exchange, join(order) + "&sign=" + md5(join(order)));
        });
        server.createContext("/paysys/wxapi/pay", exchange -> {
            Map<String, String> req = new TreeMap<>();
            req.put("appid", APP_ID);
            req.put("partnerid", PARTNER_ID);
            req.put("prepayid", "wx" + md5(join(order(exchange))));
            req.put("package", "Sign=WXPay");
            req.put("noncestr", newId());
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("sign", md5(join(req)).toUpperCase());
            StringBuilder json = new StringBuilder();
            for (Map.Entry<String, String> e : req.entrySet()) {
                json.append(json.length() == 0 ? "{" : ",").append('"').append(e.getKey()).append("\":\"").append(e.getValue()).append('"');
            }
            answer(exchange, json.append('}').toString());
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("PayServer on http://127.0.0.1:" + args[0]);
    }

    // The posted form, sorted by key, with a new out_trade_no.
    private static Map<String, String> order(HttpExchange exchange) throws IOException {
        Map<String, String> order = new TreeMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                order.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        System.out.println(exchange.getRequestURI() + " form: " + order);
        order.put("out_trade_no", newId());
        return order;
    }

    private static String join(Map<String, String> fields) {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return joined.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        System.out.println(exchange.getRequestURI() + " answer: " + text);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

}
