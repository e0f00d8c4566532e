package abbi.io.abbisdk;

public class ActionResult {
}
