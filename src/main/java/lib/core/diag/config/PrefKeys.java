package lib.core.diag.config;

/** Keys of the settings store used by the report screens. */
public class PrefKeys {

    /** Set while a print gateway is set up and linked. */
    public static final String PRINTER_CONNECTED = "is_printer_connected";
}
