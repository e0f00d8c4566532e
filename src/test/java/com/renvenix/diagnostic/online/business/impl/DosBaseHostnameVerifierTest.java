package com.renvenix.diagnostic.online.business.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.Certificate;
import java.util.Date;

import javax.net.ssl.SSLSession;

import app.diagnostic.online.util.AppContextHolder;
import app.diagnostic.online.util.DiagnosticOnlineSettings;

/** The online diagnosis's TLS requests check that the server's certificate names the host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DosBaseHostnameVerifierTest {

    @Test
    public void aHostOnTheTrustListStillNeedsACertificateForItsName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Context oldContext = AppContextHolder.globalContext;
        SharedPreferences oldPrefs = DiagnosticOnlineSettings.prefs;
        AppContextHolder.globalContext = context;
        DiagnosticOnlineSettings.prefs = context.getSharedPreferences("DiagnosticOnline", Context.MODE_PRIVATE);
        try {
            DiagnosticOnlineSettings.prefs.edit().putString("dosBaseHostnameVerifierTrustHosts", "dos.example").commit();
            assertFalse(DosBaseHostnameVerifier.INSTANCE.verify("dos.example", sessionWith(certificateFor("other.example"))));
            assertTrue(DosBaseHostnameVerifier.INSTANCE.verify("dos.example", sessionWith(certificateFor("dos.example"))));
        } finally {
            AppContextHolder.globalContext = oldContext;
            DiagnosticOnlineSettings.prefs = oldPrefs;
        }
    }

    private static Certificate certificateFor(String host) throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X500Name name = new X500Name("CN=" + host);
        Date now = new Date();
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                now, new Date(now.getTime() + 86400000L), name, keys.getPublic())
                .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.dNSName, host)))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }

    private static SSLSession sessionWith(final Certificate certificate) {
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> "getPeerCertificates".equals(method.getName()) ? new Certificate[]{certificate} : null);
    }
}
