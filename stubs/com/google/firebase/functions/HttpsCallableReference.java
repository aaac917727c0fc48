// Stand-in for Cloud Functions: one callable function (see FirebaseFunctions).
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /**
     * The task is already complete, unlike the real network call; data never changes the answer,
     * and an unserved name fails with a message-only exception.
     */
    public Task<HttpsCallableResult> call(Object data) {
        Object answer = FirebaseFunctions.serve(name, data);
        if (answer == null) {
            return Tasks.forException(new FirebaseFunctionsException("UNAVAILABLE: no server for " + name));
        }
        return Tasks.forResult(new HttpsCallableResult(answer));
    }
}
