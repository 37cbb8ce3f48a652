/*
 * _startRecord ends any open recording before opening the file and muxer, and every later call
 * does nothing until then. Each track is added on its first frame, and video times count from that
 * first frame. Because a video frame is written only when the next one arrives, _endRecord writes
 * the last frame with the previous gap as its duration (at least 1) before finishing the MP4.
 */
package standin;

import com.evmevex.audio.adpcm;
import com.evmevex.video.VideoRecord;

import org.jcodec.common.AudioCodecMeta;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stand-in for the recorder in the maker's native videoplayer library, which cannot be had: writes
 * H.264 Annex B frames and audio into an MP4 file through jcodec's muxer. Audio types are the
 * SDK's: 0 IMA ADPCM (decoded to PCM), 1 AAC (ADTS), 2 PCM. Timestamps are in milliseconds.
 */
@Implements(VideoRecord.class)
public class ShadowVideoRecord {
    private SeekableByteChannel file;
    private MP4Muxer muxer;
    private MuxerTrack video, audio;
    /** A video frame waits for the next one, whose timestamp gives its duration. */
    private Packet pendingVideo;
    private long firstTime, lastDuration, videoFrames, audioFrames, audioSamples;

    @Implementation
    protected void _init() {
    }

    @Implementation
    protected void _release() {
        _endRecord();
    }

    @Implementation
    protected void _startRecord(String path) {
        _endRecord();
        try {
            file = NIOUtils.writableChannel(new File(path));
            muxer = MP4Muxer.createMP4MuxerToChannel(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        video = audio = null;
        pendingVideo = null;
        lastDuration = videoFrames = audioFrames = audioSamples = 0;
    }

    @Implementation
    protected void _endRecord() {
        if (null == muxer) {
            return;
        }
        try {
            if (null != pendingVideo) {
                pendingVideo.setDuration(Math.max(1, lastDuration));
                video.addFrame(pendingVideo);
            }
            muxer.finish();
            file.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            muxer = null;
        }
    }

    @Implementation
    protected void _addH264Data(int width, int height, long timeStamp, int frameType, byte[] data, int length) {
        if (null == muxer) {
            return;
        }
        if (null == video) {
            video = muxer.addVideoTrack(Codec.H264,
                    VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), ColorSpace.YUV420J));
            firstTime = timeStamp;
        }
        try {
            if (null != pendingVideo) {
                lastDuration = timeStamp - firstTime - pendingVideo.getPts();
                pendingVideo.setDuration(lastDuration);
                video.addFrame(pendingVideo);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pendingVideo = Packet.createPacket(ByteBuffer.wrap(Arrays.copyOf(data, length)), timeStamp - firstTime, 1000,
                0, videoFrames++, 1 == frameType ? Packet.FrameType.KEY : Packet.FrameType.INTER, null);
    }

    @Implementation
    protected void _addAudioData(int type, int cycle, int bit, int chn, byte[] data, int length) {
        if (null == muxer || type < 0 || type > 2) {
            return;
        }
        byte[] frame = Arrays.copyOf(data, length);
        if (0 == type) {
            byte[] pcm = new byte[4 * length];
            adpcm.decoder(frame, pcm);
            frame = pcm;
        }
        int bits = 2 == type ? bit : 16;
        if (null == audio) {
            audio = muxer.addAudioTrack(1 == type ? Codec.AAC : Codec.PCM,
                    AudioCodecMeta.fromAudioFormat(new AudioFormat(cycle, bits, chn, true, false)));
        }
        int samples = 1 == type ? 1024 : frame.length / (bits / 8 * chn);
        try {
            audio.addFrame(Packet.createPacket(ByteBuffer.wrap(frame), audioSamples, cycle, samples, audioFrames++,
                    Packet.FrameType.KEY, null));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        audioSamples += samples;
    }
}
