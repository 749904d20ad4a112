/*
 * Declares the operations a device service offers over Description, DeviceRecord, Device2 and
 * DeviceCallback values, with no implementation here. Eight methods declare ProtocolException, so
 * callers of load, merge, putAll, patch, resolve, getDevice, apply and query must handle it.
 */
package app.device;

import java.util.ArrayList;
import java.util.List;
import rpc.ProtocolException;

public interface DeviceService3 {
    /**
     * Raw ArrayList and List types here and in several other methods carry no element type, so
     * callers must cast elements themselves.
     */
    ArrayList names();
    ArrayList listAll();
    void load(int kind, List items, boolean flag) throws ProtocolException;
    Description merge(Description d, List<String> tags) throws ProtocolException;
    DeviceRecord find(String key);
    void store(DeviceCallback listener);
    DeviceRecord fetch(String key);
    void delete(String key);
    ArrayList all();
    void add(Description item);
    void clear();
    void putAll(ArrayList items) throws ProtocolException;
    void patch(Description d, List<String> tags) throws ProtocolException;
    void updateAll(List<Device2> items);
    void assign(Description d, List<String> items);
    DeviceCallback create(String key, String name, int count, short mode, int ttl);
    void update(DeviceCallback listener);
    List<Description> listBy(Device2 status);
    void save(DeviceCallback listener);
    String resolve(String key) throws ProtocolException;
    Device2 getDevice(String key) throws ProtocolException;
    void apply(Description d, List<String> tags, boolean flag) throws ProtocolException;
    ArrayList snapshot();
    void remove(Description item);
    ArrayList query(DescriptionFilter filter) throws ProtocolException;
    ArrayList queryPaged(DescriptionFilter filter);
}
