package sky.offline.model;

public class PatternUtil {
}
