/*
 * Part of the stand-in for the app's backend: the merchant's store locations, menu and checkout
 * settings, read from seed.json. The opening status is worked out from each location's hours and
 * the clock; the standard card form's RSA key is made at start.
 */
package com.braronia.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Merchant {

    /** Prepended to the card number before the app encrypts it with the standard form's key. */
    static final String CARD_PREFIX = "00000000";

    private final String merchantId;
    private final String url;
    private final Map<String, JsonObject> locations = new LinkedHashMap<>();
    private final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final JsonArray categories;
    private final JsonObject taxRates;
    private final JsonObject modifierGroups;
    private final JsonObject mgSettings;
    private final KeyPair cardKey;

    Merchant(JsonObject seed, String url) {
        this.url = url;
        merchantId = seed.get("merchant").getAsString();
        for (JsonElement location : seed.getAsJsonArray("locations")) {
            locations.put(location.getAsJsonObject().get("slug").getAsString(), location.getAsJsonObject());
        }
        for (JsonElement item : seed.getAsJsonArray("items")) {
            items.put(item.getAsJsonObject().get("uuid").getAsString(), item.getAsJsonObject());
        }
        categories = seed.getAsJsonArray("categories");
        taxRates = seed.getAsJsonObject("tax_rates");
        modifierGroups = seed.getAsJsonObject("modifier_groups");
        mgSettings = seed.getAsJsonObject("mg_settings");
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            cardKey = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    Iterable<String> slugs() {
        return locations.keySet();
    }

    boolean hasLocation(String slug) {
        return locations.containsKey(slug);
    }

    JsonObject settings(String slug) {
        return locations.get(slug).getAsJsonObject("settings");
    }

    PrivateKey cardKey() {
        return cardKey.getPrivate();
    }

    /** The stored item, or null. */
    JsonObject storedItem(String uuid) {
        return items.get(uuid);
    }

    /** The price in cents of a modifier on the menu, or null. */
    Long modifierPrice(String uuid) {
        for (String group : modifierGroups.keySet()) {
            for (JsonElement modifier : modifierGroups.getAsJsonObject(group).getAsJsonArray("modifiers")) {
                if (Json.str(modifier.getAsJsonObject(), "uuid").equals(uuid)) {
                    return Long.parseLong(Json.str(modifier.getAsJsonObject(), "price"));
                }
            }
        }
        return null;
    }

    StubBackend.Answer locations(String merchant) {
        if (!merchantId.equals(merchant)) {
            return new StubBackend.Answer(404, Json.failed("Unknown merchant " + merchant));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : locations.entrySet()) {
            JsonObject seed = entry.getValue();
            JsonObject location = new JsonObject();
            for (String key : new String[]{"uuid", "name", "description", "address", "phone", "lat", "lng"}) {
                location.add(key, seed.get(key));
            }
            location.addProperty("link", url + entry.getKey());
            location.addProperty("api_link", url + entry.getKey() + "/");
            location.addProperty("contact_email", Json.str(seed, "contact_email"));
            list.add(location);
        }
        JsonObject answer = Json.success();
        answer.add("locations", list);
        return StubBackend.Answer.ok(answer);
    }

    JsonArray categories() {
        JsonArray list = new JsonArray();
        for (JsonElement category : categories) {
            JsonObject copy = category.getAsJsonObject().deepCopy();
            copy.remove("items");
            list.add(copy);
        }
        return list;
    }

    JsonObject mgSettings() {
        JsonObject answer = new JsonObject();
        answer.add("settings", mgSettings);
        return answer;
    }

    StubBackend.Answer categoryItems(String uuid) {
        for (JsonElement category : categories) {
            if (Json.str(category.getAsJsonObject(), "uuid").equals(uuid)) {
                List<String> ids = new ArrayList<>();
                category.getAsJsonObject().getAsJsonArray("items").forEach(id -> ids.add(id.getAsString()));
                JsonObject answer = fullCategory(uuid, Json.str(category.getAsJsonObject(), "name"), ids);
                return StubBackend.Answer.ok(answer);
            }
        }
        return new StubBackend.Answer(404, Json.failed("No category " + uuid));
    }

    /** Uuids of the items whose name or description holds the word, ignoring case. */
    List<String> search(String word) {
        String needle = word.trim().toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (JsonObject item : items.values()) {
            String text = (Json.str(item, "name") + " " + Json.str(item, "description")).toLowerCase(Locale.ROOT);
            if (!needle.isEmpty() && text.contains(needle)) found.add(Json.str(item, "uuid"));
        }
        return found;
    }

    JsonObject fullCategory(String uuid, String name, List<String> itemIds) {
        JsonObject category = new JsonObject();
        category.addProperty("uuid", uuid);
        category.addProperty("name", name);
        JsonArray list = new JsonArray();
        for (String id : itemIds) {
            if (items.containsKey(id)) list.add(fullItem(items.get(id)));
        }
        category.add("items", list);
        return category;
    }

    StubBackend.Answer item(String uuid) {
        JsonObject item = items.get(uuid);
        if (item == null) return new StubBackend.Answer(404, Json.failed("No item " + uuid));
        return StubBackend.Answer.ok(fullItem(item));
    }

    /** The item with its tax rates and modifier groups written out in full. */
    private JsonObject fullItem(JsonObject stored) {
        JsonObject item = stored.deepCopy();
        JsonArray rates = new JsonArray();
        stored.getAsJsonArray("tax_rates").forEach(id -> rates.add(taxRates.get(id.getAsString())));
        JsonArray groups = new JsonArray();
        stored.getAsJsonArray("modifier_groups").forEach(id -> groups.add(modifierGroups.get(id.getAsString())));
        item.add("tax_rates", rates);
        item.add("modifier_groups", groups);
        item.addProperty("has_modifiers", groups.size() > 0);
        item.add("images", new JsonArray());
        return item;
    }

    String url() {
        return url;
    }

    /** The checkout settings of a location as the app reads them, with the opening status of now. */
    JsonObject checkoutSettings(String slug) {
        JsonObject location = locations.get(slug);
        JsonObject settings = settings(slug).deepCopy();
        settings.remove("accept_orders_when_closed");
        settings.addProperty("location_id", Json.str(location, "uuid"));
        if ("on".equals(Json.str(settings.getAsJsonObject("payment_methods"), "standard_form"))) {
            RSAPublicKey key = (RSAPublicKey) cardKey.getPublic();
            JsonObject standard = new JsonObject();
            standard.addProperty("id", slug + "-card-key");
            standard.addProperty("prefix", CARD_PREFIX);
            standard.addProperty("exponent", key.getPublicExponent().toString());
            standard.addProperty("modulus", key.getModulus().toString());
            settings.add("cloverStandardPaymentKey", standard);
        }
        settings.add("opening_status", openingStatus(slug));
        return settings;
    }

    /** Whether the location is open at this moment by its hours. */
    boolean isOpen(String slug) {
        ZonedDateTime now = now(slug);
        LocalTime[] hours = hours(slug, now);
        return hours != null && !now.toLocalTime().isBefore(hours[0]) && now.toLocalTime().isBefore(hours[1]);
    }

    private JsonObject openingStatus(String slug) {
        JsonObject settings = settings(slug);
        ZonedDateTime now = now(slug);
        LocalTime[] today = hours(slug, now);
        boolean open = isOpen(slug);
        boolean schedule = settings.get("schedule_orders").getAsBoolean();
        JsonObject status = new JsonObject();
        status.addProperty("status", open ? "open" : "close");
        status.addProperty("store_time", today == null ? "Closed today" : text(today[0]) + " - " + text(today[1]));
        status.addProperty("time_zone", now.getZone().getId());
        status.addProperty("current_time", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        status.add("accept_orders_when_closed", settings.get("accept_orders_when_closed"));
        status.addProperty("schedule_orders", schedule);
        if (!open) status.addProperty("message", nextOpening(slug, now));
        if (schedule) {
            status.add("pickup_time", slots(slug, now, 20));
            status.add("delivery_time", slots(slug, now, 45));
        }
        return status;
    }

    /** The location's local time: now, or the instant that the braronia.stub.now setting names. */
    private ZonedDateTime now(String slug) {
        ZoneId zone = ZoneId.of(Json.str(locations.get(slug), "time_zone"));
        String fixed = System.getProperty("braronia.stub.now");
        return fixed == null ? ZonedDateTime.now(zone) : Instant.parse(fixed).atZone(zone);
    }

    /** Opening and closing time on the day of the given moment, or null when closed that day. */
    private LocalTime[] hours(String slug, ZonedDateTime day) {
        JsonElement hours = locations.get(slug).getAsJsonObject("hours").get(day.getDayOfWeek().name());
        if (hours == null) return null;
        JsonArray pair = hours.getAsJsonArray();
        return new LocalTime[]{time(pair.get(0).getAsString()), time(pair.get(1).getAsString())};
    }

    private static LocalTime time(String text) {
        return text.equals("24:00") ? LocalTime.MAX : LocalTime.parse(text);
    }

    private static String text(LocalTime time) {
        return time.equals(LocalTime.MAX) ? "24:00" : time.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    private String nextOpening(String slug, ZonedDateTime now) {
        for (int days = 0; days < 8; days++) {
            ZonedDateTime day = now.plusDays(days);
            LocalTime[] hours = hours(slug, day);
            if (hours != null && (days > 0 || now.toLocalTime().isBefore(hours[0]))) {
                String when = days == 0 ? "today" : days == 1 ? "tomorrow"
                        : day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
                return "Closed now, we open " + when + " at " + text(hours[0]);
            }
        }
        return "Closed";
    }

    /** Half-hour slots within the hours of today and the next two days, from now + lead minutes on. */
    private JsonObject slots(String slug, ZonedDateTime now, int leadMinutes) {
        JsonObject byDay = new JsonObject();
        ZonedDateTime earliest = now.plusMinutes(leadMinutes);
        for (int days = 0; days < 3; days++) {
            ZonedDateTime day = now.plusDays(days);
            LocalTime[] hours = hours(slug, day);
            if (hours == null) continue;
            JsonArray times = new JsonArray();
            for (LocalTime t = hours[0]; t.isBefore(hours[1]); t = t.plusMinutes(30)) {
                if (day.with(t).isAfter(earliest)) times.add(text(t));
                if (t.plusMinutes(30).isBefore(t)) break; // past midnight
            }
            String label = days == 0 ? "Today" : days == 1 ? "Tomorrow"
                    : day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
            if (times.size() > 0) byDay.add(label, times);
        }
        return byDay;
    }
}
