/*
 * Static logging facade: each level method forwards the message and its level to the one
 * process-wide ExiuLogger set through setLogger. Until a logger is set, or after it is set to
 * null, the calls do nothing.
 */
package net.draberex.components;

public abstract class ExiuLogger {
    private static ExiuLogger logger;

    public enum ExiuLoggerLevel {
        Error, Warning, Info, Debug
    }

    public static void setLogger(ExiuLogger logger) {
        ExiuLogger.logger = logger;
    }

    public static void info(String info) {
        if (logger != null)
            logger.print(info, ExiuLoggerLevel.Info);
    }

    public static void debug(String debug) {
        if (logger != null)
            logger.print(debug, ExiuLoggerLevel.Debug);
    }

    public static void warning(String warning) {
        if (logger != null)
            logger.print(warning, ExiuLoggerLevel.Warning);
    }

    public static void error(String error) {
        if (logger != null)
            logger.print(error, ExiuLoggerLevel.Error);
    }

    /**
     * The only method a concrete logger implements.
     */
    public abstract void print(String message, ExiuLoggerLevel loggerLevel);
}
