package app.prefs;

public class SharedPrefs {
}
