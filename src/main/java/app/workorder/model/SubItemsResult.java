package app.workorder.model;

public class SubItemsResult {
}
