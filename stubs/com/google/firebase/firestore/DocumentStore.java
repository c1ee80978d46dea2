// Stand-in storage for Cloud Firestore: one JSON file per document in a folder on this machine.
package com.google.firebase.firestore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The folder is named by the system property {@code firestore.dir} (default:
 * {@code java.io.tmpdir/firestore}). Document {@code a/b} is the file {@code a/b.json}; its
 * subcollection {@code a/b/c} is the folder {@code a/b/c}. Whole numbers read back as Long, as
 * Firestore gives them. Callers hold the class lock.
 */
final class DocumentStore {
    static final String DIR_PROPERTY = "firestore.dir";

    private DocumentStore() {
    }

    static File root() {
        return new File(System.getProperty(DIR_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "firestore").getPath()));
    }

    static File documentFile(String path) {
        return new File(root(), path + ".json");
    }

    /** The document's fields, or null when it does not exist. */
    static Map<String, Object> read(String path) {
        File file = documentFile(path);
        if (!file.exists()) return null;
        try {
            return toMap(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    static void write(String path, Map<?, ?> data) {
        File file = documentFile(path);
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), toJson(data).toString(2).getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /** Ids of the documents in a collection, in id order. */
    static List<String> list(String collectionPath) {
        List<String> ids = new ArrayList<>();
        File[] files = new File(root(), collectionPath).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (file.isFile() && name.endsWith(".json")) ids.add(name.substring(0, name.length() - 5));
            }
        }
        ids.sort(null);
        return ids;
    }

    private static JSONObject toJson(Map<?, ?> map) throws JSONException {
        JSONObject json = new JSONObject();
        // Firestore refuses maps whose keys are not strings, but this stub turns any key into its
        // string form.
        for (Map.Entry<?, ?> e : map.entrySet()) json.put(String.valueOf(e.getKey()), toJsonValue(e.getValue()));
        return json;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) return JSONObject.NULL;
        if (value instanceof Map) return toJson((Map<?, ?>) value);
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) array.put(toJsonValue(item));
            return array;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float) return ((Number) value).doubleValue();
        // org.json writes a Double with no fraction, such as 2.0, as the integer 2, so it reads
        // back as a Long where Firestore keeps a Double. A NaN or infinite double makes the write
        // fail here, although Firestore stores them.
        if (value instanceof Long || value instanceof Double || value instanceof String || value instanceof Boolean) return value;
        // Firestore also stores timestamps, dates, geopoints, byte blobs and document references,
        // but this stub throws for each of them.
        throw new IllegalArgumentException("Unsupported field value: " + value.getClass().getName());
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, fromJsonValue(json.get(key)));
        }
        return map;
    }

    private static Object fromJsonValue(Object value) throws JSONException {
        if (value == JSONObject.NULL) return null;
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJsonValue(array.get(i)));
            return list;
        }
        if (value instanceof Integer) return ((Integer) value).longValue();
        return value;
    }
}
