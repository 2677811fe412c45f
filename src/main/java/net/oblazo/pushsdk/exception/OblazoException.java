/*
 * Checked exception carrying a message and optionally a cause; the cause-taking constructor is
 * package-private.
 */
package net.oblazo.pushsdk.exception;

public class OblazoException extends Exception {

    public OblazoException(String detailMessage) {
        super(detailMessage);
    }

    OblazoException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
