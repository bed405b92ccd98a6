/*
 * Singleton facade over AlbumDao that forwards queries, saves and deletes, and posts a
 * RefreshAlbum event on the default EventBus after each save.
 */
package com.sl.zjz.database;

import com.sl.zjz.busevent.RefreshAlbum;
import com.sl.zjz.database.entity.Album;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * dao 操作的实现类
 */
public class DataRepository {

    private static volatile DataRepository INSTANCE;
    private final AppDatabase appDatabase;

    private DataRepository(final AppDatabase appDatabase) {
        this.appDatabase = appDatabase;
    }

    public static DataRepository getInstance(final AppDatabase appDatabase) {
        // The first AppDatabase passed wins; later calls return the existing instance regardless
        // of argument.
        if (INSTANCE == null) {
            synchronized (DataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataRepository(appDatabase);
                }
            }
        }
        return INSTANCE;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    public List<Album> allAlbums() {
        return appDatabase.albumDao().allAlbums();
    }

    public List<Album> allPayAlbums() {
        return appDatabase.albumDao().allPayAlbums();
    }

    public long save(Album album) {
        long id = appDatabase.albumDao().save(album);
        // Posted only after the insert returns; delete posts no event, so listeners hear nothing
        // about removals.
        EventBus.getDefault().post(new RefreshAlbum());
        return id;
    }

    public void delete(Album album) {
        appDatabase.albumDao().delete(album);
    }


}
