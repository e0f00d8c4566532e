package app.core.pro.logic.golo.action;

public class UpdateListener {
}
