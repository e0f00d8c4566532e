package abbi.io.abbisdk;

public class CurrentObjectCell extends ObjectCell {
}
