/*
 * The service creates one Authenticator in onCreate and returns its binder from onBind, which is
 * how the account framework reaches it. getAccount gives the single local account other code uses.
 */
package com.mobile.indiapp.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Hosts the authenticator of the local sync account. The account has no password or server
 * login: every credential request is unsupported.
 */
public class AuthenticatorService extends Service {

    /**
     * Must match the account type the authenticator is registered for, or the account framework
     * will not route requests here.
     */
    public static final String ACCOUNT_TYPE = "com.obogeap.mogen.account";
    public static final String ACCOUNT_NAME = "Mogen Store";

    private Authenticator authenticator;

    /**
     * Returns a new Account on each call; Account equality compares name and type, so these
     * instances are equal.
     */
    public static Account getAccount() {
        return new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before onBind, so authenticator is set by the time the binder is asked
        // for.
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    /**
     * Static nested class, so it holds no reference to the service beyond the Context passed to
     * the superclass.
     */
    static class Authenticator extends AbstractAccountAuthenticator {

        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                                 String authTokenType, String[] requiredFeatures, Bundle options)
                throws NetworkErrorException {
            // Returns null and never uses response, so this path adds no account; getAccount
            // supplies the account instead.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
                                         Bundle options) throws NetworkErrorException {
            // Returns null without confirming anything, since the account has no credentials to
            // check.
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                                   String authTokenType, Bundle options) throws NetworkErrorException {
            // Every token, label, update, feature and property call throws
            // UnsupportedOperationException instead of returning a Bundle.
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                        String authTokenType, Bundle options) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
                                  String[] features) throws NetworkErrorException {
            throw new UnsupportedOperationException();
        }
    }
}
