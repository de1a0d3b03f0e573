/*
 * Takes the key from the factory's tag, decodes it from Base64 into signature bytes, and checks
 * those bytes against the UTF-8 package name with each issuer key in turn. The first key that
 * verifies stores the bytes through RequestFactory.setVerifiedKey and ends the loop. If no key
 * verifies, nothing is stored and no error is raised.
 */
package com.fenlanix.internal;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;

/**
 * Decodes the API key (Base64 text) and verifies it as a signature over the package name by one
 * of the issuer's public keys. This build carries no issuer key, so no key verifies.
 */
final class Base64Decoder {
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    private static final PublicKey[] ISSUER_KEYS = new PublicKey[0];

    private Base64Decoder() {
    }

    /**
     * Records the key in RequestFactory when it verifies. A missing key is left to
     * RequestFactory.checkKeyPresent; text that is not Base64 throws.
     */
    static void decode(Application app, RequestFactory factory, AppContext context)
            throws GeneralSecurityException, UnsupportedEncodingException {
        final String key = factory.getTag();
        if (TextUtils.isEmpty(key))
            return;

        // Malformed text makes Base64.decode throw an unchecked IllegalArgumentException, which
        // lies outside the declared exceptions.
        final byte[] signature = Base64.decode(key, Base64.DEFAULT);
        final byte[] packageName = app.getPackageName().getBytes("UTF-8");

        for (PublicKey issuerKey : ISSUER_KEYS) {
            // Each key gets its own verifier, which is initialised for that key and fed the same
            // package-name bytes.
            final Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(issuerKey);
            verifier.update(packageName);
            // verify returns false on a mismatch; a malformed signature can instead throw
            // SignatureException, which leaves the method as a GeneralSecurityException.
            if (verifier.verify(signature)) {
                RequestFactory.setVerifiedKey(signature);
                return;
            }
        }
    }
}
