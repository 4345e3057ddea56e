// Stand-in for Play services' sign-in screen (started by GoogleSignInClient.getSignInIntent()):
// a dialog listing the Google accounts ("com.google") that the device's AccountManager holds.
// Picking one signs it in and ends with RESULT_OK; backing out, or having no such account,
// ends with RESULT_CANCELED. Declare it in the manifest under this full class name.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthUtil;

public class SignInStandInActivity extends Activity {

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        final Account[] accounts = AccountManager.get(this).getAccountsByType(GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Choose an account");
        if (accounts.length == 0) {
            builder.setMessage("There is no Google account on this device.")
                    .setPositiveButton(android.R.string.ok, null);
        } else {
            String[] names = new String[accounts.length];
            for (int i = 0; i < accounts.length; i++) {
                names[i] = accounts[i].name;
            }
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    GoogleSignIn.setSignedInAccount(SignInStandInActivity.this, accounts[which].name);
                    // No result Intent carries the account, unlike Play services' sign-in, whose
                    // data GoogleSignIn.getSignedInAccountFromIntent reads; callers read
                    // getLastSignedInAccount instead.
                    setResult(RESULT_OK);
                }
            });
        }
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog = builder.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
