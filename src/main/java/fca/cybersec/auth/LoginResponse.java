package fca.cybersec.auth;

public class LoginResponse {
}
