// Stand-in for Play services' GoogleSignInClient: the sign-in Intent (SignInStandInActivity,
// which lets the user pick one of the device's Google accounts) and sign-out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /** Starts SignInStandInActivity; it ends with RESULT_OK once an account is signed in. */
    public Intent getSignInIntent() {
        return new Intent(activity, SignInStandInActivity.class);
    }

    /** Forgets the signed-in account. */
    public void signOut() {
        // Returns void here; Play services' signOut returns a Task<Void>.
        GoogleSignIn.setSignedInAccount(activity, null);
    }
}
