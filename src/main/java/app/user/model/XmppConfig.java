package app.user.model;

public class XmppConfig {
}
