/*
 * Empty event that DataRepository.save posts on the default EventBus after each insert.
 */
package com.sl.zjz.busevent;

public class RefreshAlbum {

    public RefreshAlbum() {
    }
}
