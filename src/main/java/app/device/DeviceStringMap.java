/*
 * Decodes a struct into two members: field 1, a type-13 map, becomes values as a HashMap of string
 * keys to string values, and field 2, a type-12 struct, becomes info through DeviceCallback.read.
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

public final class DeviceStringMap implements Serializable
{
  public HashMap values;
  public DeviceCallback info;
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
	      // Capacity is twice the entry count; for example, 3 entries give 6, which HashMap rounds
	      // up to 8. A repeated key keeps the value read last.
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
	  default: ProtocolUtil.skip(__input,field.type); break;
	}
	__input.readFieldEnd();
      }
      __input.readStructEnd();
    }
  }
}
