package app.fca.autoauth;

// The AutoAuth server's login/AD answer: the same fields as ToolSession, under the name the
// manager's callback uses.
public class RemoteLoginResult extends ToolSession {
}
