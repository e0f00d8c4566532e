package diag.report.adapter2;

public class CarIconAdapter {
}
