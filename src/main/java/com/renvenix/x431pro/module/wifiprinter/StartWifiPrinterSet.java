package com.renvenix.x431pro.module.wifiprinter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class StartWifiPrinterSet {
}
