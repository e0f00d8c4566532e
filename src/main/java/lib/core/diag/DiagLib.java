package lib.core.diag;

import app.report.socket.AppSession;

/**
 * The diagnose library's session: the same settings as AppSession (libPath, the folder of the
 * library the next diagnosis loads), under the name the HD pro icon page uses.
 */
public class DiagLib extends AppSession {
}
