package app.garmetra.scan;

public class PatternUtil {
}
