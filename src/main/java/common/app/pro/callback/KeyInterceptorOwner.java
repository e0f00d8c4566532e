package common.app.pro.callback;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface KeyInterceptorOwner {
    public static class KeyInterceptor {
    }
}
