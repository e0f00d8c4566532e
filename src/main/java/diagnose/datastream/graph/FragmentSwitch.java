package diagnose.datastream.graph;

public class FragmentSwitch {
    /** Shows, hides, switches and removes one fragment in a container. */
    public interface FragmentCallback {
        void show(FragmentSwitchType type, android.app.FragmentTransaction transaction);

        void setFragmentCallback(FragmentAware callback);

        void switchTo(FragmentSwitchType type, android.app.FragmentTransaction transaction);

        void hide(FragmentSwitchType type, android.app.FragmentTransaction transaction);

        void remove(android.app.FragmentTransaction transaction);
    }

    public static class FragmentSwitchType {
    }
}
