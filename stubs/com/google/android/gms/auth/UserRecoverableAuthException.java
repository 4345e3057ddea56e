// Stand-in for Play services' UserRecoverableAuthException: a token failure the user can fix by
// starting getIntent() (google-api-client-android's GoogleAccountCredential catches it).
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
