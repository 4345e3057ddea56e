// Stand-in for Play services' Scope: one OAuth scope (its URI) that sign-in is asked to grant.
package com.google.android.gms.common.api;

public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
