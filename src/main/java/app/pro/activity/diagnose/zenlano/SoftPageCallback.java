package app.pro.activity.diagnose.zenlano;

public interface SoftPageCallback {
}
