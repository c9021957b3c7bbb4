/*
 * Part of the stand-in for the app's backend: coupons, placed orders (checked against the
 * location's settings and menu, then recorded), most-purchased items and favourites worked out
 * from the recorded orders, and the plain stand-in for the card-token billing service, whose
 * tokens the checkout then accepts once each.
 */
package com.braronia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import javax.crypto.Cipher;

final class Orders {

    private final Merchant merchant;
    private final Accounts accounts;
    private final JsonArray coupons;
    /** Each record: id, createdTime (ms), location (slug), customer (uuid or absent), items (one uuid per unit), order (the posted body). */
    private final List<JsonObject> records = new ArrayList<>();
    private final Set<String> cardTokens = new HashSet<>();
    /** Tokens of this test card, whose bank has the holder confirm the payment on a payment page. */
    private final Set<String> confirmTokens = new HashSet<>();
    static final String CONFIRM_CARD = "4000000000003220";
    private int lastOrder = 1000;

    Orders(JsonObject seed, Merchant merchant, Accounts accounts) {
        this.merchant = merchant;
        this.accounts = accounts;
        coupons = seed.getAsJsonArray("coupons");
        for (JsonElement element : seed.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject().deepCopy();
            JsonArray items = (JsonArray) order.remove("items");
            String customer = order.has("customer") ? order.remove("customer").getAsString() : null;
            record(order.remove("location").getAsString(), customer, items, order);
        }
    }

    List<JsonObject> recorded() {
        List<JsonObject> copies = new ArrayList<>();
        records.forEach(record -> copies.add(record.deepCopy()));
        return copies;
    }

    private JsonObject record(String slug, String customer, JsonArray items, JsonObject order) {
        JsonObject record = new JsonObject();
        record.addProperty("id", "ORD" + (++lastOrder));
        record.addProperty("createdTime", System.currentTimeMillis());
        record.addProperty("location", slug);
        if (customer != null) record.addProperty("customer", customer);
        record.add("items", items);
        record.add("order", order);
        records.add(record);
        return record;
    }

    /** The items most often ordered at this location, most first. */
    List<String> mostPurchased(String slug) {
        return ranked(record -> Json.str(record, "location").equals(slug), 4);
    }

    StubBackend.Answer favorites(String token) {
        JsonObject customer = accounts.byToken(token);
        if (customer == null) return Accounts.unknownToken();
        List<String> ids = ranked(record -> Json.str(record, "customer").equals(Json.str(customer, "uuid")), 6);
        return StubBackend.Answer.ok(merchant.fullCategory("favorites", "Favorites", ids));
    }

    private List<String> ranked(Predicate<JsonObject> filter, int limit) {
        Map<String, Integer> counts = new HashMap<>();
        for (JsonObject record : records) {
            if (!filter.test(record)) continue;
            record.getAsJsonArray("items").forEach(id -> counts.merge(id.getAsString(), 1, Integer::sum));
        }
        List<String> ids = new ArrayList<>(counts.keySet());
        ids.sort((a, b) -> counts.get(b).equals(counts.get(a)) ? a.compareTo(b) : counts.get(b) - counts.get(a));
        return ids.subList(0, Math.min(limit, ids.size()));
    }

    StubBackend.Answer checkCoupon(JsonObject body) {
        JsonObject coupon = coupon(Json.str(body, "code"));
        if (coupon == null) return StubBackend.Answer.ok(Json.failed("Unknown coupon"));
        String problem = couponProblem(coupon, -1);
        if (problem != null) return StubBackend.Answer.ok(Json.failed(problem));
        JsonObject sent = coupon.deepCopy();
        sent.remove("starts");
        sent.remove("expires");
        JsonObject answer = Json.success();
        answer.add("coupon", sent);
        return StubBackend.Answer.ok(answer);
    }

    private JsonObject coupon(String code) {
        for (JsonElement coupon : coupons) {
            if (Json.str(coupon.getAsJsonObject(), "code").equalsIgnoreCase(code)) return coupon.getAsJsonObject();
        }
        return null;
    }

    /** Why the coupon can't be used today (and, when subtotal >= 0, on that subtotal in cents), or null. */
    private static String couponProblem(JsonObject coupon, long subtotal) {
        LocalDate today = LocalDate.now();
        if (today.isBefore(LocalDate.parse(Json.str(coupon, "starts")))) return "This coupon is not valid yet";
        if (today.isAfter(LocalDate.parse(Json.str(coupon, "expires")))) return "This coupon has expired";
        BigDecimal minimum = new BigDecimal(Json.str(coupon, "minAmount"));
        if (subtotal >= 0 && BigDecimal.valueOf(subtotal).compareTo(minimum.movePointRight(2)) < 0) {
            return "This coupon needs an order of at least $" + minimum;
        }
        return null;
    }

    /** The card-token service: checks the apikey and the card, and answers a token made from them. */
    StubBackend.Answer tokenizeCard(String apiKey, JsonObject body) {
        boolean known = false;
        for (String slug : merchant.slugs()) {
            JsonObject settings = merchant.settings(slug);
            known |= Json.str(settings, "cloverPakmsPaymentKey").equals(apiKey)
                    && "on".equals(Json.str(settings.getAsJsonObject("payment_methods"), "clover_form"));
        }
        if (!known) return new StubBackend.Answer(401, cardError("Invalid apikey"));
        JsonObject card = body.getAsJsonObject("card");
        String number = Json.str(card, "number").replace(" ", "");
        String month = Json.str(card, "exp_month");
        if (!number.matches("[0-9]{12,19}") || !luhn(number)) return new StubBackend.Answer(400, cardError("Invalid card number"));
        if (!month.matches("[0-9]{1,2}") || Integer.parseInt(month) < 1 || Integer.parseInt(month) > 12
                || !Json.str(card, "exp_year").matches("[0-9]{2,4}")) {
            return new StubBackend.Answer(400, cardError("Invalid expiry date"));
        }
        if (!Json.str(card, "cvv").matches("[0-9]{3,4}")) return new StubBackend.Answer(400, cardError("Invalid cvv"));
        String token;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((apiKey + "|" + number + "|" + month + "|"
                    + Json.str(card, "exp_year") + "|" + cardTokens.size()).getBytes(StandardCharsets.UTF_8));
            token = "clv_" + number.substring(number.length() - 4) + "_" + Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(hash).substring(0, 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        cardTokens.add(token);
        if (number.equals(CONFIRM_CARD)) confirmTokens.add(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", token);
        return StubBackend.Answer.ok(answer);
    }

    private static JsonObject cardError(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        answer.addProperty("message", message);
        return answer;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** Checks a posted order against the location's settings and menu, then records it. */
    StubBackend.Answer place(String slug, String token, JsonObject order) {
        String problem = problem(slug, token, order);
        if (problem != null) return StubBackend.Answer.ok(Json.failed(problem));
        JsonArray items = new JsonArray();
        for (JsonElement line : order.getAsJsonObject("cart").getAsJsonArray("items")) {
            String id = Json.str(line.getAsJsonObject().getAsJsonObject("item"), "id");
            items.add(id);
            JsonObject stored = merchant.storedItem(id);
            if (Json.str(stored, "stockCount").matches("[0-9]+")) {
                long left = Long.parseLong(Json.str(stored, "stockCount")) - 1;
                stored.addProperty("stockCount", left > 0 ? Long.toString(left) : "out_of_stock");
            }
        }
        JsonObject customer = accounts.byToken(token);
        JsonObject record = record(slug, customer == null ? null : Json.str(customer, "uuid"), items, order.deepCopy());
        JsonObject answer = Json.success();
        answer.add("id", record.get("id"));
        answer.add("createdTime", record.get("createdTime"));
        answer.addProperty("total", order.has("amount") ? order.get("amount").getAsLong() : 0);
        if (confirmTokens.remove(Json.str(order, "token"))) {
            answer.addProperty("status", "redirect");
            answer.addProperty("payment_link", merchant.url() + "pay/" + record.get("id").getAsString());
        }
        return StubBackend.Answer.ok(answer);
    }

    private String problem(String slug, String token, JsonObject order) {
        JsonObject settings = merchant.settings(slug);
        if (token != null && !token.isEmpty() && accounts.byToken(token) == null) return "Unknown customer token";
        if (!settings.get("store_is_open").getAsBoolean()) return Json.str(settings, "closing_msg");
        if (!merchant.isOpen(slug) && !settings.get("accept_orders_when_closed").getAsBoolean()) {
            return "The store is closed";
        }
        JsonObject type = null;
        for (JsonElement candidate : settings.getAsJsonArray("order_types")) {
            if (Json.str(candidate.getAsJsonObject(), "uuid").equals(Json.str(order, "order_type"))) {
                type = candidate.getAsJsonObject();
            }
        }
        if (type == null || !type.get("available").getAsBoolean()) return "This order type is not available";
        boolean delivery = type.get("is_delivery").getAsBoolean();

        JsonArray lines = order.has("cart") ? order.getAsJsonObject("cart").getAsJsonArray("items") : null;
        if (lines == null || lines.size() == 0) return "The cart is empty";
        long subtotal = 0;
        Map<String, Integer> units = new HashMap<>();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject item = merchant.storedItem(Json.str(line.getAsJsonObject("item"), "id"));
            if (item == null) return "An item of the cart is no longer on the menu";
            String stock = Json.str(item, "stockCount");
            int wanted = units.merge(Json.str(item, "uuid"), 1, Integer::sum);
            if (stock.equals("out_of_stock") || stock.matches("[0-9]+") && wanted > Long.parseLong(stock)) {
                return Json.str(item, "name") + " is out of stock";
            }
            subtotal += Long.parseLong(Json.str(item, "price"));
            if (line.has("modifications")) {
                for (JsonElement modification : line.getAsJsonArray("modifications")) {
                    Long price = merchant.modifierPrice(
                            Json.str(modification.getAsJsonObject().getAsJsonObject("modifier"), "id"));
                    if (price == null) return "A choice of the cart is no longer on the menu";
                    subtotal += price;
                }
            }
        }
        BigDecimal min = type.get("minAmount").getAsBigDecimal().movePointRight(2);
        BigDecimal max = type.get("maxAmount").getAsBigDecimal().movePointRight(2);
        if (BigDecimal.valueOf(subtotal).compareTo(min) < 0) {
            return Json.str(type, "name") + " orders start at $" + type.get("minAmount").getAsBigDecimal();
        }
        if (max.signum() > 0 && BigDecimal.valueOf(subtotal).compareTo(max) > 0) {
            return Json.str(type, "name") + " orders go up to $" + type.get("maxAmount").getAsBigDecimal();
        }

        JsonObject customer = order.getAsJsonObject("customer");
        if (Json.str(customer, "name").isEmpty()) return "The customer's name is required";
        if (delivery && Json.str(customer, "full_address").isEmpty()
                && Json.str(customer == null ? null : customer.getAsJsonObject("address"), "address").isEmpty()) {
            return "A delivery address is required";
        }

        JsonObject methods = settings.getAsJsonObject("payment_methods");
        switch (Json.str(order, "payment_method")) {
            case "cash":
                if (!"on".equals(Json.str(methods, delivery ? "cash_delivery" : "cash_pickup"))) {
                    return "Cash is not accepted for this order type";
                }
                break;
            case "clover":
                if (!"on".equals(Json.str(methods, "clover_form")) || !cardTokens.remove(Json.str(order, "token"))) {
                    return "The card was not accepted";
                }
                break;
            case "creditcard":
                if (!"on".equals(Json.str(methods, "standard_form")) || !cardReadable(order.getAsJsonObject("card"))) {
                    return "The card was not accepted";
                }
                break;
            default:
                return "Unknown payment method";
        }

        if (order.has("coupon") && order.get("coupon").isJsonObject()) {
            JsonObject coupon = coupon(Json.str(order.getAsJsonObject("coupon"), "code"));
            if (coupon == null) return "Unknown coupon";
            String problem = couponProblem(coupon, subtotal);
            if (problem != null) return problem;
        }
        return null;
    }

    /** Decrypts the standard form's card number and checks it against the clear last four digits. */
    private boolean cardReadable(JsonObject card) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, merchant.cardKey());
            String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(Json.str(card, "cardEncrypted"))),
                    StandardCharsets.UTF_8);
            return plain.startsWith(Merchant.CARD_PREFIX) && plain.endsWith(Json.str(card, "last4"))
                    && luhn(plain.substring(Merchant.CARD_PREFIX.length()));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
