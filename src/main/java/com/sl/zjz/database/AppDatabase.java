/*
 * Declares the Room database holding the single Album table at schema version 1, stored in the
 * file "zjz-db2.db", and hands out one process-wide instance.
 */
package com.sl.zjz.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.sl.zjz.ZjzBasicApp;
import com.sl.zjz.database.dao.AlbumDao;
import com.sl.zjz.database.entity.Album;

@Database(entities = {Album.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase INSTANCE;

    // Double-checked lazy singleton. Main-thread queries are allowed.
    public static AppDatabase getInstance(ZjzBasicApp app) {
        // Only the first caller's app is used; once INSTANCE is set, later arguments are ignored.
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.
                            databaseBuilder(app.getApplicationContext(), AppDatabase.class, "zjz-db2.db").allowMainThreadQueries().build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract AlbumDao albumDao();
}
