package app.diag.dms.model;

// The DMS answer the flash dialog reads; its fields are those of InitialSoftAddressResponse.
public class InitialSoftDownloadResponse extends app.base.diag.data.model.InitialSoftAddressResponse {
}
