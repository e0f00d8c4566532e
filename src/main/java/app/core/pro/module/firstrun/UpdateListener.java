package app.core.pro.module.firstrun;

public class UpdateListener {
}
