package app.core.pro.activity.ecology.workorder.checkinput;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ResultOption {
}
