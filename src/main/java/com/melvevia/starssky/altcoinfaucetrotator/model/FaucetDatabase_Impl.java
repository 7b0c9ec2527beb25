/*
 * Concrete database class that wires the DAO and five tables into Room. createOpenHelper builds
 * the SQLite helper around an open delegate created with schema version 9, and that delegate calls
 * onDatabaseOpened once the file is open. createInvalidationTracker names the tables whose writes
 * notify observers, and clearAllTables empties the same five tables. dao hands out a single
 * FaucetDaoImpl that is created on first use.
 */
package com.melvevia.starssky.altcoinfaucetrotator.model;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.faucet.rotator.core.data.FaucetDao;
import com.faucet.rotator.core.data.FaucetDaoImpl;
import com.faucet.rotator.core.data.FaucetDatabaseOpenDelegate;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FaucetDatabase_Impl extends FaucetDatabase {
  // Volatile so that the unlocked read in dao never sees a half-built DAO published by another
  // thread.
  public volatile FaucetDao daoInstance;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The two strings are schema identity hashes that RoomOpenHelper checks against the open
    // database; they must change together with the schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new FaucetDatabaseOpenDelegate(this, 9), "e3e9200127837d38c1ae1308b6c5aeef", "13794b369a05b80acffc20566d9f155a");
    final Context _context = config.context;
    final String _name = config.name;
    // Fails early, because the SQLite configuration builder needs a context.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory comes from the configuration, so the SQLite implementation is chosen by the
    // builder, not here.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the real table names; a write to any of them invalidates queries that
    // observe it, and the empty maps mean there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Faucet","Coin","Payout","BannedRes","ShortLinkUrl");
  }

  @Override
  public FaucetDao dao() {
    // Same double-checked pattern as getInstance: the lock is taken only until the first DAO
    // exists.
    if (daoInstance != null) {
      return daoInstance;
    } else {
      synchronized(this) {
        if(daoInstance == null) {
          daoInstance = new FaucetDaoImpl(this);
        }
        return daoInstance;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread, because deleting every row can take long.
    super.assertNotMainThread();
    try {
      super.beginTransaction();
      // All five deletes share one transaction, so an exception part way leaves every table as it
      // was.
      for (String _table : new String[] {"Faucet", "Coin", "Payout", "BannedRes", "ShortLinkUrl"}) {
        super.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // Runs even on failure; without setTransactionSuccessful having run, ending the transaction
      // rolls the deletes back.
      super.endTransaction();
    }
  }

  /**
   * Called by the open delegate when the database opens: Room's LiveData queries deliver again
   * after a write only once the invalidation tracker is set up on the open database.
   */
  public void onDatabaseOpened(SupportSQLiteDatabase _db) {
    mDatabase = _db;
    internalInitInvalidationTracker(_db);
  }
}
