/*
 * Holds a device, a callback service description and two optional strings, and moves them through
 * a g7.m_2 protocol object. write emits each non-null field under its header constant, and read
 * fills fields back by matching header ids. Equality, hashing and the copy constructor treat each
 * of the four fields as either absent (null) or present, and work field by field. The two nested
 * objects are read and written by their own read and write methods on the same protocol, so their
 * encoding sits inside this object's.
 */
package app.device;

import java.io.IOException;
import java.io.Serializable;

public final class DeviceCallback implements Serializable
{
    /**
     * Each header constant pairs a type code with a field id, and read checks the same pairs.
     * Changing a code or id here without changing the matching case in read makes read skip that
     * field.
     */
    public static final zp.c_2 DEVICE_FIELD = new zp.c_2((byte)12, (short)1);
    public static final zp.c_2 CALLBACK_SERVICE_FIELD = new zp.c_2((byte)12, (short)2);
    public static final zp.c_2 COMM_CHANNEL_ID_FIELD = new zp.c_2((byte)11, (short)3);
    public static final zp.c_2 CONN_INFO_FIELD = new zp.c_2((byte)11, (short)4);
    public Description callbackService;
    public String commChannelId;
    public String connInfo;
    public Device2 device;

    public DeviceCallback() {
    }

    public DeviceCallback(Description callbackService, Device2 device) {
        this();
        this.device = device;
        this.callbackService = callbackService;
    }

    /**
     * The nested device and description are copied through their own copy constructors, so the
     * copy does not share them. The strings are shared, which is harmless because String is
     * immutable. A null container throws NullPointerException.
     */
    public DeviceCallback(DeviceCallback container) {
        if(container.device!=null) {
            this.device = new Device2(container.device);
        }
        if(container.callbackService!=null) {
            this.callbackService = new Description(container.callbackService);
        }
        if(container.commChannelId!=null) {
            this.commChannelId = container.commChannelId;
        }
        if(container.connInfo!=null) {
            this.connInfo = container.connInfo;
        }
    }

    /**
     * For every field, both sides must be null, or both non-null and matching. device is compared
     * by deepEquals, callbackService by isSameAs and the strings by equals. For example,
     * commChannelId null against "x" returns false without calling equals.
     */
    public final boolean isEqualTo(DeviceCallback deviceCallback) {
        if(deviceCallback == null) {
            return false;
        }


        int thisPresent= 0;
        int thatPresent= 0;
        int thisServicePresent= 0;
        int thatServicePresent= 0;
        thisPresent= device!=null ?1:0;
        thatPresent= deviceCallback.device!=null ?1:0;
        if(thisPresent!=0 || thatPresent!=0){
            if (thisPresent==0 || thatPresent==0) {
                return false;
            }
            if (!device.deepEquals(deviceCallback.device)) {
                return false;
            }
        }

        thisServicePresent= callbackService !=null ?1:0;
        thatServicePresent= deviceCallback.callbackService !=null ?1:0;
        if(thisServicePresent!=0 || thatServicePresent!=0){
            if (thisServicePresent==0 || thatServicePresent==0) {
                return false;
            }
            if (!callbackService.isSameAs(deviceCallback.callbackService)) {
                return false;
            }
        }

        thisPresent= commChannelId!=null ?1:0;
        thatPresent= deviceCallback.commChannelId!=null ?1:0;
        if(thisPresent!=0 || thatPresent!=0){
            if (thisPresent==0 || thatPresent==0) {
                return false;
            }
            if (!commChannelId.equals(deviceCallback.commChannelId)) {
                return false;
            }
        }

        thisPresent= connInfo !=null ?1:0;
        thatPresent= deviceCallback.connInfo !=null ?1:0;
        if(thisPresent!=0 || thatPresent!=0){
            if (thisPresent==0 || thatPresent==0) {
                return false;
            }
            if (!connInfo.equals(deviceCallback.connInfo)) {
                return false;
            }
        }

        return true;
    }
    /**
     * Reads headers until one whose a is 0, dispatching on the id in b, so fields may arrive in
     * any order. A repeated id overwrites the earlier value. A header with an unknown id, or with
     * a type code other than the one in that field's constant, is passed with its code to
     * a0.j0_2.b0, and no field changes. Fields missing from the input keep the values they had
     * before read.
     */
    public final void read(g7.m_2 paramProtocol)
            throws IOException, yp.f_2
    {
        paramProtocol.w();
        for (;;)
        {
            zp.c_2 localFieldHeader = paramProtocol.f();
            if (localFieldHeader.a == 0)
                break;
            switch (localFieldHeader.b)
            {
                case 3:
                    if (localFieldHeader.a == 11)
                    {
                        this.commChannelId = paramProtocol.v();
                        break;
                    }
                    a0.j0_2.b0(paramProtocol, localFieldHeader.a);
                    break;
                case 4:
                    if (localFieldHeader.a == 11)
                    {
                        this.connInfo = paramProtocol.v();
                        break;
                    }
                    a0.j0_2.b0(paramProtocol, localFieldHeader.a);
                    break;
                case 1:
                    if (localFieldHeader.a == 12)
                    {
                        // A fresh Device2 is created, so an existing device is replaced rather
                        // than read into.
                        this.device = new Device2();
                        this.device.read(paramProtocol);
                        break;
                    }
                    a0.j0_2.b0(paramProtocol, localFieldHeader.a);
                    break;
                case 2:
                    if (localFieldHeader.a == 12)
                    {
                        this.callbackService = new Description();
                        this.callbackService.read(paramProtocol);
                        break;
                    }
                    a0.j0_2.b0(paramProtocol, localFieldHeader.a);
                    break;
                default:
                    a0.j0_2.b0(paramProtocol, localFieldHeader.a);
                    break;
            }
            paramProtocol.g();
        }
        paramProtocol.x();
    }

    /**
     * Only non-null fields are written, in id order 1 to 4, each between z with its constant and
     * A. An object with every field null writes only M, B and N.
     */
    public final void write(g7.m_2 paramProtocol)
            throws yp.f_2
    {
        paramProtocol.M();
        if (this.device != null)
        {
            paramProtocol.z(DEVICE_FIELD);
            this.device.write(paramProtocol);
            paramProtocol.A();
        }
        if (this.callbackService != null)
        {
            paramProtocol.z(CALLBACK_SERVICE_FIELD);
            this.callbackService.write(paramProtocol);
            paramProtocol.A();
        }
        if (this.commChannelId != null)
        {
            paramProtocol.z(COMM_CHANNEL_ID_FIELD);
            paramProtocol.L(this.commChannelId);
            paramProtocol.A();
        }
        if (this.connInfo != null)
        {
            paramProtocol.z(CONN_INFO_FIELD);
            paramProtocol.L(this.connInfo);
            paramProtocol.A();
        }
        paramProtocol.B();
        paramProtocol.N();
    }

    @Override
    public final boolean equals(Object paramObject)
    {
        if (paramObject == null)
            return false;
        if ((paramObject instanceof DeviceCallback))
            return isEqualTo((DeviceCallback)paramObject);
        return false;
    }

    @Override
    public final int hashCode()
    {
        // A presence flag is fed before each value, so an absent field still adds its false flag.
        // Fields are hashed in the same order equals checks them.
        yp.a_2 localHashBuilder = new yp.a_2();
        boolean present = this.device != null;
        localHashBuilder.c(present);
        if (present)
            localHashBuilder.b(this.device);
        present = this.callbackService != null;
        localHashBuilder.c(present);
        if (present)
            localHashBuilder.b(this.callbackService);
        present = this.commChannelId != null;
        localHashBuilder.c(present);
        if (present)
            localHashBuilder.b(this.commChannelId);
        present = this.connInfo != null;
        localHashBuilder.c(present);
        if (present)
            localHashBuilder.b(this.connInfo);
        return localHashBuilder.a;
    }
    @Override
    final public String toString()
    {
        // device and callbackService are always printed, as null when absent, while the strings
        // appear only when set. An empty object prints DeviceCallback(device:null,
        // callbackService:null).
        StringBuffer localStringBuffer = new StringBuffer("DeviceCallback(device:");
        if (this.device == null)
            localStringBuffer.append("null");
        else
            localStringBuffer.append(this.device);
        localStringBuffer.append(", ");
        localStringBuffer.append("callbackService:");
        if (this.callbackService == null)
            localStringBuffer.append("null");
        else
            localStringBuffer.append(this.callbackService);
        if (this.commChannelId != null)
        {
            localStringBuffer.append(", ");
            localStringBuffer.append("commChannelId:");
            if (this.commChannelId == null)
                localStringBuffer.append("null");
            else
                localStringBuffer.append(this.commChannelId);
        }
        if (this.connInfo != null)
        {
            localStringBuffer.append(", ");
            localStringBuffer.append("connInfo:");
            if (this.connInfo == null)
                localStringBuffer.append("null");
            else
                localStringBuffer.append(this.connInfo);
        }
        localStringBuffer.append(")");
        return localStringBuffer.toString();
    }
}
