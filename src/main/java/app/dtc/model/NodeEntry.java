package app.dtc.model;

public class NodeEntry {
}
