// Stand-in for Minecraft's GsonHelper (the game is not available here): called members only.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {
    }

    public static JsonElement m_289747_(JsonObject json, String key) {
        if (!json.has(key) || json.get(key).isJsonNull()) {
            throw new JsonSyntaxException("Missing " + key);
        }
        return json.get(key);
    }

    public static JsonObject m_13930_(JsonObject json, String key) {
        JsonElement element = m_289747_(json, key);
        if (!element.isJsonObject()) {
            throw new JsonSyntaxException("Expected " + key + " to be a JsonObject");
        }
        return element.getAsJsonObject();
    }

    public static String m_13851_(JsonObject json, String key, String fallback) {
        // A present non-primitive value makes gson throw UnsupportedOperationException here; the
        // game throws JsonSyntaxException.
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }
}
