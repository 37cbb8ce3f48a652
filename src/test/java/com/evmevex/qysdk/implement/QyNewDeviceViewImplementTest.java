/*
 * Tests QyNewDeviceViewImplement, the view a session hands to onJoinRoom once Platform opens a
 * type-2 room. setUp logs a session in, opens the room, waits for the join and keeps that view;
 * each test then logs into the room with DeviceNewConnectRoom before media or calls count. results
 * collects codes, call answers and disconnect reasons in arrival order, and tearDown releases the
 * view.
 */
package com.evmevex.qysdk.implement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.evmevex.Waiting;
import com.evmevex.audio.AudioPlayTalkTest;
import com.evmevex.audio.adpcmTest;
import com.evmevex.qysdk.QyDisconnectReason;
import com.evmevex.qysdk.QyNewDeviceSessionDelegate;
import com.evmevex.qysdk.QyNewDeviceViewDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Platform;

@RunWith(RobolectricTestRunner.class)
public class QyNewDeviceViewImplementTest {
    /**
     * Mixed types: Integer codes, "ret data" strings and QyDisconnectReason values.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private final List<QyNewDeviceViewImplement> joined = new CopyOnWriteArrayList<>();
    private Platform.Room room;
    private QyNewDeviceViewImplement view;

    @Before
    public void setUp() {
        QyNewDeviceSessionImplement session = new QyNewDeviceSessionImplement(RuntimeEnvironment.getApplication());
        session.SetNewEventDelegate(new QyNewDeviceSessionDelegate() {
            @Override
            public void onDisConnect(QyDisconnectReason reason) {
            }

            @Override
            public void onJoinRoom(QyNewDeviceViewImplement view) {
                joined.add(view);
            }

            @Override
            public void onReceiveWord(String str) {
            }

            @Override
            public void onReceiveArea(String devAreaJson) {
            }
        });
        session.DeviceNewViewerLogin("860000000000002", Platform.HOST, "222", "secret", results::add);
        assertEquals(0, next());
        // The room's id, key and sign are kept for the other views below to reuse.
        room = Platform.room(Platform.viewerOpen(2));
        Waiting.until(() -> !joined.isEmpty());
        view = joined.get(0);
        view.SetEventDelegate(new QyNewDeviceViewDelegate() {
            @Override
            public void onDisConnect(QyDisconnectReason reason) {
                results.add(reason);
            }

            @Override
            public void onViewErChange(int viewErChange) {
            }
        });
    }

    @After
    public void tearDown() {
        // Release runs after each test, even when the relay has dropped the view.
        view.Release();
    }

    private Object next() {
        Waiting.until(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void roomLoginTakesOnlyTheRoomsKey() {
        view.DeviceNewConnectRoom(results::add);
        assertEquals(0, next());
        QyNewDeviceViewImplement stranger = new QyNewDeviceViewImplement();
        // Everything but the key matches the room, so REFUSED can only come from the key.
        stranger.setDevRoomDataInit(Platform.HOST, Platform.RELAY_PORT, room.id, "not the key", 60, room.sign, 2);
        stranger.DeviceNewConnectRoom(results::add);
        assertEquals(Platform.REFUSED, next());
    }

    @Test
    public void failedRoomConnectIsReportedOnTheMainThread() throws Exception {
        QyNewDeviceViewImplement stranger = new QyNewDeviceViewImplement();
        // Nothing listens on port 1, so the connect fails with CONNECTION_REFUSED.
        stranger.setDevRoomDataInit(Platform.HOST, 1, room.id, room.key, 60, room.sign, 2);
        // The library answers on a thread of its own.
        Thread library = new Thread(() -> stranger.DeviceNewConnectRoom(
                ret -> results.add(Looper.getMainLooper().isCurrentThread() ? ret : "off the main thread")));
        library.start();
        // After the join the answer can reach the test only through the main looper, which next
        // runs.
        library.join();
        assertEquals(Platform.CONNECTION_REFUSED, next());
    }

    @Test
    public void mediaCountsOnlyAfterRoomLogin() {
        view.SendVideoData(1, 1000, new byte[100]);
        view.SendAudioData(new byte[64]);
        // Before room login both sends are refused, and Platform counts them.
        assertEquals(2, Platform.refusedMedia());
        view.DeviceNewConnectRoom(results::add);
        assertEquals(0, next());
        view.SendVideoData(1, 1000, new byte[100]);
        // Only the frame sent with 1 counts as a key frame; the room sums 100 + 50 = 150 bytes and
        // keeps 1040 as the last time.
        view.SendVideoData(0, 1040, new byte[50]);
        view.SendAudioData(new byte[64]);
        assertEquals(2, room.videoFrames);
        assertEquals(1, room.keyFrames);
        assertEquals(150, room.videoBytes);
        assertEquals(1040, room.lastVideoTime);
        assertEquals(1, room.audioFrames);
        assertEquals(64, room.audioBytes);
        // The refused count stays 2: nothing after login was refused.
        assertEquals(2, Platform.refusedMedia());
    }

    @Test
    public void callCarriesAnyUriAndItsAnswer() {
        view.DeviceNewConnectRoom(results::add);
        assertEquals(0, next());
        view.Call("/media/stat", "{}", (ret, data) -> results.add(ret + " " + data));
        // The view's call answers 0 with the no-support body.
        assertEquals("0 {\"ret\":" + Platform.NO_SUPPORT + ",\"msg\":\"no support\"}", next());
    }

    @Test
    public void relayDropDisconnectsAndReleasesTheView() {
        view.DeviceNewConnectRoom(results::add);
        assertEquals(0, next());
        Platform.dropRoom();
        // The relay drop reaches the view delegate as Unknown.
        assertEquals(QyDisconnectReason.Unknown, next());
        view.Call("/media/stat", "{}", (ret, data) -> results.add(ret + " " + data));
        // After the drop the view answers like a closed session: NOT_CONNECTED and empty data.
        assertEquals(Platform.NOT_CONNECTED + " ", next());
    }

    @Test
    public void viewersTalkIsPlayedOnTheDevice() {
        List<byte[]> written = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data));
        view.DeviceNewConnectRoom(results::add);
        assertEquals(0, next());
        // The viewer's talk, a type-2 frame with a 5-byte header, must reach the device's player.
        Platform.talk(AudioPlayTalkTest.frame(2, 5, adpcmTest.tone()));
        Waiting.until(() -> !written.isEmpty());
        assertArrayEquals(adpcmTest.tone(), written.get(0));
        // Exactly one write: the tone was played once, unchanged.
        assertEquals(1, written.size());
    }
}
