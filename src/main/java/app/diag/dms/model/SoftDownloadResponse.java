package app.diag.dms.model;

// The DMS answer the flash dialog reads; its fields are those of SoftDownloadAddressResponse.
public class SoftDownloadResponse extends app.base.diag.data.model.SoftDownloadAddressResponse {
}
