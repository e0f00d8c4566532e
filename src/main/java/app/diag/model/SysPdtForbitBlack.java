package app.diag.model;

public class SysPdtForbitBlack {
}
