/*
 * Client-side stub that turns each DeviceService2 call into one request and reply exchange over a
 * pair of Protocol objects. Each method increments the shared Sequence counter and writes a
 * message named after the method, with reference arguments as fields only when non-null. It then
 * flushes the output transport and reads the reply. An exception reply is decoded and thrown, and
 * a reply whose id differs from Sequence is rejected; otherwise the result in field 0 is parsed,
 * or the body is discarded for void methods. Because the counter and both protocols are shared,
 * calls must run one at a time so each reply matches the request just sent.
 */
package app.device;

import util.ProtocolUtil;
import transport.Transport;
import codec.Protocol;
import rpc.RpcApplicationException;
import rpc.RpcService;
import rpc.RpcServiceFactory;
import wire.FieldHeader;
import wire.ListHeader;
import wire.MessageHeader;

/**
 * Implements RpcService, so DeviceServiceProxyFactory can hand it out, and DeviceService2. Its
 * methods drop the ProtocolException clauses the interface declares and instead pass any failure
 * on unchecked through rethrow.
 */
public final class DeviceServiceProxy implements RpcService, DeviceService2
{
  // 
  // DeviceService2
  // 
  @Override
  public final void registerUserListener(DeviceCallback callback,boolean t)
  {
    // Every Throwable raised below, including the RpcApplicationException thrown deliberately,
    // reaches the catch and is rethrown unchanged, so callers see the original exception type.
    try
    {
      {MessageHeader request; request=new MessageHeader("registerUserListener",++Sequence,(byte)1); output.writeMessageBegin(request); {output.writeStructBegin();
	  { if(callback!=null) {output.writeFieldBegin(RegisterUserListenerFields.CALLBACK_FIELD);callback.write(output); output.writeFieldEnd();}}
	  {output.writeFieldBegin(RegisterUserListenerFields.REGISTER_FIELD);
	    // The boolean is always written, unlike callback, which is left out entirely when null so
	    // the receiver sees no field for it.
	    output.writeBool(t);output.writeFieldEnd();}
	  output.writeFieldStop(); output.writeStructEnd();}
	// Flushing the output transport pushes the finished request out before the proxy blocks on
	// reading the reply.
	output.writeMessageEnd();}; ((Transport)output.transport).flush();
      MessageHeader reply=input.readMessageBegin();
      // A reply of message type 3 carries an application exception: it is decoded, the message is
      // finished so the input stays aligned for the next call, and then it is thrown. This check
      // runs before the sequence check, so such a reply is thrown even when its id does not match.
      if(reply.messageType==(byte)3) {RpcApplicationException exception=RpcApplicationException.read(input); input.readMessageEnd(); throw exception;}
      // Sequence still holds the id this call sent, so a reply to any other request is rejected
      // with code 4; for example, the fifth call on a new proxy sends 5 and accepts only a reply
      // numbered 5.
      if (reply.sequenceId!=Sequence) throw new RpcApplicationException(4,"registerUserListener failed: out of sequence response");
      // Skip response
      {input.readStructBegin();
	// For this void call every field of the reply struct is discarded: each is skipped by its type
	// until the stop field of type 0 closes the struct and the message.
	while(true) {
	  byte type=input.readFieldBegin().type;
	  if(type==0) {input.readStructEnd(); input.readMessageEnd(); return;}
	  ProtocolUtil.skip(input,type);
	  input.readFieldEnd();}
      }
    }
    catch(Throwable e){throw rethrow(e);}
  }
  
  @Override
  public final void remoteServicesLost(Device2 device,java.util.List<Description> services,String sid)
  {
    // The services list is sent with element type 12 and services.size() as its count, each
    // Description writing itself in iteration order. A null list omits the field, while an empty
    // list is still sent with count 0.
    try
    {
      {MessageHeader request; request=new MessageHeader("remoteServicesLost",++Sequence,(byte)1); output.writeMessageBegin(request); {output.writeStructBegin();
	  { if(device!=null) {output.writeFieldBegin(RemoteServicesLostFields.DEVICE_FIELD);device.write(output); output.writeFieldEnd();}}
	  { if(services!=null) {output.writeFieldBegin(RemoteServicesLostFields.SERVICES_FIELD); {ListHeader values=new ListHeader((byte)12,services.size()); output.writeListBegin(values); for(Description value : services) {value.write(output);} output.writeListEnd();} output.writeFieldEnd();}}
	  { if(sid!=null) {output.writeFieldBegin(RemoteServicesLostFields.SID_FIELD);output.writeString(sid); output.writeFieldEnd();}}}
	android.support.v4.media.b_2.h(output);}; ((Transport)output.transport).flush();
      MessageHeader reply=input.readMessageBegin();
      if(reply.messageType==(byte)3) {RpcApplicationException exception=RpcApplicationException.read(input); input.readMessageEnd(); throw exception;}
      if (reply.sequenceId!=Sequence) throw new RpcApplicationException(4,"remoteServicesLost failed: out of sequence response");
      // Skip response
      {input.readStructBegin();
	while(true) {
	  byte type=input.readFieldBegin().type;
	  if(type==0) {input.readStructEnd(); input.readMessageEnd(); return;}
	  ProtocolUtil.skip(input,type);
	  input.readFieldEnd();}
      }
    }
    catch(Throwable e){throw rethrow(e);}
  }
  
  @Override
  public final DeviceCallback getDataExporterFor(String sid)
  {
    // Only sid is sent; a null sid yields a request with no argument fields.
    try
    {
      {MessageHeader request; request=new MessageHeader("getDataExporterFor",++Sequence,(byte)1); output.writeMessageBegin(request); {output.writeStructBegin();
	  { if(sid!=null) {output.writeFieldBegin(ListFieldSpecs.SID_FIELD);output.writeString(sid); output.writeFieldEnd();}}}
	android.support.v4.media.b_2.h(output);}; ((Transport)output.transport).flush();
      MessageHeader reply=input.readMessageBegin();
      if(reply.messageType==(byte)3) {RpcApplicationException exception=RpcApplicationException.read(input); input.readMessageEnd(); throw exception;}
      if (reply.sequenceId!=Sequence) throw new RpcApplicationException(4,"getDataExporterFor failed: out of sequence response");
      // result stays null unless the reply has a field with id 0 and type 12, which is parsed as a
      // DeviceCallback.
      DeviceCallback result=null;
      {input.readStructBegin();
	while(true) {
	  FieldHeader field=input.readFieldBegin(); byte type=field.type;
	  if(type==0) {input.readStructEnd(); 
	    input.readMessageEnd();
	    // Reaching the stop field without that field fails with code 5; for example, a reply whose
	    // only field has id 1 is skipped and ends here as an unknown result.
	    if(result==null) throw new RpcApplicationException(5,"getDataExporterFor failed: unknown result");
	    return result;}
	  // Fields with any other id, or id 0 with a type other than 12, are skipped by type so the
	  // stream stays positioned on the next field header.
	  if(field.id!=0||type!=12) ProtocolUtil.skip(input,type);
	  else {result=new DeviceCallback(); result.read(input);}
	  input.readFieldEnd();}
      }
    }
    catch(Throwable e){throw rethrow(e);}
  }
  
  @Override
  public final app.device.DeviceServices exchangeDeviceServices(app.device.DeviceServices device,String sid)
  {
    // Sends the caller's DeviceServices and sid, each only when non-null, and returns the
    // DeviceServices struct the reply carries in field 0.
    try
    {
      {MessageHeader request; request=new MessageHeader("exchangeDeviceServices",++Sequence,(byte)1); output.writeMessageBegin(request); {output.writeStructBegin();
	  { if(device!=null) {output.writeFieldBegin(ExchangeDeviceServicesFields.DEVICE_FIELD);device.write(output); output.writeFieldEnd();}}
	  { if(sid!=null) {output.writeFieldBegin(ExchangeDeviceServicesFields.SID_FIELD);output.writeString(sid); output.writeFieldEnd();}}}
	android.support.v4.media.b_2.h(output);}; ((Transport)output.transport).flush();
      MessageHeader reply=input.readMessageBegin();
      if(reply.messageType==(byte)3) {RpcApplicationException exception=RpcApplicationException.read(input); input.readMessageEnd(); throw exception;}
      if (reply.sequenceId!=Sequence) throw new RpcApplicationException(4,"exchangeDeviceServices failed: out of sequence response");
      app.device.DeviceServices result=null;
      {input.readStructBegin();
	while(true) {
	  FieldHeader field=input.readFieldBegin(); byte type=field.type;
	  if(type==0) {input.readStructEnd(); 
	    input.readMessageEnd();
	    if(result==null) throw new RpcApplicationException(5,"exchangeDeviceServices failed: unknown result");
	    return result;}
	  if(field.id!=0||type!=12) ProtocolUtil.skip(input,type);
	  else {result=new app.device.DeviceServices(); result.read(input);}
	  input.readFieldEnd();}
      }
    }
    catch(Throwable e){throw rethrow(e);}
  }
  
  @Override
  public final Device2 getFullDeviceInfo()
  {
    // Takes no arguments, so the request struct holds only the stop field.
    try
    {
      {MessageHeader request; request=new MessageHeader("getFullDeviceInfo",++Sequence,(byte)1); output.writeMessageBegin(request); {output.writeStructBegin();
	  output.writeFieldStop(); output.writeStructEnd();}
	output.writeMessageEnd();}; ((Transport)output.transport).flush();
      MessageHeader reply=input.readMessageBegin();
      if(reply.messageType==(byte)3) {RpcApplicationException exception=RpcApplicationException.read(input); input.readMessageEnd(); throw exception;}
      if (reply.sequenceId!=Sequence) throw new RpcApplicationException(4,"getFullDeviceInfo failed: out of sequence response");
      // Decoded like getDataExporterFor, except the field-0 struct is read into a new Device2.
      Device2 result=null;
      {input.readStructBegin();
	while(true) {
	  FieldHeader field=input.readFieldBegin(); byte type=field.type;
	  if(type==0) {input.readStructEnd(); 
	    input.readMessageEnd();
	    if(result==null) throw new RpcApplicationException(5,"getFullDeviceInfo failed: unknown result");
	    return result;}
	  if(field.id!=0||type!=12) ProtocolUtil.skip(input,type);
	  else {result=new Device2(); result.read(input);}
	  input.readFieldEnd();}
      }
    }
    catch(Throwable e){throw rethrow(e);}
  }
  
  @Override
  public final void deregisterUserListener(DeviceCallback callback)
  {
    // Unlike the other void calls here, the reply body is handed to VoidResult's read and the
    // message is then closed, rather than being skipped field by field.
    try
    {
      {MessageHeader request; request=new MessageHeader("deregisterUserListener",++Sequence,(byte)1); output.writeMessageBegin(request); {output.writeStructBegin();
	  { if(callback!=null) {output.writeFieldBegin(DeregisterUserListenerFields.CALLBACK_FIELD);callback.write(output); output.writeFieldEnd();}}}
	android.support.v4.media.b_2.h(output);}; ((Transport)output.transport).flush();
      MessageHeader reply=input.readMessageBegin();
      if(reply.messageType==(byte)3) {RpcApplicationException exception=RpcApplicationException.read(input); input.readMessageEnd(); throw exception;}
      if (reply.sequenceId!=Sequence) throw new RpcApplicationException(4,"deregisterUserListener failed: out of sequence response");
      // Skip response
      {VoidResult x;x=new VoidResult(0); x.read(input);}; input.readMessageEnd();
    }
    catch(Throwable e){throw rethrow(e);}
  }
  
  @Override
  public final Description getLocalService(String sid)
  {
    // A missing or mistyped field 0 ends in the code-5 error, so a null Description is never
    // returned.
    try
    {
      {MessageHeader request; request=new MessageHeader("getLocalService",++Sequence,(byte)1); output.writeMessageBegin(request); {output.writeStructBegin();
	  { if(sid!=null) {output.writeFieldBegin(GetLocalServiceFields.SID_FIELD);output.writeString(sid); output.writeFieldEnd();}}}
	android.support.v4.media.b_2.h(output);}; ((Transport)output.transport).flush();
      MessageHeader reply=input.readMessageBegin();
      if(reply.messageType==(byte)3) {RpcApplicationException exception=RpcApplicationException.read(input); input.readMessageEnd(); throw exception;}
      if (reply.sequenceId!=Sequence) throw new RpcApplicationException(4,"getLocalService failed: out of sequence response");
      Description result=null;
      {input.readStructBegin();
	while(true) {
	  FieldHeader field=input.readFieldBegin(); byte type=field.type;
	  if(type==0) {input.readStructEnd(); 
	    input.readMessageEnd();
	    if(result==null) throw new RpcApplicationException(5,"getLocalService failed: unknown result");
	    return result;}
	  if(field.id!=0||type!=12) ProtocolUtil.skip(input,type);
	  else {result=new Description(); result.read(input);}
	  input.readFieldEnd();}
      }
    }
    catch(Throwable e){throw rethrow(e);}
  }
  
  @Override
  public final app.device.DeviceServices getDeviceServicesBySid(String sid)
  {
    // Sends sid under TaskFieldSpecs.SID_FIELD and returns the DeviceServices parsed from reply
    // field 0.
    try
    {
      {MessageHeader request; request=new MessageHeader("getDeviceServicesBySid",++Sequence,(byte)1); output.writeMessageBegin(request); {output.writeStructBegin();
	  { if(sid!=null) {output.writeFieldBegin(TaskFieldSpecs.SID_FIELD);output.writeString(sid); output.writeFieldEnd();}}}
	android.support.v4.media.b_2.h(output);}; ((Transport)output.transport).flush();
      MessageHeader reply=input.readMessageBegin();
      if(reply.messageType==(byte)3) {RpcApplicationException exception=RpcApplicationException.read(input); input.readMessageEnd(); throw exception;}
      if (reply.sequenceId!=Sequence) throw new RpcApplicationException(4,"getDeviceServicesBySid failed: out of sequence response");
      app.device.DeviceServices result=null;
      {input.readStructBegin();
	while(true) {
	  FieldHeader field=input.readFieldBegin(); byte type=field.type;
	  if(type==0) {input.readStructEnd(); 
	    input.readMessageEnd();
	    if(result==null) throw new RpcApplicationException(5,"getDeviceServicesBySid failed: unknown result");
	    return result;}
	  if(field.id!=0||type!=12) ProtocolUtil.skip(input,type);
	  else {result=new app.device.DeviceServices(); result.read(input);}
	  input.readFieldEnd();}
      }
    }
    catch(Throwable e){throw rethrow(e);}
  }
  
  @Override
  public final void remoteServicesFound(Device2 device,java.util.List<Description> services,String sid)
  {
    // Writes the same device, services list and sid fields as remoteServicesLost, but under the
    // RemoteServicesFoundFields headers and the message name remoteServicesFound.
    try
    {
      {MessageHeader request; request=new MessageHeader("remoteServicesFound",++Sequence,(byte)1); output.writeMessageBegin(request); {output.writeStructBegin();
	  { if(device!=null) {output.writeFieldBegin(RemoteServicesFoundFields.DEVICE_FIELD);device.write(output); output.writeFieldEnd();}}
	  { if(services!=null) {output.writeFieldBegin(RemoteServicesFoundFields.SERVICES_FIELD); {ListHeader values=new ListHeader((byte)12,services.size()); output.writeListBegin(values); for(Description value : services) {value.write(output);} output.writeListEnd();} output.writeFieldEnd();}}
	  { if(sid!=null) {output.writeFieldBegin(RemoteServicesFoundFields.SID_FIELD);output.writeString(sid); output.writeFieldEnd();}}}
	android.support.v4.media.b_2.h(output);}; ((Transport)output.transport).flush();
      MessageHeader reply=input.readMessageBegin();
      if(reply.messageType==(byte)3) {RpcApplicationException exception=RpcApplicationException.read(input); input.readMessageEnd(); throw exception;}
      if (reply.sequenceId!=Sequence) throw new RpcApplicationException(4,"remoteServicesFound failed: out of sequence response");
      // Skip response
      {input.readStructBegin();
	while(true) {
	  byte type=input.readFieldBegin().type;
	  if(type==0) {input.readStructEnd(); input.readMessageEnd(); return;}
	  ProtocolUtil.skip(input,type);
	  input.readFieldEnd();}
      }
    }
    catch(Throwable e){throw rethrow(e);}
  }
  
  @Override
  public final UserInfo getCurrentUserInfo(boolean force)
  {
    try
    {
      {MessageHeader request; request=new MessageHeader("getCurrentUserInfo",++Sequence,(byte)1); output.writeMessageBegin(request); {output.writeStructBegin();
	  {output.writeFieldBegin(MixedFieldSpecs.FORCE_REFRESH_FIELD);
	    // force is always sent; it is the only argument field of this request.
	    output.writeBool(force);output.writeFieldEnd();}
	  output.writeFieldStop(); output.writeStructEnd();}
	output.writeMessageEnd();}; ((Transport)output.transport).flush();
      MessageHeader reply=input.readMessageBegin();
      if(reply.messageType==(byte)3) {RpcApplicationException exception=RpcApplicationException.read(input); input.readMessageEnd(); throw exception;}
      if (reply.sequenceId!=Sequence) throw new RpcApplicationException(4,"getCurrentUserInfo failed: out of sequence response");
      // Unlike the other lookups, the UserInfo result is decoded field by field inline here.
      UserInfo result=null;
      {input.readStructBegin();
	while(true) {
	  FieldHeader field=input.readFieldBegin(); byte type=field.type;
	  if(type==0) {input.readStructEnd(); 
	    input.readMessageEnd();
	    if(result==null) throw new RpcApplicationException(5,"getCurrentUserInfo failed: unknown result");
	    return result;}
	  // Only reply field 0 of type 12 builds a UserInfo. Its inner loop runs until an inner stop
	  // field and breaks back to the outer loop, which then ends the field and reads the next one.
	  if(field.id==0&&type==12) {result=new UserInfo(); {input.readStructBegin();
		while(true) {
		  FieldHeader inner=input.readFieldBegin(); byte innerType=inner.type;
		  if(innerType==0) {input.readStructEnd(); break;}
		  short id=inner.id;
		  // Inner ids 1, 2 and 3 are taken only as type-11 strings into userId, firstName and
		  // lastName, and anything else is skipped. For example, id 2 arriving as type 8 leaves
		  // firstName unassigned, and an absent id leaves that member unset.
		  if(id==1&&innerType==11) result.userId=input.readString();
		  else if(id==2&&innerType==11) result.firstName=input.readString();
		  else if(id==3&&innerType==11) result.lastName=input.readString();
		  else ProtocolUtil.skip(input,innerType);
		  input.readFieldEnd();}
	      }}
	  else ProtocolUtil.skip(input,type);
	  input.readFieldEnd();}
      }
    }
    catch(Throwable e){throw rethrow(e);}
  }
  
  @Override
  public final app.device.DeviceServices getDeviceServices()
  {
    // Same exchange as getFullDeviceInfo with an empty request, returning the DeviceServices found
    // in reply field 0.
    try
    {
      {MessageHeader request; request=new MessageHeader("getDeviceServices",++Sequence,(byte)1); output.writeMessageBegin(request); {output.writeStructBegin();
	  output.writeFieldStop(); output.writeStructEnd();}
	output.writeMessageEnd();}; ((Transport)output.transport).flush();
      MessageHeader reply=input.readMessageBegin();
      if(reply.messageType==(byte)3) {RpcApplicationException exception=RpcApplicationException.read(input); input.readMessageEnd(); throw exception;}
      if (reply.sequenceId!=Sequence) throw new RpcApplicationException(4,"getDeviceServices failed: out of sequence response");
      app.device.DeviceServices result=null;
      {input.readStructBegin();
	while(true) {
	  FieldHeader field=input.readFieldBegin(); byte type=field.type;
	  if(type==0) {input.readStructEnd(); 
	    input.readMessageEnd();
	    if(result==null) throw new RpcApplicationException(5,"getDeviceServices failed: unknown result");
	    return result;}
	  if(field.id!=0||type!=12) ProtocolUtil.skip(input,type);
	  else {result=new app.device.DeviceServices(); result.read(input);}
	  input.readFieldEnd();}
      }
    }
    catch(Throwable e){throw rethrow(e);}
  }
  
  /**
   * Request id counter shared by every call: it starts at 0, is incremented before each request is
   * written, and is compared with the reply's id afterwards. Once it reaches Integer.MAX_VALUE,
   * the next increment wraps to Integer.MIN_VALUE.
   */
  public int Sequence;
  /**
   * Replies are read from input and requests are written to output; the factory passes one
   * Protocol as both.
   */
  public final Protocol input;
  public final Protocol output;
  /**
   * Sequence is not set here, so a new proxy's first request carries id 1.
   */
  public DeviceServiceProxy(Protocol input, Protocol output) {this.input=input; this.output=output;}
  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {throw (T) thrown;}
  // Factory
  public final static class DeviceServiceProxyFactory implements RpcServiceFactory
  {
    /**
     * Builds a proxy that reads replies from and writes requests to the same protocol.
     */
    @Override
    public final RpcService create(Protocol protocol) {return new DeviceServiceProxy(protocol,protocol);}
    
  }}
