package app.upgrade.model;

public class BaseResult {
}
