// Stand-in for Connect SDK (com.connectsdk, not served by any registry): a UPnP media renderer found
// by SSDP, driven over UPnP AVTransport. The control URL comes from the renderer's device
// description (the LOCATION discovery gave); each call is a SOAP action posted to it:
// SetAVTransportURI then Play to play a media URL or show an image, Pause, Play, Stop, Seek
// (REL_TIME), GetTransportInfo for the play state and GetPositionInfo for duration and position.
// Each call runs on a thread of its own and answers its listener there.
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ListenerSubscription;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DLNAService extends DeviceService implements MediaPlayer, MediaControl {
    public static final String ID = "DLNA";
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final int TIMEOUT_MS = 5000;

    private final List<PlayStateListener> playStateListeners = new CopyOnWriteArrayList<>();
    private volatile String controlUrl;

    public DLNAService(ServiceDescription serviceDescription) {
        super(serviceDescription);
        addCapabilities(Play_Video, Play_Audio, Display_Image, Close, Play, Pause, Stop, Seek, Duration, Position,
                PlayState, PlayState_Subscribe);
    }

    public static DiscoveryFilter discoveryFilter() {
        return new DiscoveryFilter(ID, "urn:schemas-upnp-org:device:MediaRenderer:1");
    }

    private static String body(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        InputStream stream = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (stream != null) {
            try (InputStream in = stream) {
                in.transferTo(body);
            }
        }
        if (status / 100 != 2) throw new IOException("HTTP " + status + " " + body.toString(StandardCharsets.UTF_8));
        return body.toString(StandardCharsets.UTF_8);
    }

    /** The AVTransport control URL of the renderer's description, resolved against its location. */
    private String controlUrl() throws IOException {
        if (controlUrl != null) return controlUrl;
        String location = serviceDescription.getLocationURL();
        if (location == null) throw new IOException("no device description");
        HttpURLConnection connection = (HttpURLConnection) new URL(location).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        String description;
        try {
            description = body(connection);
        } finally {
            connection.disconnect();
        }
        Matcher service = Pattern.compile("<service>(.*?)</service>", Pattern.DOTALL).matcher(description);
        while (service.find()) {
            if (!service.group(1).contains(AV_TRANSPORT)) continue;
            String path = field(service.group(1), "controlURL");
            if (path == null) break;
            controlUrl = new URL(new URL(location), path).toString();
            return controlUrl;
        }
        throw new IOException("the renderer has no AVTransport service");
    }

    /** Posts the SOAP action with its arguments (name, value pairs) and gives the response. */
    private String action(String action, String... arguments) throws IOException {
        StringBuilder args = new StringBuilder("<InstanceID>0</InstanceID>");
        for (int i = 0; i + 1 < arguments.length; i += 2) {
            args.append('<').append(arguments[i]).append('>').append(escape(arguments[i + 1]))
                    .append("</").append(arguments[i]).append('>');
        }
        String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                + "<s:Body><u:" + action + " xmlns:u=\"" + AV_TRANSPORT + "\">" + args + "</u:" + action + "></s:Body></s:Envelope>";
        HttpURLConnection connection = (HttpURLConnection) new URL(controlUrl()).openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
        connection.setRequestProperty("SOAPACTION", "\"" + AV_TRANSPORT + "#" + action + "\"");
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(envelope.getBytes(StandardCharsets.UTF_8));
            }
            return body(connection);
        } finally {
            connection.disconnect();
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }

    /** "H:MM:SS" (with optional fraction) in ms; -1 for a value the renderer does not know. */
    static long millis(String time) {
        if (time == null || !time.matches("\\d+:\\d{2}:\\d{2}(\\.\\d+)?")) return -1;
        String[] parts = time.split(":");
        return Math.round((Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Double.parseDouble(parts[2])) * 1000);
    }

    static String time(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // MediaPlayer

    private void load(MediaInfo mediaInfo, LaunchListener listener) {
        async(() -> {
            String title = mediaInfo.getTitle() == null ? "" : mediaInfo.getTitle();
            String metadata = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
                    + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><item id=\"0\" parentID=\"-1\" restricted=\"1\">"
                    + "<dc:title>" + escape(title) + "</dc:title><res protocolInfo=\"http-get:*:" + mediaInfo.getMimeType()
                    + ":*\">" + escape(mediaInfo.getUrl()) + "</res></item></DIDL-Lite>";
            action("SetAVTransportURI", "CurrentURI", mediaInfo.getUrl(), "CurrentURIMetaData", metadata);
            action("Play", "Speed", "1");
            LaunchSession session = LaunchSession.launchSessionForAppId(ID);
            session.setService(this);
            session.setSessionType(LaunchSession.LaunchSessionType.Media);
            return new MediaLaunchObject(session, this);
        }, listener);
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        load(mediaInfo, listener);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        load(mediaInfo, listener);
    }

    @Override
    public void closeMedia(LaunchSession launchSession, ResponseListener<Object> listener) {
        stop(listener);
    }

    // MediaControl

    @Override
    public void play(ResponseListener<Object> listener) {
        async(() -> action("Play", "Speed", "1"), listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        async(() -> action("Pause"), listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        async(() -> action("Stop"), listener);
    }

    @Override
    public void rewind(ResponseListener<Object> listener) {
        if (listener != null) listener.onError(ServiceCommandError.notSupported());
    }

    @Override
    public void fastForward(ResponseListener<Object> listener) {
        if (listener != null) listener.onError(ServiceCommandError.notSupported());
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        async(() -> action("Seek", "Unit", "REL_TIME", "Target", time(position)), listener);
    }

    private long positionInfo(String name) throws IOException {
        long millis = millis(field(action("GetPositionInfo"), name));
        if (millis < 0) throw new IOException("the renderer gives no " + name);
        return millis;
    }

    @Override
    public void getDuration(DurationListener listener) {
        async(() -> positionInfo("TrackDuration"), listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        async(() -> positionInfo("RelTime"), listener);
    }

    private PlayStateStatus playState() throws IOException {
        String state = field(action("GetTransportInfo"), "CurrentTransportState");
        switch (state == null ? "" : state) {
            case "PLAYING": return PlayStateStatus.Playing;
            case "PAUSED_PLAYBACK": return PlayStateStatus.Paused;
            case "TRANSITIONING": return PlayStateStatus.Buffering;
            case "STOPPED": return PlayStateStatus.Finished;
            case "NO_MEDIA_PRESENT": return PlayStateStatus.Idle;
            default: return PlayStateStatus.Unknown;
        }
    }

    @Override
    public void getPlayState(PlayStateListener listener) {
        async(this::playState, listener);
    }

    /** Events are not subscribed to: a subscriber hears the state as it is now. */
    @Override
    public ServiceSubscription<PlayStateListener> subscribePlayState(PlayStateListener listener) {
        ServiceSubscription<PlayStateListener> subscription = new ListenerSubscription<>(playStateListeners, listener);
        getPlayState(listener);
        return subscription;
    }
}
