// Stand-in for Cloud Firestore's WriteBatch; only what this app calls.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final List<DocumentReference> documents = new ArrayList<>();
    private final List<Object> data = new ArrayList<>();

    WriteBatch() {
    }

    public WriteBatch set(DocumentReference document, Object data) {
        documents.add(document);
        this.data.add(data);
        return this;
    }

    /** Writes every document, or none when one of the data is not a map. */
    public Task<Void> commit() {
        for (Object item : data) {
            if (!(item instanceof Map))
                return Tasks.forException(new IllegalArgumentException("Document data must be a map, not " + item));
        }
        synchronized (DocumentStore.class) {
            for (int i = 0; i < documents.size(); i++) DocumentStore.write(documents.get(i).path, (Map<?, ?>) data.get(i));
        }
        return Tasks.forResult(null);
    }
}
