package vehicle.ota.action;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SecretKeyAction {
    public android.content.Context context;

    public SecretKeyAction(android.content.Context context) {
        this.context = context;
    }
}
