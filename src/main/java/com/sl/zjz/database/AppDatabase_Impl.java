/*
 * Concrete Room database behind AppDatabase. createOpenHelper wires a RoomOpenHelper delegate that
 * creates the t_album table, its uuid index and Room's master table on first creation. After a
 * migration, the same delegate checks the live table shape against the expected one.
 * createInvalidationTracker registers t_album so change observers are notified, clearAllTables
 * wipes the table, and albumDao lazily builds one shared AlbumDao_Impl.
 */
package com.sl.zjz.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sl.zjz.database.dao.AlbumDao;
import com.sl.zjz.database.dao.AlbumDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile AlbumDao _albumDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must match @Database(version = 1). The identity hash passed after
    // the delegate is the one written into room_master_table, and Room compares it on open to
    // detect a schema change made without a version bump.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column nullability here mirrors validateMigration: TEXT columns are nullable, all
        // INTEGER columns are NOT NULL, and id autoincrements.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_album` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `title` TEXT, `wpx` INTEGER NOT NULL, `hpx` INTEGER NOT NULL, `wmm` INTEGER NOT NULL, `hmm` INTEGER NOT NULL, `payOrder` TEXT, `payPlatform` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `pay` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `idx_album_uuid` ON `t_album` (`uuid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash that later opens read back and compare.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5ce52d7a51431732ca7108ac25ed741a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping t_album also removes its uuid index, so createAllTables can recreate both
        // afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `t_album`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialized before user callbacks run, so
        // those callbacks already see a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of t_album column by column, with type, not-null flag and
        // primary-key position, plus its one non-unique uuid index and no foreign keys. It then
        // reads the real table and throws with both descriptions when they differ.
        final HashMap<String, TableInfo.Column> _columnsTAlbum = new HashMap<String, TableInfo.Column>(11);
        _columnsTAlbum.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTAlbum.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsTAlbum.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTAlbum.put("wpx", new TableInfo.Column("wpx", "INTEGER", true, 0));
        _columnsTAlbum.put("hpx", new TableInfo.Column("hpx", "INTEGER", true, 0));
        _columnsTAlbum.put("wmm", new TableInfo.Column("wmm", "INTEGER", true, 0));
        _columnsTAlbum.put("hmm", new TableInfo.Column("hmm", "INTEGER", true, 0));
        _columnsTAlbum.put("payOrder", new TableInfo.Column("payOrder", "TEXT", false, 0));
        _columnsTAlbum.put("payPlatform", new TableInfo.Column("payPlatform", "INTEGER", true, 0));
        _columnsTAlbum.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsTAlbum.put("pay", new TableInfo.Column("pay", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTAlbum = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTAlbum = new HashSet<TableInfo.Index>(1);
        _indicesTAlbum.add(new TableInfo.Index("idx_album_uuid", false, Arrays.asList("uuid")));
        final TableInfo _infoTAlbum = new TableInfo("t_album", _columnsTAlbum, _foreignKeysTAlbum, _indicesTAlbum);
        final TableInfo _existingTAlbum = TableInfo.read(_db, "t_album");
        if (! _infoTAlbum.equals(_existingTAlbum)) {
          throw new IllegalStateException("Migration didn't properly handle t_album(com.sl.zjz.database.entity.Album).\n"
                  + " Expected:\n" + _infoTAlbum + "\n"
                  + " Found:\n" + _existingTAlbum);
        }
      }
    }, "5ce52d7a51431732ca7108ac25ed741a", "c5754e5b23b05b1b9507ebba40f2d4d9");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only t_album is observed; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_album");
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread even though the builder allows main-thread queries, so
    // callers must run it in the background.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_album`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM sit in finally, so they run even if the delete threw. VACUUM is
      // skipped while an outer transaction is still open, because SQLite refuses to vacuum inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AlbumDao albumDao() {
    // Double-checked: the volatile field lets the fast path skip locking once the DAO exists.
    if (_albumDao != null) {
      return _albumDao;
    } else {
      synchronized(this) {
        if(_albumDao == null) {
          _albumDao = new AlbumDao_Impl(this);
        }
        return _albumDao;
      }
    }
  }
}
