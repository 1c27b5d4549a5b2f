package zentedor.logging;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Main Logger that must be utilized by each logger in
 * the framework as root. This allow in a simple way to turn on
 * or off registry to all levels
 */
public abstract class LogFactory {

    static Logger mainLogger;
    static Level defLev = Level.WARNING;

    static {
        mainLogger = Logger.getLogger("zentedor");
        ConsoleHandler ch = new ConsoleHandler();
        ch.setLevel(Level.ALL);
        mainLogger.addHandler(ch);
        // Only this logger has a handler. Child loggers pass their records up to it, so each
        // record is printed once on the console.
        mainLogger.setUseParentHandlers(false);
        mainLogger.setLevel(defLev);
    }

    public static Logger getMainLogger() {
        return mainLogger;
    }

    public static Logger getLogger(String nome) {
        Logger log = Logger.getLogger(mainLogger.getName() + "." + nome);
        log.setUseParentHandlers(true);
        // Every logger starts at WARNING, so finer records are dropped. The handler accepts ALL,
        // so logger levels alone do the filtering.
        log.setLevel(defLev);
        return log;
    }
}
