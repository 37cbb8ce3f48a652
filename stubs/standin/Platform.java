/*
 * Keeps all of its state in static maps and counters behind the class lock; reset clears them
 * together with CloudStorage. The shadowed session and view call connect, sessionRequest,
 * viewRequest and media, and each of these calls adds a line to a log that takeLog drains. connect
 * accepts only a loopback address on one of the three ports. Pushes go through requireDevice, so
 * they need a session that has logged in and is still connected. viewers, talk and dropRoom act on
 * the room that viewerOpen opened last.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the platform that the maker's qysdk library talks to (gateway and login server,
 * media relay, and through CloudStorage the cloud storage). The platform commands other machines
 * and is not rebuilt: this is one plain in-process model of it on this machine. It starts empty,
 * with no accounts, devices or rooms; every answer is computed from what the SDK sent and what it
 * was told before. The public static methods that change state are the other side's actions (a
 * viewer, the server), for AppLauncher's steps and for tests.
 */
public final class Platform {
    /** This machine: every service of the stand-in is here. */
    public static final String HOST = "127.0.0.1";
    public static final int GATEWAY_PORT = 39200;
    public static final int LOGIN_PORT = 39201;
    public static final int RELAY_PORT = 39202;
    /** Transport ret of a connection to an address or port that nothing here serves (ECONNREFUSED). */
    public static final int CONNECTION_REFUSED = 111;
    /** Transport ret of a request on an object that is not connected (ENOTCONN). */
    public static final int NOT_CONNECTED = 107;
    /** The answer's own "ret" when the platform turns a request down. */
    public static final int BAD_REQUEST = 40000, BAD_LOGIN = 40001, NOT_LOGGED_IN = 40101,
            REFUSED = 40301, NO_SUPPORT = 40400, UNKNOWN_DEVICE = 40401;
    /** Seconds a room's source key stays valid. */
    static final int ROOM_KEY_TIMEOUT = 60;

    public static final class Device {
        public final String serial;
        public int online;
        /** Channel number to its state. */
        public final Map<Integer, Integer> channels = new TreeMap<>();

        Device(String serial) {
            this.serial = serial;
        }
    }

    public static final class Room {
        public final String id, key, sign;
        public final int type;
        public int viewers, videoFrames, keyFrames, audioFrames;
        public long videoBytes, audioBytes, lastVideoTime;
        /** The device's view logged in to this room, or null. */
        public ShadowQyNewDeviceViewImplement view;

        Room(String id, String key, int type) {
            this.id = id;
            this.key = key;
            this.type = type;
            this.sign = Integer.toHexString((id + key + ROOM_KEY_TIMEOUT).hashCode());
        }
    }

    private static final class Query {
        final String uri, asker;
        final long route;

        Query(String uri, String asker, long route) {
            this.uri = uri;
            this.asker = asker;
            this.route = route;
        }
    }

    private static final List<String> log = new ArrayList<>();
    private static final Map<String, Device> devices = new LinkedHashMap<>();
    private static final Map<String, Room> rooms = new LinkedHashMap<>();
    private static final Map<Long, Query> queries = new HashMap<>();
    private static final Map<Long, String> answers = new HashMap<>();
    private static ShadowQyNewDeviceSessionImplement deviceSession;
    private static Room lastRoom;
    private static long nextId = 1;
    private static int refusedMedia;

    private Platform() {
    }

    static synchronized void reset() {
        log.clear();
        devices.clear();
        rooms.clear();
        queries.clear();
        answers.clear();
        deviceSession = null;
        lastRoom = null;
        nextId = 1;
        refusedMedia = 0;
        CloudStorage.reset();
    }

    /* ---------------------------------- connections ---------------------------------- */

    static synchronized int connect(String who, String ip, int port) {
        boolean served = port == GATEWAY_PORT || port == LOGIN_PORT || port == RELAY_PORT;
        int ret = served && isLoopback(ip) ? 0 : CONNECTION_REFUSED;
        note(who + " connect " + ip + ":" + port + " -> " + ret);
        return ret;
    }

    private static boolean isLoopback(String ip) {
        try {
            return null != ip && InetAddress.getByName(ip).isLoopbackAddress();
        } catch (UnknownHostException e) {
            return false;
        }
    }

    static synchronized void closeSession(ShadowQyNewDeviceSessionImplement session) {
        session.connected = false;
        session.device = null;
        if (deviceSession == session) {
            deviceSession = null;
        }
        note("session closed");
    }

    static synchronized void closeView(ShadowQyNewDeviceViewImplement view) {
        view.connected = false;
        if (null != view.room) {
            note("view left " + view.room.id);
            view.room.view = null;
            view.room = null;
        }
    }

    /* --------------------------- gateway and login server --------------------------- */

    /** The answer to a session request, or null when the session is not connected. */
    static synchronized String sessionRequest(ShadowQyNewDeviceSessionImplement session, String uri, String json) {
        JSONObject request = parse(json);
        String answer;
        if (!session.connected) {
            answer = null;
        } else {
            try {
                answer = sessionAnswer(session, uri, request).toString();
            } catch (JSONException | RuntimeException e) {
                answer = error(BAD_REQUEST, "bad request").toString();
            }
        }
        if (request.has("passwd")) {
            request.remove("passwd");
            json = request.toString() + " (passwd left out)";
        }
        note("session " + uri + " " + json + " -> " + (null == answer ? "not connected" : answer));
        return answer;
    }

    private static JSONObject sessionAnswer(ShadowQyNewDeviceSessionImplement session, String uri, JSONObject request)
            throws JSONException {
        if ("/sys/dial".equals(uri)) {
            return ok().put("ip", HOST).put("port", LOGIN_PORT);
        }
        if ("/sys/login".equals(uri)) {
            return login(session, request);
        }
        if (null == session.device) {
            return error(NOT_LOGGED_IN, "not logged in");
        }
        Device own = session.device.equals(request.optString("dev_serial")) ? devices.get(session.device) : null;
        switch (uri) {
            case "/dev/v4/common/state":
                if (null == own) {
                    break;
                }
                JSONArray list = request.getJSONArray("chan_list");
                for (int i = 0; i < list.length(); i++) {
                    own.channels.put(list.getJSONObject(i).getInt("chnno"), list.getJSONObject(i).getInt("state"));
                }
                return ok();
            case "/dev/v4/devstatus":
                if (null == own) {
                    break;
                }
                own.online = request.getInt("state");
                return ok();
            case "/sdk/v4/sjcj/detail":
                Device device = devices.get(request.optString("dev_serial"));
                if (null == device) {
                    break;
                }
                JSONArray channels = new JSONArray();
                for (Map.Entry<Integer, Integer> channel : device.channels.entrySet()) {
                    channels.put(new JSONObject().put("chnno", channel.getKey()).put("state", channel.getValue()));
                }
                return ok().put("dev_serial", device.serial).put("online", device.online).put("channels", channels);
            case "/dev/v4/icloud/upload":
                if (null == own) {
                    break;
                }
                return ok().put("url", CloudStorage.handOut(request.getString("key"), request.getString("extension")));
            default:
                return error(NO_SUPPORT, "no support");
        }
        return error(UNKNOWN_DEVICE, "unknown device");
    }

    private static JSONObject login(ShadowQyNewDeviceSessionImplement session, JSONObject request) throws JSONException {
        String serial = request.optString("unique_id");
        if (request.optString("account").isEmpty() || serial.isEmpty()
                || !request.optString("passwd").matches("[0-9a-fA-F]{32}")) {
            return error(BAD_LOGIN, "account, unique_id or passwd refused");
        }
        Device device = devices.computeIfAbsent(serial, Device::new);
        device.online = 1;
        JSONArray channels = request.optJSONArray("chan_state");
        for (int i = 0; null != channels && i < channels.length(); i++) {
            String channelId = channels.getJSONObject(i).getString("chan_id");
            device.channels.put(Integer.parseInt(channelId.substring(channelId.lastIndexOf(':') + 1)),
                    channels.getJSONObject(i).getInt("state"));
        }
        session.device = serial;
        deviceSession = session;
        return ok();
    }

    /* ----------------------- pushes to the device's session ----------------------- */

    /** A viewer asks for the picture: a new room on the relay, announced to the device. */
    public static synchronized String viewerOpen(int type) {
        ShadowQyNewDeviceSessionImplement session = requireDevice();
        Room room = new Room("room" + nextId++, UUID.randomUUID().toString().replace("-", ""), type);
        rooms.put(room.id, room);
        lastRoom = room;
        JSONObject message = new JSONObject();
        try {
            message.put("relayIP", HOST).put("relayPort", RELAY_PORT).put("roomId", room.id).put("sourceKey", room.key)
                    .put("timeout", ROOM_KEY_TIMEOUT).put("sign", room.sign).put("type", type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        pushToDevice(session, "/dev/v4/preview/room", message.toString());
        return room.id;
    }

    public static synchronized void word(String text) {
        try {
            pushToDevice(requireDevice(), "/dev/v4/sjcj/message", new JSONObject().put("message", text).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void location(String json) {
        pushToDevice(requireDevice(), "/dev/v4/sjcj/location", json);
    }

    /** A viewer's query that the device answers itself; returns its request id. */
    public static synchronized long query(String uri) {
        ShadowQyNewDeviceSessionImplement session = requireDevice();
        long reqId = nextId++;
        Query query = new Query(uri, "viewer" + reqId + "@" + HOST, reqId);
        queries.put(reqId, query);
        note("push " + uri + " from " + query.asker + " (request " + reqId + ")");
        session.push(reqId, uri, "{}", query.asker, "device:" + session.device, query.route, 0);
        return reqId;
    }

    /** The device's answer to query reqId, once it reached the asker; null before. */
    public static synchronized String answer(long reqId) {
        return answers.get(reqId);
    }

    static synchronized void deviceAnswer(long reqId, String json, String device, String asker, long deviceRoute,
            long askerRoute) {
        Query query = queries.get(reqId);
        if (null != query && query.asker.equals(asker) && query.route == askerRoute) {
            queries.remove(reqId);
            answers.put(reqId, json);
            note("device answered " + query.uri + " to " + asker + ": " + json);
        } else {
            note("device answer " + reqId + " to " + asker + " route " + askerRoute + " matches no query: " + json);
        }
    }

    /** The server drops the device's session. */
    public static synchronized void dropSession() {
        ShadowQyNewDeviceSessionImplement session = requireDevice();
        deviceSession = null;
        note("server drops the session of " + session.device);
        session.drop();
    }

    private static ShadowQyNewDeviceSessionImplement requireDevice() {
        if (null == deviceSession || !deviceSession.connected) {
            throw new IllegalStateException("no device is logged in");
        }
        return deviceSession;
    }

    private static void pushToDevice(ShadowQyNewDeviceSessionImplement session, String uri, String json) {
        note("push " + uri + " " + json);
        session.push(nextId++, uri, json, "platform", "device:" + session.device, 0, 0);
    }

    /* ------------------------------------ relay ------------------------------------ */

    /** The answer to a view request, or null when the view is not connected. */
    static synchronized String viewRequest(ShadowQyNewDeviceViewImplement view, String uri, String json) {
        String answer = null;
        if (view.connected && "/media/login".equals(uri)) {
            JSONObject request = parse(json);
            Room room = rooms.get(request.optString("room_id"));
            if (null != room && room.key.equals(request.optString("client_key"))
                    && room.sign.equals(request.optString("sign"))) {
                room.view = view;
                view.room = room;
                answer = ok().toString();
            } else {
                answer = error(REFUSED, "room, client_key or sign refused").toString();
            }
        } else if (view.connected) {
            answer = error(NO_SUPPORT, "no support").toString();
        }
        note("relay " + uri + " " + json + " -> " + (null == answer ? "not connected" : answer));
        return answer;
    }

    static synchronized void media(ShadowQyNewDeviceViewImplement view, boolean video, boolean keyFrame, long time, int size) {
        Room room = view.room;
        if (!view.connected || null == room) {
            refusedMedia++;
            note((video ? "video" : "audio") + " refused: the view is in no room (" + refusedMedia + " refused)");
        } else if (video) {
            room.videoFrames++;
            room.keyFrames += keyFrame ? 1 : 0;
            room.videoBytes += size;
            room.lastVideoTime = time;
            note(room.id + " video: " + room.videoFrames + " frames (" + room.keyFrames + " key), "
                    + room.videoBytes + " bytes, last time " + time);
        } else {
            room.audioFrames++;
            room.audioBytes += size;
            note(room.id + " audio: " + room.audioFrames + " frames, " + room.audioBytes + " bytes");
        }
    }

    public static synchronized int refusedMedia() {
        return refusedMedia;
    }

    public static synchronized Room room(String id) {
        return rooms.get(id);
    }

    /** Viewers of the last room join or leave: n are watching now. */
    public static synchronized void viewers(int n) {
        Room room = requireRoom();
        room.viewers = n;
        if (null != room.view) {
            note("push /media/notify {\"all\":" + n + "} to " + room.id);
            room.view.push(nextId++, "/media/notify", "{\"all\":" + n + "}");
        }
    }

    /** A viewer of the last room talks: frame goes to the device as talk audio (type 11). */
    public static synchronized void talk(byte[] frame) {
        Room room = requireRoom();
        if (null == room.view) {
            throw new IllegalStateException("no device is in " + room.id);
        }
        note("talk to " + room.id + ": " + frame.length + " bytes");
        room.view.audio(frame);
    }

    /** The relay drops the last room. */
    public static synchronized void dropRoom() {
        Room room = requireRoom();
        rooms.remove(room.id);
        lastRoom = null;
        note("relay drops " + room.id);
        ShadowQyNewDeviceViewImplement view = room.view;
        if (null != view) {
            room.view = null;
            view.room = null;
            view.drop();
        }
    }

    private static Room requireRoom() {
        if (null == lastRoom) {
            throw new IllegalStateException("no room is open");
        }
        return lastRoom;
    }

    /* ------------------------------------ helpers ------------------------------------ */

    public static synchronized void note(String line) {
        log.add(line);
    }

    /** What the stand-in saw since the last call. */
    public static synchronized List<String> takeLog() {
        List<String> lines = new ArrayList<>(log);
        log.clear();
        return lines;
    }

    public static synchronized Device device(String serial) {
        return devices.get(serial);
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    private static JSONObject ok() {
        try {
            return new JSONObject().put("ret", 0).put("msg", "ok");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject error(int ret, String msg) {
        try {
            return new JSONObject().put("ret", ret).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
