/*
 * Reads and writes the user's payment flag, full-access flag and API token in the private "user"
 * SharedPreferences. Every instance opens that same file, so a payment set on the paywall is read
 * by any later instance.
 */
package com.pelravo.disciple;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The user's payment, access and API token, kept in SharedPreferences.
 */
public class UserStore {
    private static final String PAYMENT_KEY = "payment";
    private static final String FULL_ACCESS_KEY = "full_access";
    private static final String TOKEN_KEY = "token";

    private SharedPreferences mPreferences;

    public UserStore(Context context) {
        mPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public boolean getPayment() {
        return mPreferences.getBoolean(PAYMENT_KEY, false);
    }

    public void setPayment(boolean payment) {
        mPreferences.edit().putBoolean(PAYMENT_KEY, payment).apply();
    }

    /**
     * Defaults to false whenever the "full_access" key has never been written.
     */
    public boolean getUserHasFullAccess() {
        return mPreferences.getBoolean(FULL_ACCESS_KEY, false);
    }

    /**
     * The token is made once for this install and kept.
     */
    public String getToken() {
        String token = mPreferences.getString(TOKEN_KEY, null);
        // A missing token means first use: a random UUID is made and saved, so every later call
        // returns that same value.
        if (token == null) {
            token = UUID.randomUUID().toString();
            mPreferences.edit().putString(TOKEN_KEY, token).apply();
        }
        return token;
    }
}
