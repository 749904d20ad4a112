// Stand-in for Connect SDK's SSDPDiscoveryProvider (com.connectsdk, not served by any registry):
// finds UPnP/DIAL devices. It sends an M-SEARCH for the search target of each service registered
// with it, fetches the device description at each answer's LOCATION (keeping the DIAL
// Application-URL header), and reports a service per device and target. Searches repeat every
// SEARCH_INTERVAL_MS; a service that stops answering for MISSED_SEARCHES searches is reported gone.
//
// Setting: the Java system property fluttv.ssdp.address names where M-SEARCH goes, as host:port,
// several separated by commas (default: the SSDP multicast group, 239.255.255.250:1900). Runs and
// tests point it at stand-in TVs on this machine, e.g. 127.0.0.1:41900.
package com.connectsdk.discovery.provider;

import android.content.Context;
import android.util.Log;
import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.discovery.DiscoveryProvider;
import com.connectsdk.discovery.DiscoveryProviderListener;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SSDPDiscoveryProvider implements DiscoveryProvider {
    public static final String ADDRESS_PROPERTY = "fluttv.ssdp.address";
    public static final String DEFAULT_ADDRESS = "239.255.255.250:1900";
    static final long SEARCH_INTERVAL_MS = 10000;
    static final int MISSED_SEARCHES = 3;
    static final int TIMEOUT_MS = 5000;
    private static final String TAG = "SSDPDiscoveryProvider";

    protected final Context context;
    private final List<DiscoveryFilter> filters = new CopyOnWriteArrayList<>();
    private final List<DiscoveryProviderListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ServiceDescription> found = new ConcurrentHashMap<>();
    private final Set<String> describing = ConcurrentHashMap.newKeySet();
    private DatagramSocket socket;
    private Timer timer;
    private ExecutorService describer;

    public SSDPDiscoveryProvider(Context context) {
        this.context = context;
    }

    /** The search target sent for a service; each answer is matched to services by it. */
    protected String searchTarget(DiscoveryFilter filter) {
        return filter.getServiceFilter();
    }

    /** Whether a described service is reported; every one is, here. */
    protected boolean accept(ServiceDescription description) {
        return true;
    }

    @Override
    public synchronized void start() {
        if (socket != null) return;
        DatagramSocket s;
        try {
            s = new DatagramSocket();
        } catch (IOException e) {
            fail("cannot open an SSDP socket: " + e.getMessage());
            return;
        }
        socket = s;
        describer = Executors.newCachedThreadPool();
        Thread receiver = new Thread(() -> receive(s), "ssdp-receive");
        receiver.setDaemon(true);
        receiver.start();
        timer = new Timer("ssdp-search", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                search(s);
            }
        }, 0, SEARCH_INTERVAL_MS);
    }

    @Override
    public synchronized void stop() {
        if (socket == null) return;
        timer.cancel();
        socket.close();
        describer.shutdownNow();
        socket = null;
        found.clear();
    }

    @Override
    public void addListener(DiscoveryProviderListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(DiscoveryProviderListener listener) {
        listeners.remove(listener);
    }

    /** A provider already searching looks for the new service at once, not at its next round. */
    @Override
    public synchronized void addDeviceFilter(DiscoveryFilter filter) {
        filters.add(filter);
        DatagramSocket s = socket;
        if (s != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    search(s);
                }
            }, 0);
        }
    }

    /** The addresses of the setting. */
    static List<InetSocketAddress> searchAddresses() {
        List<InetSocketAddress> addresses = new ArrayList<>();
        for (String part : System.getProperty(ADDRESS_PROPERTY, DEFAULT_ADDRESS).split(",")) {
            String address = part.trim();
            int colon = address.lastIndexOf(':');
            if (colon < 0) continue;
            addresses.add(new InetSocketAddress(address.substring(0, colon),
                    Integer.parseInt(address.substring(colon + 1))));
        }
        return addresses;
    }

    private void search(DatagramSocket s) {
        expire();
        Set<String> targets = new LinkedHashSet<>();
        for (DiscoveryFilter filter : filters) targets.add(searchTarget(filter));
        for (InetSocketAddress address : searchAddresses()) {
            for (String target : targets) {
                String message = "M-SEARCH * HTTP/1.1\r\n"
                        + "HOST: " + address.getHostString() + ":" + address.getPort() + "\r\n"
                        + "MAN: \"ssdp:discover\"\r\n"
                        + "MX: 2\r\n"
                        + "ST: " + target + "\r\n\r\n";
                byte[] bytes = message.getBytes(StandardCharsets.US_ASCII);
                try {
                    s.send(new DatagramPacket(bytes, bytes.length, address));
                } catch (IOException e) {
                    if (s.isClosed()) return;
                    Log.w(TAG, "M-SEARCH to " + address + " failed: " + e.getMessage());
                }
            }
        }
    }

    private void expire() {
        long oldest = System.currentTimeMillis() - MISSED_SEARCHES * SEARCH_INTERVAL_MS;
        for (Map.Entry<String, ServiceDescription> entry : found.entrySet()) {
            if (entry.getValue().getLastDetection() < oldest && found.remove(entry.getKey()) != null) {
                for (DiscoveryProviderListener l : listeners) l.onServiceRemoved(this, entry.getValue());
            }
        }
    }

    private void receive(DatagramSocket s) {
        byte[] buffer = new byte[8192];
        while (!s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(packet);
            } catch (IOException e) {
                return;
            }
            String message = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            handle(s, message, packet.getAddress().getHostAddress());
        }
    }

    private void handle(DatagramSocket s, String message, String ipAddress) {
        String[] lines = message.split("\r\n");
        // Only answers to this provider's own M-SEARCH are read; a NOTIFY announcement such as
        // ssdp:alive or ssdp:byebye is dropped, unlike the real provider, which also listens on
        // the multicast group and drops a service on its byebye. Here a service goes only when it
        // stops answering.
        if (!lines[0].startsWith("HTTP/1.1 200")) return;
        Map<String, String> headers = new HashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim().toUpperCase(Locale.ROOT),
                        lines[i].substring(colon + 1).trim());
            }
        }
        String target = headers.get("ST");
        String location = headers.get("LOCATION");
        if (target == null || location == null) return;
        String uuid = uuidOf(headers.get("USN"), location);
        for (DiscoveryFilter filter : filters) {
            if (!target.equalsIgnoreCase(searchTarget(filter))) continue;
            String key = uuid + "|" + filter.getServiceId();
            ServiceDescription known = found.get(key);
            if (known != null) {
                known.setLastDetection(System.currentTimeMillis());
            } else if (describing.add(key)) {
                try {
                    describer.execute(() -> {
                        try {
                            describe(s, key, filter, uuid, ipAddress, target, location);
                        } finally {
                            describing.remove(key);
                        }
                    });
                } catch (RuntimeException stopped) {
                    describing.remove(key);
                }
            }
        }
    }

    /** "uuid:X::urn:..." gives X; without a USN the location stands for the device. */
    private static String uuidOf(String usn, String location) {
        if (usn == null) return location;
        String id = usn.startsWith("uuid:") ? usn.substring(5) : usn;
        int end = id.indexOf("::");
        return end < 0 ? id : id.substring(0, end);
    }

    private void describe(DatagramSocket s, String key, DiscoveryFilter filter, String uuid, String ipAddress,
                          String target, String location) {
        ServiceDescription description = new ServiceDescription(filter.getServiceId(), uuid, ipAddress);
        description.setServiceFilter(target);
        description.setLocationURL(location);
        try {
            URL url = new URL(location);
            description.setPort(url.getPort() > 0 ? url.getPort() : url.getDefaultPort());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try (InputStream in = connection.getInputStream()) {
                description.setApplicationURL(connection.getHeaderField("Application-URL"));
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                Node device = root.getElementsByTagName("device").item(0);
                if (device instanceof Element) {
                    Element d = (Element) device;
                    description.setFriendlyName(text(d, "friendlyName"));
                    description.setManufacturer(text(d, "manufacturer"));
                    description.setModelName(text(d, "modelName"));
                    description.setModelNumber(text(d, "modelNumber"));
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.w(TAG, "no description at " + location + ": " + e);
            return;
        }
        description.setLastDetection(System.currentTimeMillis());
        if (s.isClosed() || !accept(description)) return;
        found.put(key, description);
        for (DiscoveryProviderListener l : listeners) l.onServiceAdded(this, description);
    }

    private static String text(Element parent, String tag) {
        Node node = parent.getElementsByTagName(tag).item(0);
        return node == null ? null : node.getTextContent().trim();
    }

    private void fail(String message) {
        for (DiscoveryProviderListener l : listeners) l.onServiceDiscoveryFailed(this, new ServiceCommandError(message));
    }

    /** DIAL's search target, which Cast discovery also uses. */
    static String dialSearchTarget() {
        return DIALService.discoveryFilter().getServiceFilter();
    }
}
