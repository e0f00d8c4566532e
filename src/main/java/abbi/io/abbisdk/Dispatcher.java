package abbi.io.abbisdk;

/** The session's campaign decisions under the name the presenters use: the one CounterManager. */
public class Dispatcher extends CounterManager {

    public static CounterManager getInstance() {
        return CounterManager.getInstance();
    }
}
