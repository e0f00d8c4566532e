package app.home.item.area;

public class AreaInfo {
}
