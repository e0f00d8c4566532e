package app.core.util.json;

public class JsonParser {
}
