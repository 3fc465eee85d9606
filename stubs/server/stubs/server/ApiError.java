package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * An error answered in the app's shape {"error":{"class","message","superclasses",…}}. The app's
 * ServerException.createInstance maps the class (then the superclasses) to its exception types.
 */
final class ApiError extends RuntimeException {

    final int status;
    final String errorClass;
    private final JsonObject extra = new JsonObject();

    ApiError(int status, String errorClass, String message) {
        super(message);
        this.status = status;
        this.errorClass = errorClass;
    }

    /** Adds a field of the error object, e.g. email_address for a registration form error. */
    ApiError with(String key, String value) {
        extra.addProperty(key, value);
        return this;
    }

    JsonObject body() {
        JsonObject e = Json.obj("class", errorClass, "message", getMessage());
        JsonArray sup = new JsonArray();
        for (String s : superclasses(errorClass)) sup.add(s);
        e.add("superclasses", sup);
        for (String k : extra.keySet()) e.add(k, extra.get(k));
        return Json.obj("error", e);
    }

    private static String[] superclasses(String cls) {
        switch (cls) {
            case "EXPIRED-ACCESS-TOKEN":
            case "INVALID-ACCESS-TOKEN":
            case "ACCESS-TOKEN-REQUIRED":
                return new String[]{"SESSION-ERROR", "PROTOCOL-ERROR", "ERROR"};
            case "lowbid":
            case "BID_SELF":
            case "RT-ERROR":
            case "REGISTRATION-NOT-FOUND":
            case "INVALID-ACCESS-TOKEN-ERROR":
                return new String[]{"RT-ERROR", "ERROR"};
            case "BID_LOW":
                return new String[]{"INPUT-ERROR", "PROTOCOL-ERROR", "ERROR"};
            default:
                return new String[]{"PROTOCOL-ERROR", "ERROR"};
        }
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "RESOURCE-NOT-FOUND", what + " was not found");
    }

    static ApiError input(String message) {
        return new ApiError(400, "INPUT-ERROR", message);
    }
}
