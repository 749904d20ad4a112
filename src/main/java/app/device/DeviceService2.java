/*
 * Declares the device-service calls a client makes: listener registration, reports of remote
 * services appearing or disappearing, and lookups returning device, service and user data, several
 * keyed by a sid string. Three of them declare ProtocolException.
 */
package app.device;

import rpc.ProtocolException;

public interface DeviceService2
{
  void registerUserListener(DeviceCallback callback,boolean t);
  void remoteServicesLost(Device2 device,java.util.List<Description> services,String sid) throws ProtocolException;
  DeviceCallback getDataExporterFor(String sid);
  app.device.DeviceServices exchangeDeviceServices(app.device.DeviceServices device,String sid) throws ProtocolException;
  Device2 getFullDeviceInfo();
  void deregisterUserListener(DeviceCallback callback);
  Description getLocalService(String sid);
  app.device.DeviceServices getDeviceServicesBySid(String sid);
  void remoteServicesFound(Device2 device,java.util.List<Description> services,String sid) throws ProtocolException;
  UserInfo getCurrentUserInfo(boolean force);
  app.device.DeviceServices getDeviceServices();
}
