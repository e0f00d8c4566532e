package app.service;

public class ServiceUtils {
}
