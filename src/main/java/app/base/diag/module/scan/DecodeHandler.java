package app.base.diag.module.scan;

public class DecodeHandler {
}
