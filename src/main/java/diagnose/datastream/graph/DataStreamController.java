package diagnose.datastream.graph;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DataStreamController {

    /** The display option the data stream pages chose last. */
    public int option;

    public void setOption(int option) {
        this.option = option;
    }
}
