package quatavo.kyzh.com.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON 解析
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Top-level values as strings: a nested object or array is kept as its JSON text, a JSON null
     * as null. Text that is not a JSON object gives an empty map.
     */
    public static Map<String, String> parseJsonObject(String json) {
        Map<String, String> map = new HashMap<String, String>();
        JsonObject object;
        try {
            object = JsonParser.parseString(json).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException | NullPointerException e) {
            return map;
        }
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                map.put(entry.getKey(), null);
            } else if (value.isJsonPrimitive()) {
                map.put(entry.getKey(), value.getAsString());
            } else {
                map.put(entry.getKey(), value.toString());
            }
        }
        return map;
    }

    public static <T> T getListFromJson(String json, Type type) {
        return getObjFromJson(json, type);
    }

    public static <T> T getObjFromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
