package app.zenlano;

public class ZenlaNoAdapter {
}
