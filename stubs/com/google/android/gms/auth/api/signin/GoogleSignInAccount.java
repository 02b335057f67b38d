/*
 * Stand-in for Google Sign-In, a sign-in service that no registry here
 * serves: every sign-in ends cancelled and yields no account.
 */
package com.google.android.gms.auth.api.signin;

public interface GoogleSignInAccount {
    String getId();

    String getIdToken();
}
