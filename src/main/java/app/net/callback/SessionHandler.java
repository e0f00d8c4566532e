/*
 * Contract for objects given a MINA IoSession and asked for an integer status.
 */
package app.net.callback;

import org.apache.mina.core.session.IoSession;

public interface SessionHandler {
    void setSession(IoSession session);
    int getStatus();
}
