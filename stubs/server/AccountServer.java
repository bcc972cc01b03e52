package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's account and licence server (a web script that can't be had here), on
 * 127.0.0.1 and a free port, at the path /exec. It answers the JSON that the app posts:
 * "register" keeps the account in memory under its phone, or refuses a phone that is kept already;
 * "login" answers the kept account when phone and password match; "verify" is a licence check and
 * always refuses.
 */
public class AccountServer {
    private final HttpServer server;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final List<JSONObject> received = new ArrayList<>();

    public AccountServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/exec", this::answer);
    }

    /** Starts it and gives the address to set as LoginActivity.apiUrl and CoursePage.scriptUrl. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/exec";
    }

    public void stop() {
        server.stop(0);
    }

    /** What was posted so far, in order. */
    public synchronized List<JSONObject> received() {
        return new ArrayList<>(received);
    }

    private synchronized void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            received.add(request);
            JSONObject account = accounts.get(request.optString("phone"));
            switch (request.optString("mode")) {
                case "register":
                    if (account == null) {
                        request.put("id", String.valueOf(accounts.size() + 1));
                        accounts.put(request.optString("phone"), request);
                    }
                    answer.put("success", account == null);
                    break;
                case "login":
                    boolean match = account != null && account.optString("password").equals(request.optString("password"));
                    answer.put("success", match);
                    if (match) {
                        answer.put("id", account.getString("id"));
                        answer.put("name", account.optString("name"));
                        answer.put("email", account.optString("email"));
                        answer.put("key", account.optString("key"));
                    }
                    break;
                default:
                    answer.put("success", false);
            }
        } catch (JSONException e) {
            status = 400;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
