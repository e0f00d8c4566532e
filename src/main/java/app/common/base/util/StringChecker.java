package app.common.base.util;

public class StringChecker {
}
