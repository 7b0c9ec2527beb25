package com.melvevia.starssky.altcoinfaucetrotator.model;

import android.content.Context;

import b.u.s;

import com.faucet.app.rotator.data.FaucetDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FaucetDatabase extends s {
    public abstract FaucetDao dao();


    public static volatile FaucetDatabase INSTANCE;

    // Executor for queries
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);
    //to instantiate database

    public static FaucetDatabase getInstance(final Context context) {
        // Double-checked locking: the volatile field lets the unlocked check see a finished
        // instance, and the second check under the lock stops two threads from each building one.
        if (INSTANCE == null) {
            synchronized (FaucetDatabase.class) {
                if (INSTANCE == null) {
                    // Only the application context is passed to the builder.
                    s.a_2 builder = a.a.a.a.c_2.a(
                            context.getApplicationContext(), FaucetDatabase.class, "faucet_database");
                    builder.k = false;
                    builder.l = true;
                    INSTANCE = (FaucetDatabase) builder.a();
                }
            }
        }
        return INSTANCE;
    }


}
