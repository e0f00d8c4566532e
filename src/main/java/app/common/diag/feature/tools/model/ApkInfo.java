package app.common.diag.feature.tools.model;

public class ApkInfo {
}
