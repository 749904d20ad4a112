/*
 * Reads a struct in which field 1, if typed 13, is a map read entry by entry as a string key then
 * a string value into values, and field 2, if typed 12, is a DeviceCallback read into info.
 */
package app.device;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import codec.Protocol;
import rpc.ProtocolException;
import util.ProtocolUtil;
import wire.FieldHeader;
import wire.MapHeader;

public final class ServiceStringMap implements Serializable
{
  public DeviceCallback info;
  public HashMap values;
  public final void read(Protocol __input) throws ProtocolException, IOException
  {
    {FieldHeader field;
      __input.readStructBegin();
      while(true)
      {
	field=__input.readFieldBegin();
	if(field.type==(byte)0) break;
	switch(field.id)
	{
	  case 1: if(field.type==(byte)13) {MapHeader map;map=__input.readMapBegin();
	      values=new HashMap(2*map.size);
	      for(int i=0; i<map.size;++i) 
	      {
	        String k;
		k=__input.readString();
		String v;
		v=__input.readString();
		values.put(k,v);
	      }
	      __input.readMapEnd();} 
	  else ProtocolUtil.skip(__input,field.type); 
	  break;
	  case 2: if(field.type==(byte)12) {info=new DeviceCallback(); info.read(__input); }
	  else ProtocolUtil.skip(__input,field.type); 
	  break;
	  // Fields with other ids or unexpected types are skipped, and a member whose field never
	  // arrives keeps its prior value.
	  default: ProtocolUtil.skip(__input,field.type); break;
	}
	__input.readFieldEnd();
      }
      __input.readStructEnd();
    }
  }
}
