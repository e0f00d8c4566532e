package lib.core.app.module.json.bean;

public class CommerCarMenu {
}
