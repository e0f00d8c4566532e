package app.core.pro.data;

public class DiagnoseData {
}
