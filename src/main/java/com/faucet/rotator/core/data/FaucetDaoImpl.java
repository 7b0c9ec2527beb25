/*
 * Implements every DAO call with raw SQL on one RoomDatabase. Reads go through the list helper or
 * the single-row next-faucet query. Both build tracker LiveData that reruns when its table is
 * written. Writes go through write, which compiles, binds and runs one statement in a transaction,
 * off the main thread. insertFaucet joins two writes into an update-or-insert that keeps
 * lastClaim.
 */
package com.faucet.rotator.core.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * FaucetDao over Room, written in the manner of Room's generated code: queries are LiveData from
 * the database's InvalidationTracker, and each write ends a Room transaction so that they
 * deliver again.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FaucetDaoImpl implements FaucetDao {

    // Oldest lastClaim comes first, with ties going to the lower id. If faucets 4 and 9 are both
    // at 0 and faucet 2 is at 500, the query yields faucet 4; LIMIT 1 keeps just that row.
    private static final String NEXT_FAUCET =
            "SELECT * FROM Faucet WHERE coinId = ? ORDER BY lastClaim, id LIMIT 1";

    // Maps the cursor's current row to one item; list moves the cursor between calls.
    private interface Reader<T> {
        T read(Cursor cursor);
    }

    // The Room database whose tracker, queries and transactions every method here uses.
    private final RoomDatabase __db;

    public FaucetDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public LiveData<List<Faucet>> getAllFaucets() {
        // The filtered variants below share this row mapping and name order and differ only in
        // their WHERE clause.
        return list("Faucet", FaucetDaoImpl::readFaucet, "SELECT * FROM Faucet ORDER BY name");
    }

    @Override
    public LiveData<List<Faucet>> getFaucetsByPayout(String payout) {
        return list("Faucet", FaucetDaoImpl::readFaucet,
                "SELECT * FROM Faucet WHERE payout = ? ORDER BY name", payout);
    }

    @Override
    public LiveData<List<Faucet>> getFaucetsByCoin(int coinId) {
        return list("Faucet", FaucetDaoImpl::readFaucet,
                "SELECT * FROM Faucet WHERE coinId = ? ORDER BY name", coinId);
    }

    @Override
    public LiveData<List<Faucet>> getFaucetsByPayoutAndCoin(String payout, int coinId) {
        return list("Faucet", FaucetDaoImpl::readFaucet,
                "SELECT * FROM Faucet WHERE payout = ? AND coinId = ? ORDER BY name", payout, coinId);
    }

    @Override
    public LiveData<List<Coin>> getCoins() {
        // Columns are looked up by name, so the column order of SELECT * does not matter.
        return list("Coin", cursor -> {
            Coin coin = new Coin();
            coin.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            coin.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            return coin;
        }, "SELECT * FROM Coin ORDER BY id");
    }

    @Override
    public LiveData<List<Payout>> getPayouts() {
        return list("Payout", cursor -> {
            Payout payout = new Payout();
            // Index 0 is the only column this query selects.
            payout.name = cursor.getString(0);
            return payout;
        }, "SELECT name FROM Payout ORDER BY name");
    }

    @Override
    public LiveData<List<String>> getBlockedUrls() {
        // The two url queries have no ORDER BY, so their rows come in table order.
        return list("BannedRes", cursor -> cursor.getString(0), "SELECT url FROM BannedRes");
    }

    @Override
    public LiveData<List<String>> getAllowedUrls() {
        return list("ShortLinkUrl", cursor -> cursor.getString(0), "SELECT url FROM ShortLinkUrl");
    }

    @Override
    public LiveData<Faucet> getFaucetForCoin(int coinId) {
        // Observes only the Faucet table, so updateLastClaim or insertFaucet reruns the query,
        // which may then deliver a different faucet.
        return __db.getInvalidationTracker().createLiveData(new String[] {"Faucet"}, false, () -> {
            try (Cursor cursor = __db.query(NEXT_FAUCET, new Object[] {coinId})) {
                // A coin with no faucet delivers null, which FaucetObserver shows as the no-faucet
                // title.
                return cursor.moveToFirst() ? readFaucet(cursor) : null;
            }
        });
    }

    @Override
    public LiveData<Faucet> getFaucetForCoin1000() {
        return getFaucetForCoin(1000);
    }

    @Override
    public LiveData<Faucet> getFaucetForCoin2000() {
        return getFaucetForCoin(2000);
    }

    @Override
    public LiveData<Faucet> getFaucetForCoin3000() {
        return getFaucetForCoin(3000);
    }

    @Override
    public void insertPayout(Payout payout) {
        // INSERT OR REPLACE on the name key turns a repeated name into an overwrite rather than an
        // error.
        write("INSERT OR REPLACE INTO Payout (name) VALUES (?)", payout.name);
    }

    @Override
    public void insertCoin(Coin coin) {
        write("INSERT OR REPLACE INTO Coin (id, name) VALUES (?, ?)", coin.id, coin.name);
    }

    @Override
    public void insertFaucet(Faucet f) {
        // One array feeds both statements. Its order matches the UPDATE's SET list with id last
        // for the WHERE clause, and the INSERT lists its columns in the same order.
        Object[] values = {f.name, f.url, f.script, f.addressSelector, f.minReward, f.maxReward,
                f.timer, f.hard, f.registrationRequired, f.payout, f.manualCashout, f.coinId, f.id};
        // Both steps share one transaction, so no reader sees the row missing between them; the
        // transactions that write opens nest inside it.
        __db.runInTransaction(() -> {
            // The UPDATE leaves lastClaim alone, which is how a refresh keeps the rotation state.
            // A result of 0 changed rows means the id is new.
            if (write("UPDATE Faucet SET name = ?, url = ?, script = ?, addressSelector = ?,"
                    + " minReward = ?, maxReward = ?, timer = ?, hard = ?, registrationRequired = ?,"
                    + " payout = ?, manualCashout = ?, coinId = ? WHERE id = ?", values) == 0) {
                // lastClaim is left out, so a new faucet gets the column default of 0 and sorts
                // first for its coin.
                write("INSERT INTO Faucet (name, url, script, addressSelector, minReward, maxReward,"
                        + " timer, hard, registrationRequired, payout, manualCashout, coinId, id)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
            }
        });
    }

    @Override
    public void insertBannedRes(String url) {
        write("INSERT OR REPLACE INTO BannedRes (url) VALUES (?)", url);
    }

    @Override
    public void insertShortLinkUrl(String url) {
        write("INSERT OR REPLACE INTO ShortLinkUrl (url) VALUES (?)", url);
    }

    @Override
    public void updateLastClaim(int faucetId, long time) {
        // An unknown faucetId changes no rows and raises no error.
        write("UPDATE Faucet SET lastClaim = ? WHERE id = ?", time, faucetId);
    }

    private <T> LiveData<List<T>> list(String table, Reader<T> reader, String sql, Object... args) {
        // false means the callable is not wrapped in a transaction. Room runs it off the main
        // thread each time the table changes while the LiveData is observed.
        return __db.getInvalidationTracker().createLiveData(new String[] {table}, false, () -> {
            try (Cursor cursor = __db.query(sql, args)) {
                // getCount only sizes the list; the cursor starts before the first row, so
                // moveToNext visits every row.
                List<T> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    result.add(reader.read(cursor));
                }
                return result;
            }
        });
    }

    /** Runs one statement in its own Room transaction and returns the rows it changed. */
    private int write(String sql, Object... args) {
        // Room throws IllegalStateException here on the main thread unless main-thread queries
        // were allowed.
        __db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
        __db.beginTransaction();
        try {
            // bind maps each argument by its type; a Boolean becomes 1 or 0, which readFaucet
            // reads back with != 0.
            SimpleSQLiteQuery.bind(_stmt, args);
            int _changed = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _changed;
        } finally {
            // Ending the outermost transaction prompts Room's tracker to rerun the LiveData
            // queries on the table that was written.
            __db.endTransaction();
        }
    }

    // Expects full Faucet rows from SELECT *; getColumnIndexOrThrow throws when any column is
    // missing.
    private static Faucet readFaucet(Cursor c) {
        Faucet f = new Faucet();
        f.id = c.getInt(c.getColumnIndexOrThrow("id"));
        f.name = c.getString(c.getColumnIndexOrThrow("name"));
        f.url = c.getString(c.getColumnIndexOrThrow("url"));
        f.script = c.getString(c.getColumnIndexOrThrow("script"));
        f.addressSelector = c.getString(c.getColumnIndexOrThrow("addressSelector"));
        f.minReward = c.getInt(c.getColumnIndexOrThrow("minReward"));
        f.maxReward = c.getInt(c.getColumnIndexOrThrow("maxReward"));
        f.timer = c.getInt(c.getColumnIndexOrThrow("timer"));
        f.hard = c.getInt(c.getColumnIndexOrThrow("hard")) != 0;
        f.registrationRequired = c.getInt(c.getColumnIndexOrThrow("registrationRequired")) != 0;
        f.payout = c.getString(c.getColumnIndexOrThrow("payout"));
        f.manualCashout = c.getInt(c.getColumnIndexOrThrow("manualCashout")) != 0;
        f.coinId = c.getInt(c.getColumnIndexOrThrow("coinId"));
        f.lastClaim = c.getLong(c.getColumnIndexOrThrow("lastClaim"));
        return f;
    }
}
