package app.core.pro.module.diagnose.tab;

public class TabController {
}
