/*
 * Generic single-method callback that hands one result of type R to its listener.
 */
package com.elnorex.phonelocation.listener;

public interface Future<R> {

        public void onResult(R r);
}
