/*
 * Part of the stand-in for the app's backend: small JSON helpers shared by its classes.
 */
package com.braronia.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Json {

    private Json() {
    }

    /** The string under key, or "" when it is missing or null. */
    static String str(JsonObject obj, String key) {
        JsonElement value = obj == null ? null : obj.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    static JsonObject status(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        if (message != null) answer.addProperty("message", message);
        return answer;
    }

    static JsonObject success() {
        return status("success", null);
    }

    static JsonObject failed(String message) {
        return status("failed", message);
    }
}
