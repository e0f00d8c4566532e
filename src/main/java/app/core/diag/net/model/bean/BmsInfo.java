package app.core.diag.net.model.bean;

public class BmsInfo {
}
