// Stand-in for Cloud Firestore's DocumentReference; only what this app calls.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }

    /** Replaces the whole document; the data must be a map. */
    public Task<Void> set(Object data) {
        if (!(data instanceof Map))
            return Tasks.forException(new IllegalArgumentException("Document data must be a map, not " + data));
        synchronized (DocumentStore.class) {
            DocumentStore.write(path, (Map<?, ?>) data);
        }
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (DocumentStore.class) {
            return Tasks.forResult(new DocumentSnapshot(getId(), DocumentStore.read(path)));
        }
    }

    /** Changes the given fields; fails when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (DocumentStore.class) {
            Map<String, Object> fields = DocumentStore.read(path);
            if (fields == null)
                return Tasks.forException(new IllegalStateException("No document to update: " + path));
            fields.putAll(data);
            DocumentStore.write(path, fields);
        }
        return Tasks.forResult(null);
    }
}
