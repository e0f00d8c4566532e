package ext.diag.framework.network.async;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class AsyncTaskManager {
}
