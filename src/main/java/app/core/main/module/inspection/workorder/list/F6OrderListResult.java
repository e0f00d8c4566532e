package app.core.main.module.inspection.workorder.list;

public class F6OrderListResult {
}
