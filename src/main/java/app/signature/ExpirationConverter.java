package app.signature;

import util.Clock;

/**
 * Turns a token lifetime from a token response (expires_in, seconds) into the expiration time the
 * session store keeps (Clock seconds).
 */
public class ExpirationConverter {
    public long toExpiration(long expiresInSeconds) {
        return Clock.now() + expiresInSeconds;
    }
}
