package app.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Debug log of network traffic. Each entry goes to every logger added; with none added nothing is
 * written.
 */
public class DebugLog {

    private static final List<AppLogger> loggers = new CopyOnWriteArrayList<>();

    public static void addLogger(AppLogger logger) {
        loggers.add(logger);
    }

    public static void logRequest(String request) {
        log("request", request);
    }

    public static void logResponse(String response) {
        log("response", response);
    }

    private static void log(String tag, String message) {
        for (AppLogger logger : loggers) {
            logger.log(tag, message);
        }
    }
}
