package app.bluetooth.proxy;

import app.physics.matcher.CommandSender;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class BluetoothSocketConnection implements CommandSender {
}
