package app.core.pro.ui.diagnose.listener;

import app.can.host.KeyHandler;

/** A diagnose fragment that takes the host's key events and exit (the KeyHandler of the diagnose screens). */
public interface DiagnoseFragmentListener extends KeyHandler {
}
