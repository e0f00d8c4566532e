package app.diag.dto;

public class DataStreamItem {
}
