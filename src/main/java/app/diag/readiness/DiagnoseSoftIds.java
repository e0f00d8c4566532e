package app.diag.readiness;

// Package ids of the soft packages the diagnose flow names.
public class DiagnoseSoftIds {
    /** The generic OBD soft package (see SoftwarePurchaseHelper.SOFT_TYPE_EOBD2). */
    public static final String EOBD = "EOBD2";
}
