/*
 * Reasons passed to the session and view onDisConnect callbacks.
 */
package com.evmevex.qysdk;

public enum QyDisconnectReason
{
    Unknown,
    Initiative/** 主动退出 **/,
    Passive/** 被动退出 **/,
    Bassive
}
