package sky.offline.model;

public class HttpReturnType {
}
