// Stand-in for Play services' GoogleSignInAccount: the signed-in Google account, known by its
// AccountManager name (its e-mail address).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
