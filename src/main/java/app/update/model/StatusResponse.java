package app.update.model;

public class StatusResponse {
}
