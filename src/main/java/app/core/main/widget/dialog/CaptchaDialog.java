package app.core.main.widget.dialog;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public abstract class CaptchaDialog {
}
