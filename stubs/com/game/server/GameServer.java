/*
 * Stand-in for the game's server (not available here): its token check and its log upload, an HTTP
 * server from the JDK on 127.0.0.1, started in-process by the example and the tests.
 * POST /checkToken {"userId","token","time","sessid"}: a user id and a token -> code 15, any empty ->
 * code 14; both answers carry data.args.userId. POST /log (a form): kept in logs. Any other path
 * answers code 404 without data.
 */
package com.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {

    /**
     * The log uploads received, each a form's fields.
     */
    public final List<Map<String, String>> logs = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /**
     * Starts on 127.0.0.1 at port, or at a free port for 0.
     */
    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/checkToken":
                    answer = checkToken(new JSONObject(body));
                    break;
                case "/log":
                    logs.add(form(body));
                    answer = "{\"code\":0,\"message\":\"ok\"}";
                    break;
                default:
                    answer = "{\"code\":404,\"message\":\"no such service\"}";
            }
        } catch (JSONException e) {
            answer = "{\"code\":400,\"message\":\"bad request\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String checkToken(JSONObject request) throws JSONException {
        String userId = request.optString("userId");
        boolean valid = !userId.isEmpty() && !request.optString("token").isEmpty();
        return new JSONObject()
                .put("code", valid ? 15 : 14)
                .put("message", valid ? "登录成功" : "token 校验失败")
                .put("data", new JSONObject().put("args", new JSONObject().put("userId", userId)))
                .toString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }
}
