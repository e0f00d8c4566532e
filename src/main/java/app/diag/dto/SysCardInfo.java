package app.diag.dto;

public class SysCardInfo {
}
