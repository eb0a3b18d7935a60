package jp.co.weltalin.approach.exception;

/**
 * The store page for the target app could not be opened.
 */
public class ApproachStoreOpenException extends ApproachException {
    public ApproachStoreOpenException() {
        super("The store could not be opened.");
    }
}
