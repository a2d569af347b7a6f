/*
 * A stateless singleton whose three methods each hand their arguments straight to LogFileManager's
 * instance: server errors go to writeLog, large events to logLargeEvent, and request errors, which
 * carry only a url and a message, to logDebug.
 */
package unnamed;

import org.json.JSONObject;

/** Request logging of the API layer, written by {@link LogFileManager}. */
public final class RequestLogger {

    private static final RequestLogger INSTANCE = new RequestLogger();

    private RequestLogger() {
    }

    public static RequestLogger getInstance() {
        return INSTANCE;
    }

    public void logServerError(String url, String requestBody, JSONObject response) {
        LogFileManager.getInstance().writeLog(url, requestBody, response);
    }

    public void logLargeEvent(String url, String requestBody, JSONObject response) {
        LogFileManager.getInstance().logLargeEvent(url, requestBody, response);
    }

    public void logRequestError(String url, String message) {
        LogFileManager.getInstance().logDebug(url, message);
    }
}
