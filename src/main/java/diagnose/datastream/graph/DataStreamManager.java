package diagnose.datastream.graph;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The data stream controller the replay pages share, with the pages that take its frames. */
public class DataStreamManager extends DataStreamController {

    private static DataStreamManager instance;

    public final List<DataStreamListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized DataStreamManager getInstance() {
        if (instance == null) {
            instance = new DataStreamManager();
        }
        return instance;
    }

    public void register(DataStreamListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(DataStreamListener listener) {
        listeners.remove(listener);
    }

    public void addListener(DataStreamListener listener) {
        register(listener);
    }

    public void removeListener(DataStreamListener listener) {
        unregister(listener);
    }
}
