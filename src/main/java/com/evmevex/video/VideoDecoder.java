/*
 * Declares an empty public class with no fields or methods.
 */
package com.evmevex.video;

public class VideoDecoder {
}
