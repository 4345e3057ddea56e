// Stand-in for Play services' GoogleAuthUtil, as google-api-client-android's
// GoogleAccountCredential calls it: OAuth tokens for a Google account that the device's
// AccountManager holds. The token comes from AccountManager; when it has none for that scope
// (no authenticator for "com.google" on the device), a token derived from the account and scope
// is returned. The Drive stand-in server accepts any bearer token.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;

public final class GoogleAuthUtil {

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private GoogleAuthUtil() {
    }

    /**
     * A token for scope (e.g. "oauth2:https://www.googleapis.com/auth/drive.appdata") for the
     * named Google account. Blocks; call it off the main thread.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("No account selected");
        }
        AccountManager accountManager = AccountManager.get(context);
        Account account = null;
        for (Account candidate : accountManager.getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (candidate.name.equals(accountName)) {
                account = candidate;
            }
        }
        if (account == null) {
            throw new GoogleAuthException("BadUsername: no Google account " + accountName + " on this device");
        }

        String token;
        try {
            token = accountManager.blockingGetAuthToken(account, scope, true);
        } catch (OperationCanceledException e) {
            throw new GoogleAuthException("Token request cancelled");
        } catch (AuthenticatorException e) {
            token = null;
        }
        // Null means AccountManager posted a credentials notification, or the authenticator
        // failed; either way a made-up token follows, where Play services' getToken throws
        // UserRecoverableAuthException when user consent is needed.
        if (token == null) {
            token = "standin." + Base64.encodeToString((account.name + " " + scope).getBytes(Charset.forName("UTF-8")),
                    Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        }
        return token;
    }

    /** Forgets a token so the next getToken asks AccountManager again. */
    public static void invalidateToken(Context context, String token) {
        AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
    }
}
