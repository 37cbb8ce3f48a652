package standin;

import com.evmevex.video.VideoPlayer;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's native videoplayer library (decoder and renderer), which cannot be
 * had. Frames carry the SDK's 15-byte header (bytes 0-7 timestamp, byte 10 key flag, bytes 11-12
 * width, 13-14 height, big-endian) and then H.264 Annex B data, decoded by jcodec. The renderer is
 * plain: it only remembers the surface and the last bitmap drawn on each surface.
 */
@Implements(VideoPlayer.class)
public class ShadowVideoPlayer {
    private static final Map<Object, Object> drawn = new HashMap<>();

    @RealObject
    VideoPlayer real;

    private H264Decoder decoder;
    /** The last decoded picture, 4 bytes a pixel as _createBitmap takes them, or null. */
    private byte[] argb;
    private int width, height;
    int cacheTime;
    Object surface;

    @Implementation
    protected void _init() {
        decoder = new H264Decoder();
    }

    @Implementation
    protected void _release() {
        decoder = null;
        argb = null;
        surface = null;
    }

    @Implementation
    protected void _setCacheTime(int time) {
        cacheTime = time;
    }

    @Implementation
    protected void _setSurfaceHolder(Object surface) {
        this.surface = surface;
    }

    @Implementation
    protected static void _drawBitmap(Object surface, Object bitmap) {
        synchronized (drawn) {
            drawn.put(surface, bitmap);
        }
    }

    @Implementation
    protected void _addVideoData(byte[] data) {
        int frameWidth = data.length > 15 ? (data[11] & 0xFF) << 8 | data[12] & 0xFF : 0;
        int frameHeight = data.length > 15 ? (data[13] & 0xFF) << 8 | data[14] & 0xFF : 0;
        if (null == decoder || 0 == frameWidth || 0 == frameHeight) {
            return;
        }
        byte[][] buffer = Picture.create((frameWidth + 15) & ~15, (frameHeight + 15) & ~15, ColorSpace.YUV420J).getData();
        Picture frame;
        try {
            frame = decoder.decodeFrame(ByteBuffer.wrap(data, 15, data.length - 15), buffer);
        } catch (RuntimeException e) {
            return;
        }
        if (null == frame) {
            return;
        }
        Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
        width = frame.getCroppedWidth();
        height = frame.getCroppedHeight();
        byte[] pixels = rgb.getPlaneData(0);
        // Bitmap.copyPixelsFromBuffer on this host (Robolectric's legacy graphics) reads one
        // big-endian ARGB int a pixel; a device's Bitmap would read R, G, B, A bytes.
        argb = new byte[width * height * 4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int from = (y * rgb.getWidth() + x) * 3, to = (y * width + x) * 4;
                argb[to] = (byte) 0xFF;
                // jcodec keeps samples less 128.
                argb[to + 1] = (byte) (pixels[from] + 128);
                argb[to + 2] = (byte) (pixels[from + 1] + 128);
                argb[to + 3] = (byte) (pixels[from + 2] + 128);
            }
        }
    }

    @Implementation
    protected Object _captureBitmap() {
        if (null == argb) {
            return null;
        }
        return ReflectionHelpers.callInstanceMethod(real, "_createBitmap", ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, width), ClassParameter.from(int.class, height),
                ClassParameter.from(byte[].class, argb));
    }

    static void reset() {
        synchronized (drawn) {
            drawn.clear();
        }
    }
}
