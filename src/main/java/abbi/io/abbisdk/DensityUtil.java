package abbi.io.abbisdk;

public class DensityUtil extends ViewUtils {
}
