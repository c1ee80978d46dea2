// Stand-in for Cloud Firestore's DocumentSnapshot; only what this app calls.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /** A fresh copy of the fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return data == null ? null : new HashMap<>(data);
    }

    public Long getLong(String field) {
        Object value = data == null ? null : data.get(field);
        return value == null ? null : ((Number) value).longValue();
    }

    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }
}
