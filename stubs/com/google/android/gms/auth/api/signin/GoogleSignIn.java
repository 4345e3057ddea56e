// Stand-in for Play services' GoogleSignIn: signs in a Google account ("com.google") that the
// device's AccountManager holds. The signed-in account's name is kept in the app's
// SharedPreferences ("google_sign_in_stand_in") until GoogleSignInClient.signOut().
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignIn {

    private static final String PREFS_NAME = "google_sign_in_stand_in";
    private static final String KEY_ACCOUNT_NAME = "account_name";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** The signed-in account, or null when none is. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = prefs(context).getString(KEY_ACCOUNT_NAME, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    /**
     * True for a signed-in account (as getLastSignedInAccount gives it): signing in here grants
     * every scope the sign-in asked for.
     */
    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        // scopes is ignored here; Play services' hasPermissions checks each scope against those
        // the account was granted.
        return account != null;
    }

    static void setSignedInAccount(Context context, String accountName) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (accountName == null) {
            editor.remove(KEY_ACCOUNT_NAME);
        } else {
            editor.putString(KEY_ACCOUNT_NAME, accountName);
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
