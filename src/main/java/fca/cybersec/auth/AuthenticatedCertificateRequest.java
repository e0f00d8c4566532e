package fca.cybersec.auth;

/**
 * A certificate request for one VIN: the frames the server asks for, whose payloads the caller
 * fills with the ECU's answers before the certificate is requested.
 */
public class AuthenticatedCertificateRequest {
    /** The requested frames, in the order the server numbered them. */
    public Frame[] attributes;
}
