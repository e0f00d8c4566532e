package fca.cybersec.auth;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for the client of the outside sign-in and certificate (SOAP) server. That server is
 * not part of this build, so the client is not rebuilt: every call fails with a clear error, and
 * no session, certificate or signature is ever made up.
 */
public class CyberSecurityClient {
    public static final String UNAVAILABLE = "The cybersecurity sign-in and certificate server is not available in this build";

    public Context context;

    public CyberSecurityClient(Context context) {
        this.context = context;
    }

    public boolean login(String mail, String password) throws IOException {
        throw new IOException(UNAVAILABLE);
    }

    public AuthenticatedCertificateRequest requestCertificate(String vin, Culture culture) throws IOException {
        throw new IOException(UNAVAILABLE);
    }

    public byte[] getAuthenticatedCertificate(AuthenticatedCertificateRequest request) throws IOException {
        throw new IOException(UNAVAILABLE);
    }

    public byte[] getAuthenticatedSignature(byte[] challenge) throws IOException {
        throw new IOException(UNAVAILABLE);
    }

    public void trackResponse(byte[] mac) throws IOException {
        throw new IOException(UNAVAILABLE);
    }

    /** Nothing was signed in, so there is nothing to end. */
    public void logout() {
    }
}
