package app.core.pro.feature.extra.model;

public class ExtraModel {
}
