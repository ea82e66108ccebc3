/*
 * Runs a loopback-only JDK HTTP server whose one handler, on any path and method, decodes a
 * URL-encoded body, answers 400 naming the first empty field in areaNumber, phoneNumber, appid
 * order, and otherwise prints a zero-padded six-digit code to stdout, echoing only the fields as
 * JSON.
 */
package sms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 替身：短信验证码服务器在此不可得。只听本机回环地址，用 JDK 自带的 HTTP 服务器。
 * 接收表单 POST（areaNumber、phoneNumber、appid）：缺字段答 400；否则给该号码生成新的随机数字验证码，
 * 把它打印出来（代替发出的短信），并答一个 JSON 对象。
 * 单独启动：java -cp target/classes sms.SmsCodeServer [端口，默认 8686]
 */
public class SmsCodeServer {

    private static final String[] FIELDS = {"areaNumber", "phoneNumber", "appid"};
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public SmsCodeServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** 实际监听的端口（端口 0 时由系统挑选） */
    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        for (String field : FIELDS) {
            if (form.getOrDefault(field, "").isEmpty()) {
                answer(exchange, 400, "{\"error\":" + quote("missing " + field) + "}");
                return;
            }
        }
        String code = String.format("%06d", random.nextInt(1000000));
        System.out.println("[短信] +" + form.get("areaNumber") + " " + form.get("phoneNumber") + " 验证码：" + code);
        answer(exchange, 200, "{\"result\":\"sent\",\"areaNumber\":" + quote(form.get("areaNumber"))
                + ",\"phoneNumber\":" + quote(form.get("phoneNumber")) + ",\"appid\":" + quote(form.get("appid")) + "}");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        SmsCodeServer server = new SmsCodeServer(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("短信验证码替身在 http://127.0.0.1:" + server.port() + "/phonecode");
    }
}
