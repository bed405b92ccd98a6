package com.sl.zjz.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sl.zjz.database.entity.Album;

import java.util.List;

@Dao
public interface AlbumDao {

    /**
     * Newest first.
     */
    @Query("SELECT * FROM t_album ORDER BY createTime DESC")
    List<Album> allAlbums();

    /**
     * Only rows whose pay column is 1 (stored from true), newest first.
     */
    @Query("SELECT * FROM t_album WHERE pay = 1 ORDER BY createTime DESC")
    List<Album> allPayAlbums();

    /**
     * Inserts a new album, or replaces the row with the same id; returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(Album album);

    /**
     * Matches by id only; the album's other fields are not compared.
     */
    @Delete
    void delete(Album album);
}
