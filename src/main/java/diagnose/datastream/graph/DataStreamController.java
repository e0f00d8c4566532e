package diagnose.datastream.graph;

public class DataStreamController {

    /** The display option the data stream pages chose last. */
    public int option;

    public void setOption(int option) {
        this.option = option;
    }

    /** The stream the pages are at, and the range of streams the page in view shows. */
    public int position;
    public int rangeStart;
    public int rangeEnd;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRange(int start, int end) {
        this.rangeStart = start;
        this.rangeEnd = end;
    }
}
