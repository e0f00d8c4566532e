package app.core.common.storage;

public class PreferencesManager {
}
