package abbi.io.abbisdk;

public class ContextRegistry {
}
