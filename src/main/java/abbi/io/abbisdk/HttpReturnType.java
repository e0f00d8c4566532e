package abbi.io.abbisdk;

public class HttpReturnType {
    public interface ResultListener {
    }
}
