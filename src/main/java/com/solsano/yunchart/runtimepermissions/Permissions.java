package com.solsano.yunchart.runtimepermissions;

/**
 * Result of looking up a runtime permission.
 */
enum Permissions {
    GRANTED,//权限允许
    DENIED,//权限拒绝
    NOT_FOUND//权限未找到
}
