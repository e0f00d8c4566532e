package app.autodiag;

public class LoginManager {
}
