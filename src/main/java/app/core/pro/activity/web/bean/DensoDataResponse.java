package app.core.pro.activity.web.bean;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DensoDataResponse {
}
