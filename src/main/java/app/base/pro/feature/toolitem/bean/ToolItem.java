package app.base.pro.feature.toolitem.bean;

public class ToolItem {
}
