/*
 * Implements AlbumDao with Room's SQLite API: save and delete each run one statement inside a
 * database transaction, and the two list queries read cursor rows into new Album objects field by
 * field. All four methods block the calling thread. The insertion and deletion adapters are built
 * once in the constructor against the same RoomDatabase and reused on every call. The query
 * methods instead take a pooled RoomSQLiteQuery on each call and give it back when done.
 */
package com.sl.zjz.database.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.sl.zjz.database.entity.Album;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlbumDao_Impl implements AlbumDao {
  // Every statement and transaction here runs on this database, and the adapters below are created
  // with it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAlbum;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAlbum;

  public AlbumDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlbum = new EntityInsertionAdapter<Album>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id
        // hits the primary key, and OR REPLACE deletes that row and inserts this one. Example: a
        // new Album with id 0 is inserted and may get id 7; saving it again with id 7 replaces row
        // 7.
        return "INSERT OR REPLACE INTO `t_album`(`id`,`uuid`,`title`,`wpx`,`hpx`,`wmm`,`hmm`,`payOrder`,`payPlatform`,`createTime`,`pay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        // The bind indices 1 to 11 follow the column order in createQuery, so a change to either
        // must keep the two in step.
        stmt.bindLong(1, value.getId());
        // Nullable text columns are bound to NULL explicitly, because bindString does not accept a
        // null value.
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getWpx());
        stmt.bindLong(5, value.getHpx());
        stmt.bindLong(6, value.getWmm());
        stmt.bindLong(7, value.getHmm());
        if (value.getPayOrder() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPayOrder());
        }
        stmt.bindLong(9, value.getPayPlatform());
        stmt.bindLong(10, value.getCreateTime());
        final int _tmp;
        // SQLite has no boolean type, so pay is stored as 1 or 0; allPayAlbums matches rows on 1.
        _tmp = value.isPay() ? 1 : 0;
        stmt.bindLong(11, _tmp);
      }
    };
    this.__deletionAdapterOfAlbum = new EntityDeletionOrUpdateAdapter<Album>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the Album's other fields have no effect on the delete.
        return "DELETE FROM `t_album` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long save(final Album album) {
    // Room checks that this blocking call is not made from inside a suspending (coroutine)
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row, for example the new id assigned when the album's id
      // was 0.
      long _result = __insertionAdapterOfAlbum.insertAndReturnId(album);
      // Marking success before endTransaction is what commits; if the insert throws, this line is
      // skipped, endTransaction rolls back and the exception reaches the caller.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Album album) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no matching row deletes nothing and raises no error; the row count that handle
      // returns is dropped.
      __deletionAdapterOfAlbum.handle(album);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Album> allAlbums() {
    final String _sql = "SELECT * FROM t_album ORDER BY createTime DESC";
    // Takes a statement from Room's pool; 0 is the number of bind arguments, since the SQL has
    // none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // With false, the cursor is used as returned and is not first copied into memory.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indices are looked up once before the loop, so a missing column throws before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfWpx = CursorUtil.getColumnIndexOrThrow(_cursor, "wpx");
      final int _cursorIndexOfHpx = CursorUtil.getColumnIndexOrThrow(_cursor, "hpx");
      final int _cursorIndexOfWmm = CursorUtil.getColumnIndexOrThrow(_cursor, "wmm");
      final int _cursorIndexOfHmm = CursorUtil.getColumnIndexOrThrow(_cursor, "hmm");
      final int _cursorIndexOfPayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "payOrder");
      final int _cursorIndexOfPayPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "payPlatform");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfPay = CursorUtil.getColumnIndexOrThrow(_cursor, "pay");
      // The row count presizes the list; an empty table gives an empty list, never null.
      final List<Album> _result = new ArrayList<Album>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Album _item;
        _item = new Album();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUuid;
        // A NULL text column reads back as null.
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpWpx;
        _tmpWpx = _cursor.getInt(_cursorIndexOfWpx);
        _item.setWpx(_tmpWpx);
        final int _tmpHpx;
        _tmpHpx = _cursor.getInt(_cursorIndexOfHpx);
        _item.setHpx(_tmpHpx);
        final int _tmpWmm;
        _tmpWmm = _cursor.getInt(_cursorIndexOfWmm);
        _item.setWmm(_tmpWmm);
        final int _tmpHmm;
        _tmpHmm = _cursor.getInt(_cursorIndexOfHmm);
        _item.setHmm(_tmpHmm);
        final String _tmpPayOrder;
        _tmpPayOrder = _cursor.getString(_cursorIndexOfPayOrder);
        _item.setPayOrder(_tmpPayOrder);
        final int _tmpPayPlatform;
        _tmpPayPlatform = _cursor.getInt(_cursorIndexOfPayPlatform);
        _item.setPayPlatform(_tmpPayPlatform);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final boolean _tmpPay;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPay);
        // Any nonzero value reads as paid, not only 1.
        _tmpPay = _tmp != 0;
        _item.setPay(_tmpPay);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the statement to the pool happen even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Album> allPayAlbums() {
    // Same mapping as allAlbums, but only rows whose pay column is exactly 1, ordered by newest
    // createTime first.
    final String _sql = "SELECT * FROM t_album WHERE pay = 1 ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfWpx = CursorUtil.getColumnIndexOrThrow(_cursor, "wpx");
      final int _cursorIndexOfHpx = CursorUtil.getColumnIndexOrThrow(_cursor, "hpx");
      final int _cursorIndexOfWmm = CursorUtil.getColumnIndexOrThrow(_cursor, "wmm");
      final int _cursorIndexOfHmm = CursorUtil.getColumnIndexOrThrow(_cursor, "hmm");
      final int _cursorIndexOfPayOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "payOrder");
      final int _cursorIndexOfPayPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "payPlatform");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfPay = CursorUtil.getColumnIndexOrThrow(_cursor, "pay");
      final List<Album> _result = new ArrayList<Album>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Album _item;
        _item = new Album();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpWpx;
        _tmpWpx = _cursor.getInt(_cursorIndexOfWpx);
        _item.setWpx(_tmpWpx);
        final int _tmpHpx;
        _tmpHpx = _cursor.getInt(_cursorIndexOfHpx);
        _item.setHpx(_tmpHpx);
        final int _tmpWmm;
        _tmpWmm = _cursor.getInt(_cursorIndexOfWmm);
        _item.setWmm(_tmpWmm);
        final int _tmpHmm;
        _tmpHmm = _cursor.getInt(_cursorIndexOfHmm);
        _item.setHmm(_tmpHmm);
        final String _tmpPayOrder;
        _tmpPayOrder = _cursor.getString(_cursorIndexOfPayOrder);
        _item.setPayOrder(_tmpPayOrder);
        final int _tmpPayPlatform;
        _tmpPayPlatform = _cursor.getInt(_cursorIndexOfPayPlatform);
        _item.setPayPlatform(_tmpPayPlatform);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final boolean _tmpPay;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPay);
        _tmpPay = _tmp != 0;
        _item.setPay(_tmpPay);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
