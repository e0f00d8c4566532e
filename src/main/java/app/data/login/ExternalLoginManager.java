package app.data.login;

public class ExternalLoginManager {
}
