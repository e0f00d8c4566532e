package app.shared.pro.control.account.permission;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PermissionManager {
}
