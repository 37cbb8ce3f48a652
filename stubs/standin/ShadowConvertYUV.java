package standin;

import com.evmevex.util.ConvertYUV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for ConvertYUV's native in the maker's qysdk library, which cannot be had: rotates an
 * I420 (YUV420p) frame 90 degrees clockwise in place.
 */
@Implements(ConvertYUV.class)
public class ShadowConvertYUV {

    /** The result is imageHeight wide and imageWidth high; false, data untouched, when data is short. */
    @Implementation
    public static boolean YUV420pRotate90(byte[] data, int imageWidth, int imageHeight) {
        int lumaSize = imageWidth * imageHeight;
        if (data.length < lumaSize * 3 / 2) {
            return false;
        }
        rotate(data, 0, imageWidth, imageHeight);
        rotate(data, lumaSize, imageWidth / 2, imageHeight / 2);
        rotate(data, lumaSize + lumaSize / 4, imageWidth / 2, imageHeight / 2);
        return true;
    }

    private static void rotate(byte[] data, int offset, int width, int height) {
        byte[] plane = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                plane[x * height + height - 1 - y] = data[offset + y * width + x];
            }
        }
        System.arraycopy(plane, 0, data, offset, plane.length);
    }
}
