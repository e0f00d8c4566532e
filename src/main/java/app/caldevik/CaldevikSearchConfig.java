package app.caldevik;

public class CaldevikSearchConfig {
}
