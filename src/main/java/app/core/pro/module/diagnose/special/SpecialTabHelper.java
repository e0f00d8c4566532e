package app.core.pro.module.diagnose.special;

public class SpecialTabHelper {
}
