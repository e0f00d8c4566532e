package app.common.model;

public class FormItem {
}
