package app.core.main.home.diagnose.serial;

public interface ISerialCallable {
    void onValue(String selectedSerialNo);
}
