/*
 * Records three H.264 frames and three blocks of silent audio into an MP4 in a temporary folder
 * with VideoRecord. It then reads the file back with jcodec's MP4Demuxer. The video track must be
 * H.264 with the encoded height and three frames, and the audio track must have an 8000 Hz rate
 * and all 3 × 640 bytes.
 */
package com.evmevex.video;

import static org.junit.Assert.assertEquals;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordsVideoAndAudioIntoAnMp4File() throws Exception {
        File file = new File(folder.getRoot(), "record.mp4");
        VideoRecord record = new VideoRecord();
        record.Startrecord(file.getPath());
        // One encoder is shared so the three frames form one stream.
        H264Encoder encoder = H264Encoder.createH264Encoder();
        for (int i = 0; i < 3; i++) {
            byte[] frame = H264Frames.encode(encoder);
            // Timestamps run 1000, 1040, 1080, and only the first frame is passed the flag value
            // 1.
            record.AddH264Data(H264Frames.WIDTH, H264Frames.HEIGHT, 1000 + 40 * i, 0 == i ? 1 : 0, frame, frame.length);
            // Each call passes 640 zero bytes.
            record.AddAudioData(2, 8000, 16, 1, new byte[640], 640);
        }
        // The file is only read after Endrecord returns.
        record.Endrecord();

        MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(file));
        DemuxerTrack video = demuxer.getVideoTrack();
        assertEquals(Codec.H264, video.getMeta().getCodec());
        assertEquals(H264Frames.HEIGHT, video.getMeta().getVideoCodecMeta().getSize().getHeight());
        assertEquals(3, count(video));
        DemuxerTrack audio = demuxer.getAudioTracks().get(0);
        assertEquals(8000, audio.getMeta().getAudioCodecMeta().getSampleRate());
        int bytes = 0;
        // nextFrame gives null at the end of the track, which ends the loop.
        for (Packet packet; null != (packet = audio.nextFrame()); ) {
            bytes += packet.getData().remaining();
        }
        // The packet sizes must add up to exactly the bytes handed in.
        assertEquals(3 * 640, bytes);
        demuxer.close();
    }

    /**
     * Counting reads the track to its end, so it comes after the track's metadata checks.
     */
    private static int count(DemuxerTrack track) throws Exception {
        int frames = 0;
        while (null != track.nextFrame()) {
            frames++;
        }
        return frames;
    }
}
