package com.elnorex.phonelocation.bean.eventbus;

/**
 * Posted when a WeChat payment succeeded.
 */
public class PayEvent {
}
