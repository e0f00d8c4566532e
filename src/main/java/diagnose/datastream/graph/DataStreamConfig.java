package diagnose.datastream.graph;

import app.diag.model.DataStreamMapHolder;

/** What the data stream pages share: the controller that feeds them and the title map they show. */
public class DataStreamConfig {

    /** Maps a stream's title to the title to show; null while no map is given. */
    public static DataStreamMapHolder titleMapHolder;

    /** The controller the showing pages listen to, the one the replay pages share. */
    public static DataStreamManager getController() {
        return DataStreamManager.getInstance();
    }
}
