// Stand-in for Play services' GoogleAuthException: getting an OAuth token failed.
// (google-api-client-android's GoogleAccountCredential catches it and wraps it in an IOException.)
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
