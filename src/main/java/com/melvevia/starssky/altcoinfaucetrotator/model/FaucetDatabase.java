/*
 * Provides the app's single Room database object, its DAO and a shared four-thread executor for
 * queries. The first call to getInstance builds the database and every later call returns the same
 * object.
 */
package com.melvevia.starssky.altcoinfaucetrotator.model;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.faucet.rotator.core.data.FaucetDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Declares no tables itself; the concrete subclass in FaucetDatabase_Impl supplies the open
 * helper, table tracking and the DAO.
 */
public abstract class FaucetDatabase extends RoomDatabase {
    public abstract FaucetDao dao();


    /**
     * Volatile so that a thread reading it outside the lock sees a fully built database once
     * another thread has assigned it.
     */
    public static volatile FaucetDatabase INSTANCE;

    // Executor for queries
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);
    //to instantiate database

    public static FaucetDatabase getInstance(final Context context) {
        // Double-checked locking: the unlocked check keeps the common path free of
        // synchronization, and the second check inside the lock stops two racing first calls from
        // building two databases.
        if (INSTANCE == null) {
            synchronized (FaucetDatabase.class) {
                if (INSTANCE == null) {
                    RoomDatabase.Builder<FaucetDatabase> builder = Room.databaseBuilder(
                            context.getApplicationContext(), FaucetDatabase.class, "faucet_database");
                    // When the stored schema version differs and no migration is registered, Room
                    // drops and recreates the tables, so existing rows are lost.
                    builder.fallbackToDestructiveMigration();
                    INSTANCE = builder.build();
                }
            }
        }
        return INSTANCE;
    }


}
