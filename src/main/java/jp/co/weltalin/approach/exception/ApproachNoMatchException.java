package jp.co.weltalin.approach.exception;

/**
 * No deeplink map entry matches the link that was to be opened.
 */
public class ApproachNoMatchException extends ApproachException {
    public ApproachNoMatchException() {
        super("No deeplink map matches the link.");
    }
}
