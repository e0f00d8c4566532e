package abbi.io.abbisdk;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
/** The session's campaign decisions under the name the presenters use: the one CounterManager. */
public class Dispatcher extends CounterManager {

    public static CounterManager getInstance() {
        return CounterManager.getInstance();
    }
}
