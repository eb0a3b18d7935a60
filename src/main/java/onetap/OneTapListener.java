package onetap;

/**
 * Events of a one-tap login (OneTapLoginHelper) besides completion and login errors,
 * which arrive through LoginFlowListener.
 */
public interface OneTapListener {

    /** The shared session was accepted, but the login must run again with prompt "none". */
    void onReloginRequested();

    /** The one-tap request was refused; the response body or error type is given. */
    void onFailure(String errorResponse);
}
