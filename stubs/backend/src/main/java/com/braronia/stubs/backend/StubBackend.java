/*
 * Stand-in for the app's REST backend, for this machine only: an HTTP server on 127.0.0.1 that
 * serves the store locations, menu, checkout settings, customers, addresses and orders that the
 * app's RestService asks for, and a plain stand-in for the card-token billing service (/v1/tokens).
 * Its data starts from seed.json and its state lives in memory. This file holds the server and
 * the routing; Merchant, Accounts and Orders hold the data and the logic.
 */
package com.braronia.stubs.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubBackend {

    /** One answer: the HTTP status code and the JSON body. */
    record Answer(int code, JsonElement body) {
        static Answer ok(JsonElement body) {
            return new Answer(200, body);
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final String url;
    private final Merchant merchant;
    private final Accounts accounts;
    private final Orders orders;
    private final List<String> requests = new ArrayList<>();

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        JsonObject seed;
        try (InputStream in = StubBackend.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        merchant = new Merchant(seed, url);
        accounts = new Accounts(seed);
        orders = new Orders(seed, merchant, accounts);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts the stand-in on 127.0.0.1 and the given port; 0 takes a free port. */
    public static StubBackend start(int port) throws IOException {
        StubBackend backend = new StubBackend(port);
        backend.server.start();
        return backend;
    }

    /** The base address, e.g. http://127.0.0.1:8765/ (what goes into the braronia.backend setting). */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code sent to this phone (E.164), or null. */
    public synchronized String lastCodeSentTo(String phone) {
        return accounts.lastCode(phone);
    }

    /** The last mail sent to this address (the password reset), or null. */
    public synchronized String lastMailTo(String email) {
        return accounts.lastMail(email);
    }

    /** The orders recorded so far (the seed's past orders first), as copies. */
    public synchronized List<JsonObject> orders() {
        return orders.recorded();
    }

    /** Each request served so far, as "METHOD /path", oldest first, as a copy. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println(backend.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = answer(exchange);
        } catch (RuntimeException e) {
            answer = new Answer(400, Json.failed("Bad request: " + e.getMessage()));
        }
        byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson(answer.body()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.code(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized Answer answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        requests.add(method + " " + exchange.getRequestURI().getRawPath());
        List<String> path = new ArrayList<>();
        for (String part : exchange.getRequestURI().getRawPath().substring(1).split("/")) {
            path.add(URLDecoder.decode(part, StandardCharsets.UTF_8));
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        JsonObject body = new JsonObject();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if (raw.length > 0) {
            body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        if (path.size() == 5 && path.subList(0, 3).equals(Arrays.asList("v2", "mobile_app", "merchants"))
                && path.get(4).equals("locations") && method.equals("GET")) {
            return merchant.locations(path.get(3));
        }
        if (path.equals(Arrays.asList("v1", "tokens")) && method.equals("POST")) {
            return orders.tokenizeCard(exchange.getRequestHeaders().getFirst("apikey"), body);
        }
        if (path.size() >= 4 && path.get(1).equals("moo-clover") && merchant.hasLocation(path.get(0))) {
            Answer answer = site(path.get(0), path.get(2), path.subList(3, path.size()), method,
                    query.get("moo_customer_token"), body);
            if (answer != null) return answer;
        }
        return new Answer(404, Json.failed("Not found: " + method + " " + exchange.getRequestURI().getPath()));
    }

    /** The calls under a store location's api link + moo-clover/v1/ or moo-clover/v2/. */
    private Answer site(String slug, String version, List<String> rest, String method, String token, JsonObject body) {
        String route = version + " " + method + " " + String.join("/", rest);
        String last = rest.get(rest.size() - 1);
        switch (route) {
            case "v1 GET categories":
                return Answer.ok(merchant.categories());
            case "v1 GET mg_settings":
                return Answer.ok(merchant.mgSettings());
            case "v1 GET items/most_purchase":
                return Answer.ok(merchant.fullCategory("most_purchase", "Most purchased", orders.mostPurchased(slug)));
            case "v1 GET customers/favorites":
                return orders.favorites(token);
            case "v1 POST customers":
                return accounts.changeProfile(token, body);
            case "v1 POST customers/password":
                return accounts.changePassword(token, body);
            case "v2 GET checkout":
                return Answer.ok(merchant.checkoutSettings(slug));
            case "v2 POST checkout":
                return orders.place(slug, token, body);
            case "v2 POST checkout/check_coupon":
                return orders.checkCoupon(body);
            case "v2 POST checkout/verify_number":
                return accounts.sendCode(body);
            case "v2 POST customers/login":
                return accounts.login(body);
            case "v2 POST customers/signup":
                return accounts.signUp(body);
            case "v2 POST customers/resetpassword":
                return accounts.resetPassword(body);
            case "v2 GET customers/addresses":
                return accounts.addresses(token);
            case "v2 POST customers/addresses":
                return accounts.addAddress(token, body);
            case "v2 DELETE customers/addresses":
                return accounts.deleteAddress(token, body);
            default:
                break;
        }
        if (version.equals("v1") && method.equals("GET") && rest.size() == 3
                && rest.get(0).equals("categories") && rest.get(2).equals("items")) {
            return merchant.categoryItems(rest.get(1));
        }
        if (version.equals("v1") && method.equals("GET") && rest.size() == 2 && rest.get(0).equals("items")) {
            return merchant.item(last);
        }
        if (version.equals("v1") && method.equals("GET") && rest.size() == 2 && rest.get(0).equals("search")) {
            return Answer.ok(merchant.fullCategory("search", last, merchant.search(last)));
        }
        return null;
    }
}
