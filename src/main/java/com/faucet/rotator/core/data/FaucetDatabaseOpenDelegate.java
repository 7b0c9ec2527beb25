/*
 * Supplies the SQL that Room's open helper runs on the faucet database. It creates the five tables
 * for a new file and drops them when the helper asks. On open it checks that each table's column
 * names match the definitions here. All three steps walk two parallel arrays, so a new table must
 * be added to both, with its primary key written as shown. After opening, control passes back to
 * FaucetDatabase_Impl.
 */
package com.faucet.rotator.core.data;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.melvevia.starssky.altcoinfaucetrotator.model.FaucetDatabase_Impl;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Room's open delegate for the faucet database: creates, drops and validates the five tables.
 * RoomOpenHelper itself writes room_master_table with the identity hash.
 */
public class FaucetDatabaseOpenDelegate extends RoomOpenHelper.Delegate {

    /**
     * TABLES and COLUMNS are parallel arrays: index i of one names the table whose column
     * definitions are at index i of the other.
     */
    private static final String[] TABLES = {"Faucet", "Coin", "Payout", "BannedRes", "ShortLinkUrl"};
    private static final String[] COLUMNS = {
            "`id` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `script` TEXT, `addressSelector` TEXT,"
                    + " `minReward` INTEGER NOT NULL, `maxReward` INTEGER NOT NULL, `timer` INTEGER NOT NULL,"
                    + " `hard` INTEGER NOT NULL, `registrationRequired` INTEGER NOT NULL, `payout` TEXT,"
                    + " `manualCashout` INTEGER NOT NULL, `coinId` INTEGER NOT NULL,"
                    + " `lastClaim` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`)",
            "`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`)",
            "`name` TEXT NOT NULL, PRIMARY KEY(`name`)",
            "`url` TEXT NOT NULL, PRIMARY KEY(`url`)",
            "`url` TEXT NOT NULL, PRIMARY KEY(`url`)"};
    /**
     * Picks column names out of a definition: a backquoted word followed by a space and a capital
     * letter, so the name inside PRIMARY KEY(`id`) is skipped.
     */
    private static final Pattern COLUMN = Pattern.compile("`(\\w+)` [A-Z]");

    private final FaucetDatabase_Impl database;

    public FaucetDatabaseOpenDelegate(FaucetDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    protected void createAllTables(SupportSQLiteDatabase db) {
        for (int i = 0; i < TABLES.length; i++) {
            // IF NOT EXISTS keeps an existing table and its rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS `" + TABLES[i] + "` (" + COLUMNS[i] + ")");
        }
    }

    @Override
    protected void dropAllTables(SupportSQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    protected void onOpen(SupportSQLiteDatabase db) {
        database.onDatabaseOpened(db);
    }

    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        for (int i = 0; i < TABLES.length; i++) {
            Set<String> expected = new HashSet<>();
            Matcher column = COLUMN.matcher(COLUMNS[i]);
            // For example, the Coin entry yields {id, name}.
            while (column.find()) {
                expected.add(column.group(1));
            }
            Set<String> found = TableInfo.read(db, TABLES[i]).columns.keySet();
            // Only column names are compared, as sets. A changed type or constraint still passes,
            // while an added or missing column fails validation.
            if (!found.equals(expected)) {
                return new RoomOpenHelper.ValidationResult(false,
                        TABLES[i] + "(...).\n Expected: " + expected + "\n Found: " + found);
            }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
