package lib.core.ui.utils;

public class DensityUtils {
}
