package app.diagnose.data.record;

/**
 * The data stream recording in progress, if any: getInstance is null while none runs.
 */
public class DataStreamRecorder {
    private static DataStreamRecorder instance;
    private boolean recording;

    public static DataStreamRecorder getInstance() {
        return instance;
    }

    public boolean isRecording() {
        return recording;
    }
}
