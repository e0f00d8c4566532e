package app.platform.diag.module.user.model;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class RegisterResponse {
}
