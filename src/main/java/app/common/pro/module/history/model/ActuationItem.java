package app.common.pro.module.history.model;

public class ActuationItem {
}
