/*
 * Empty type carrying no data, with only a no-argument constructor.
 */
package com.sl.zjz.busevent;

public class PaySuccess {

    public PaySuccess() {
    }
}
