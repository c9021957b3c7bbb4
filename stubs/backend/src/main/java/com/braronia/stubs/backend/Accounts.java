/*
 * Part of the stand-in for the app's backend: customers, their tokens and addresses, the phone
 * verification codes it "sends" and the password-reset mails it "sends" (both only kept, for the
 * tests to read). The seed's customers come first; the rest lives in memory.
 */
package com.braronia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Accounts {

    private static final int MIN_PASSWORD = 6;

    private final SecureRandom random = new SecureRandom();
    /** Customers by uuid; each holds uuid, name, email, phone, password, token and the verified flags. */
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> mails = new HashMap<>();
    private int lastId;

    Accounts(JsonObject seed) {
        for (JsonElement element : seed.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject().deepCopy();
            JsonArray seedAddresses = (JsonArray) customer.remove("addresses");
            customer.addProperty("token", newToken());
            customers.put(Json.str(customer, "uuid"), customer);
            for (JsonElement address : seedAddresses) {
                store(Json.str(customer, "uuid"), address.getAsJsonObject().deepCopy());
            }
        }
    }

    String lastCode(String phone) {
        return codes.get(phone);
    }

    String lastMail(String email) {
        return mails.get(email.toLowerCase(Locale.ROOT));
    }

    /** The customer that owns the token, or null. */
    JsonObject byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (JsonObject customer : customers.values()) {
            if (Json.str(customer, "token").equals(token)) return customer;
        }
        return null;
    }

    private JsonObject byEmail(String email) {
        for (JsonObject customer : customers.values()) {
            if (Json.str(customer, "email").equalsIgnoreCase(email)) return customer;
        }
        return null;
    }

    StubBackend.Answer login(JsonObject body) {
        JsonObject customer = byEmail(Json.str(body, "email"));
        if (customer == null || !Json.str(customer, "password").equals(body.has("password")
                ? body.get("password").getAsString() : "")) {
            return StubBackend.Answer.ok(Json.failed("Wrong e-mail or password"));
        }
        return StubBackend.Answer.ok(loggedIn(customer));
    }

    StubBackend.Answer signUp(JsonObject body) {
        String email = Json.str(body, "email");
        String password = body.has("password") ? body.get("password").getAsString() : "";
        if (Json.str(body, "full_name").isEmpty() || !email.contains("@")) {
            return StubBackend.Answer.ok(Json.failed("Name and a valid e-mail are required"));
        }
        if (password.length() < MIN_PASSWORD) {
            return StubBackend.Answer.ok(Json.failed("The password needs at least " + MIN_PASSWORD + " characters"));
        }
        if (byEmail(email) != null) {
            return StubBackend.Answer.ok(Json.failed("An account with this e-mail already exists"));
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("uuid", "cust-" + (customers.size() + 1));
        customer.addProperty("name", Json.str(body, "full_name"));
        customer.addProperty("email", email);
        customer.addProperty("phone", Json.str(body, "phone"));
        customer.addProperty("password", password);
        customer.addProperty("isEmailVerified", false);
        customer.addProperty("isPhoneVerified", false);
        customer.addProperty("token", newToken());
        customers.put(Json.str(customer, "uuid"), customer);
        return StubBackend.Answer.ok(loggedIn(customer));
    }

    /** Gives the customer a new temporary password and "mails" it. */
    StubBackend.Answer resetPassword(JsonObject body) {
        JsonObject customer = byEmail(Json.str(body, "email"));
        if (customer == null) {
            return StubBackend.Answer.ok(Json.failed("No account with this e-mail"));
        }
        String password = newToken().substring(0, 10);
        customer.addProperty("password", password);
        mails.put(Json.str(customer, "email").toLowerCase(Locale.ROOT),
                "Your temporary password is " + password);
        return StubBackend.Answer.ok(Json.status("success", "We sent a new password to your e-mail"));
    }

    StubBackend.Answer changePassword(String token, JsonObject body) {
        JsonObject customer = byToken(token);
        if (customer == null) return unknownToken();
        String current = body.has("current_password") ? body.get("current_password").getAsString() : "";
        String next = body.has("new_password") ? body.get("new_password").getAsString() : "";
        if (!Json.str(customer, "password").equals(current)) {
            return StubBackend.Answer.ok(Json.failed("Wrong password"));
        }
        if (next.length() < MIN_PASSWORD) {
            return StubBackend.Answer.ok(Json.failed("The password needs at least " + MIN_PASSWORD + " characters"));
        }
        customer.addProperty("password", next);
        return StubBackend.Answer.ok(Json.success());
    }

    StubBackend.Answer changeProfile(String token, JsonObject body) {
        JsonObject customer = byToken(token);
        if (customer == null) return unknownToken();
        String email = Json.str(body, "email");
        if (Json.str(body, "name").isEmpty() || !email.contains("@")) {
            return StubBackend.Answer.ok(Json.failed("Name and a valid e-mail are required"));
        }
        JsonObject owner = byEmail(email);
        if (owner != null && owner != customer) {
            return StubBackend.Answer.ok(Json.failed("An account with this e-mail already exists"));
        }
        if (!Json.str(customer, "phone").equals(Json.str(body, "phone"))) {
            customer.addProperty("isPhoneVerified", false);
        }
        customer.addProperty("name", Json.str(body, "name"));
        customer.addProperty("email", email);
        customer.addProperty("phone", Json.str(body, "phone"));
        return StubBackend.Answer.ok(Json.success());
    }

    /** Makes a four-digit code for the phone, keeps it as the SMS "sent", and returns it. */
    StubBackend.Answer sendCode(JsonObject body) {
        String phone = Json.str(body, "phone");
        JsonObject result;
        JsonObject answer;
        if (!phone.matches("\\+[1-9][0-9]{7,14}")) {
            result = Json.failed("Invalid phone number");
            answer = Json.failed("Invalid phone number");
        } else {
            String code = String.format("%04d", random.nextInt(10_000));
            codes.put(phone, code);
            result = Json.status("success", "SMS sent");
            answer = Json.success();
            answer.addProperty("code", code);
        }
        answer.add("result", result);
        return StubBackend.Answer.ok(answer);
    }

    StubBackend.Answer addresses(String token) {
        JsonObject customer = byToken(token);
        if (customer == null) return unknownToken();
        JsonArray list = new JsonArray();
        addresses.getOrDefault(Json.str(customer, "uuid"), List.of()).forEach(list::add);
        JsonObject answer = Json.success();
        answer.add("addresses", list);
        return StubBackend.Answer.ok(answer);
    }

    StubBackend.Answer addAddress(String token, JsonObject body) {
        JsonObject customer = byToken(token);
        if (customer == null) return unknownToken();
        if (Json.str(body, "address").isEmpty()) {
            return StubBackend.Answer.ok(Json.failed("The street address is required"));
        }
        JsonObject address = store(Json.str(customer, "uuid"), body.deepCopy());
        JsonObject answer = Json.success();
        answer.addProperty("id", Json.str(address, "id"));
        return StubBackend.Answer.ok(answer);
    }

    StubBackend.Answer deleteAddress(String token, JsonObject body) {
        JsonObject customer = byToken(token);
        if (customer == null) return unknownToken();
        String id = Json.str(body, "address_id");
        boolean removed = addresses.getOrDefault(Json.str(customer, "uuid"), new ArrayList<>())
                .removeIf(address -> Json.str(address, "id").equals(id));
        return StubBackend.Answer.ok(removed ? Json.success() : Json.failed("No address " + id));
    }

    private JsonObject store(String customerUuid, JsonObject address) {
        address.addProperty("id", "addr-" + (++lastId));
        address.addProperty("customer_id", customerUuid);
        addresses.computeIfAbsent(customerUuid, key -> new ArrayList<>()).add(address);
        return address;
    }

    /** The login and sign-up answer: the customer's token and the customer without the secrets. */
    private JsonObject loggedIn(JsonObject customer) {
        JsonObject user = customer.deepCopy();
        user.remove("password");
        user.remove("token");
        JsonObject answer = Json.success();
        answer.addProperty("token", Json.str(customer, "token"));
        answer.add("user", user);
        return answer;
    }

    static StubBackend.Answer unknownToken() {
        return StubBackend.Answer.ok(Json.failed("Unknown customer token"));
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        return token.toString();
    }
}
