package com.melvevia.starssky.altcoinfaucetrotator.model;

import android.content.Context;

import b.u.h_2;
import b.u.t;

import com.faucet.app.rotator.data.FaucetDao;
import com.faucet.app.rotator.data.FaucetDao_Impl;
import com.faucet.app.rotator.data.FaucetDatabaseOpenDelegate;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FaucetDatabase_Impl extends FaucetDatabase {
  public volatile FaucetDao daoInstance;

  @Override
  public b.w.a.c_2 a(b.u.a_2 config) {
    final t _openCallback = new t(config, new FaucetDatabaseOpenDelegate(this, 9), "e3e9200127837d38c1ae1308b6c5aeef", "13794b369a05b80acffc20566d9f155a");
    final Context _context = config.b;
    final String _name = config.c;
    // Fail before building the helper, since a null context cannot open the file.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final b.w.a.c_2.b_2 _sqliteConfig = new b.w.a.c_2.b_2(_context, _name, _openCallback, false);
    final b.w.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public h_2 d() {
    // Both maps stay empty: no shadow tables or views are declared, only the five named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new h_2(this, _shadowTablesMap, _viewTables, "Faucet","Coin","Payout","BannedRes","ShortLinkUrl");
  }

  @Override
  public FaucetDao dao() {
    // The same double-checked pattern as getInstance; daoInstance is volatile, so the unlocked
    // read never sees a half-built DAO, and each database object creates only one.
    if (daoInstance != null) {
      return daoInstance;
    } else {
      synchronized(this) {
        if(daoInstance == null) {
          daoInstance = new FaucetDao_Impl(this);
        }
        return daoInstance;
      }
    }
  }
}
