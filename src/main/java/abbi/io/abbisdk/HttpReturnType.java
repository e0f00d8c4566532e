package abbi.io.abbisdk;

public class HttpReturnType {
    public interface ResultListener {
        void onResult(String result, String error);
    }
}
