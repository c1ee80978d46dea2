// Stand-in for Cloud Firestore's CollectionReference; only what this app calls.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionReference {
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(path + "/" + documentPath);
    }

    /** All documents of the collection, in id order. */
    public Task<QuerySnapshot> get() {
        synchronized (DocumentStore.class) {
            List<DocumentSnapshot> documents = new ArrayList<>();
            for (String id : DocumentStore.list(path)) {
                documents.add(new DocumentSnapshot(id, DocumentStore.read(path + "/" + id)));
            }
            return Tasks.forResult(new QuerySnapshot(documents));
        }
    }

    /** Adds a document with a new id; the data must be a map. */
    public Task<DocumentReference> add(Object data) {
        // Real Firestore's add also takes a plain object and maps its properties to fields; this
        // stub fails the task for anything but a Map.
        if (!(data instanceof Map))
            return Tasks.forException(new IllegalArgumentException("Document data must be a map, not " + data));
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        DocumentReference document = document(id.toString());
        synchronized (DocumentStore.class) {
            DocumentStore.write(document.path, (Map<?, ?>) data);
        }
        return Tasks.forResult(document);
    }
}
