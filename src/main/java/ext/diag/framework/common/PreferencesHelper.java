package ext.diag.framework.common;

public class PreferencesHelper {
}
