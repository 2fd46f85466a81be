package com.ixradex.model.enums;

/**
 * 认证状态
 */
public class EnumAuthStatus extends BaseEnum{
}
