package sdk.core.app.util.thread;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ThreadPool {
}
