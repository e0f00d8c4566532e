package core.lib.pro.feature.smartlink;

import app.server.ui.SocketConnectPrompt;

/** The SmartLink connection prompt (SocketConnectPrompt) shown while the link is made. */
public class SmartLinkPrompt {

    public static void dismissPrompt() {
        SocketConnectPrompt.dismissPrompt();
    }
}
