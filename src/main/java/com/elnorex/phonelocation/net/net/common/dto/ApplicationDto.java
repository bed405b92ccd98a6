package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * Body of newDeviceUser.
 */
public class ApplicationDto extends BaseDto {
}
