package app.tools.consultation;

public class ConsultationPage {
}
