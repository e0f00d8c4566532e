package app.diag.dms.model;

public class ResponseData {
}
