// Part of the stand-in API server: an error answer, sent as the envelope {code, message, errors}.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ApiError extends RuntimeException {
    public final int status;
    public final int code;
    private final String[] fieldErrors;

    /** fieldErrors: pairs of field name and message. */
    public ApiError(int status, int code, String message, String... fieldErrors) {
        super(message);
        this.status = status;
        this.code = code;
        this.fieldErrors = fieldErrors;
    }

    static ApiError notFound(String what) {
        return new ApiError(404, 404, what + " not found");
    }

    static ApiError forbidden() {
        return new ApiError(403, 405, "Forbidden");
    }

    static ApiError invalid(String field, String message) {
        return new ApiError(400, 100, "Validation failed", field, message);
    }

    JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", getMessage());
        JsonArray errors = new JsonArray();
        for (int i = 0; i + 1 < fieldErrors.length; i += 2) {
            JsonObject e = new JsonObject();
            e.addProperty("fieldName", fieldErrors[i]);
            e.addProperty("message", fieldErrors[i + 1]);
            errors.add(e);
        }
        o.add("errors", errors);
        return o;
    }
}
