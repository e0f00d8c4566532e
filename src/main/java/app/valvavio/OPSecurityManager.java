package app.valvavio;

/**
 * The instalment-stage checks (OnlineChecker, CheckTask) name ValvaVioManager under this name:
 * the same class, with its StatusCallback and log.
 */
public class OPSecurityManager extends ValvaVioManager {
}
