package app.car.model;

public class MultiReportListResponse {
}
