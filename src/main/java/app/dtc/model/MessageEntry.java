package app.dtc.model;

public class MessageEntry {
}
