/*
 * Fills values and info from a struct whose field 1 is a string-to-string map of type 13 and whose
 * field 2 is a type-12 DeviceCallback; fields of other ids or types are skipped by type.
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

public final class StringMapPayload implements Serializable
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
		// Entries go in reading order through put, so a key repeated in the map keeps its last
		// value; an empty map yields an empty HashMap.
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
