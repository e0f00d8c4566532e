package fca.cybersec.auth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A token that is missing or empty is not valid. */
public class TokenValidatorTest {

    @Test
    public void anEmptyOrMissingTokenIsNotValid() {
        TokenValidator validator = new TokenValidator();
        assertFalse(validator.isValid(""));
        assertFalse(validator.isValid(null));
        assertTrue(validator.isValid("<saml:Assertion/>"));
    }
}
