package app.ethernet;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DeviceManager {
    public interface GearDataListener {
        void onGearDataReceived(String data);
    }
}
