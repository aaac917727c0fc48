// Stand-in for Cloud Functions with the game's server part on this machine: the store's product
// sync ("getProducts": nothing newer than the bundled products) and purchase sync
// ("updateTransactions": nothing bought elsewhere). Any other function is not served and fails as
// unreachable.
package com.google.firebase.functions;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }

    /** The function's answer (JSON text, as the callers read it), or null when it is not served. */
    static Object serve(String name, Object data) {
        switch (name) {
            case "getProducts":
                return "{\"isSuccess\":true,\"errorMessage\":\"\",\"productList\":[]}";
            case "updateTransactions":
                return "{\"isSuccess\":true,\"errorMessage\":null,\"transactionList\":[]}";
            default:
                return null;
        }
    }
}
