package com.elnorex.phonelocation.net.net;

/**
 * Request body with no fields; the request DTOs extend it.
 */
public class BaseDto {
}
