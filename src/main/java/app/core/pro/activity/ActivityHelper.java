package app.core.pro.activity;

public class ActivityHelper {
}
