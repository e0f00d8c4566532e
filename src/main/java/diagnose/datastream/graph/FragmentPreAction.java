package diagnose.datastream.graph;

public class FragmentPreAction {
}
