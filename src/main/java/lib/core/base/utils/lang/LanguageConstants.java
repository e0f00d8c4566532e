package lib.core.base.utils.lang;

public class LanguageConstants {
}
