package com.elnorex.phonelocation.bean.eventbus;

/**
 * Posted when the server answers code 900 (login no longer valid).
 */
public class TokenEvent {
}
