package app.upgrade.model;

public class SoftItem {
}
