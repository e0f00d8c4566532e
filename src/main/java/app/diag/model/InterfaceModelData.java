package app.diag.model;

public class InterfaceModelData {
}
