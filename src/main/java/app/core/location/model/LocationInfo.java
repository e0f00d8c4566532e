package app.core.location.model;

public class LocationInfo {
}
