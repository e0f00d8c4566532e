package abbi.io.abbisdk;

public class ContentItem {
}
