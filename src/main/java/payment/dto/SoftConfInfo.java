package payment.dto;

public class SoftConfInfo {
}
