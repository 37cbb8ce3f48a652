package com.evmevex.video;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

import java.nio.ByteBuffer;

/** H.264 Annex B frames made with jcodec's encoder from a picture whose colours tell its halves apart. */
final class H264Frames {
    static final int WIDTH = 64, HEIGHT = 48;

    private H264Frames() {
    }

    /** Left half red, right half blue. */
    static byte[] encode(H264Encoder encoder) {
        Picture rgb = Picture.create(WIDTH, HEIGHT, ColorSpace.RGB);
        byte[] pixels = rgb.getPlaneData(0);
        for (int i = 0; i < WIDTH * HEIGHT; i++) {
            boolean left = i % WIDTH < WIDTH / 2;
            // jcodec keeps samples less 128.
            pixels[3 * i] = (byte) (left ? 127 : -128);
            pixels[3 * i + 1] = (byte) -128;
            pixels[3 * i + 2] = (byte) (left ? -128 : 127);
        }
        Picture yuv = Picture.create(WIDTH, HEIGHT, ColorSpace.YUV420J);
        ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J).transform(rgb, yuv);
        ByteBuffer out = encoder.encodeFrame(yuv, ByteBuffer.allocate(WIDTH * HEIGHT * 3)).getData();
        byte[] frame = new byte[out.remaining()];
        out.get(frame);
        return frame;
    }
}
