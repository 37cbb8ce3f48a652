package com.evmevex.qysdk.implement;

/**
 * The player that AudioPlayTalk.setHandlers takes. AudioPlayTalk only holds it and calls none
 * of its members.
 */
public class QyPlayerImplement {
}
