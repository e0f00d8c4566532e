package app.base.pro.config;

public class LoginHelper {
}
