package app.diag.dto;

public class CardConsumeRecord {
}
