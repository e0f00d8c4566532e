package app.core.main.module.login;

public class PartnerLoginManager {
}
