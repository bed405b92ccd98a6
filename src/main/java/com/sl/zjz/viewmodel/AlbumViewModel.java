/*
 * Exposes every album from the data repository as observable data, reloaded on demand by loadAll
 * on the disk executor.
 */
package com.sl.zjz.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.sl.zjz.database.entity.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumViewModel extends BaseViewModel {
    private MutableLiveData<List<Album>> albumDatas = new MutableLiveData<>();

    public AlbumViewModel(@NonNull Application application) {
        super(application);
        // Seeding an empty list means observers get a non-null list before the first load
        // finishes.
        albumDatas.setValue(new ArrayList<>());
    }

    public MutableLiveData<List<Album>> getAlbumDatas() {
        return albumDatas;
    }

    public void loadAll() {
        appExecutors.diskIO().execute(() -> albumDatas.postValue(dataRepository.allAlbums()));
    }
}
