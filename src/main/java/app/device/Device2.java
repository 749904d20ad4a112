/*
 * Holds one device record and converts it to and from a tagged field stream through a Protocol.
 * write emits each present field as a header from the static FieldHeader constants followed by its
 * value, with ExInfo, its Extension and each HostAddress route written inline as inner structs,
 * and ends with a stop marker. read loops over headers until a header with type zero, dispatches
 * on field id, and sends unknown ids or mismatched type codes to ProtocolUtil.skip. The setFlags
 * array records whether the two int fields were given, because an int has no null to mark absence,
 * and write, toString, deepEquals and hashCode consult it for extProtocolVersion.
 */
package app.device;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import protocol.Protocol;
import support.HashBuilder;
import support.ProtocolException;
import util.ProtocolUtil;
import wire.FieldHeader;
import wire.MapHeader;

/**
 * Fields are public and mutable. A null reference field is left out of write and counts as absent
 * in deepEquals and hashCode, while the int fields rely on setFlags where noted below.
 */
public final class Device2 implements Serializable {
    public String friendlyName;
    public String uuid;
    public int deviceType;
    /**
     * Nested struct written as field 4; the copy constructor stores a new ExInfo built from the
     * source's value instead of the same reference.
     */
    public ExInfo exInfo;
    /**
     * Written as field 5, a map from a key string to an inner HostAddress struct. Null means field
     * 5 is not written at all, while an empty map still writes a map header with a size of zero.
     */
    public Map<String, HostAddress> routes;
    public String accountHint;
    public String familyHint;
    public String cdsId;
    /**
     * Only written, printed, compared and hashed when setFlags[1] is true, so a zero here with the
     * flag false counts as absent.
     */
    public int extProtocolVersion;

    /**
     * Each header pairs a wire type code with a field id. The switch in read checks the same id
     * and type pairs, so changing a code here also needs the matching case in read changed, or the
     * field will be skipped on input.
     */
    public static final FieldHeader friendlyNameField = new FieldHeader((byte) 11, (short) 1);
    public static final FieldHeader uuidField = new FieldHeader((byte) 11, (short) 2);
    public static final FieldHeader deviceTypeField = new FieldHeader((byte) 8, (short) 3);
    public static final FieldHeader exInfoField = new FieldHeader((byte) 12, (short) 4);
    public static final FieldHeader routesField = new FieldHeader((byte) 13, (short) 5);
    public static final FieldHeader accountHintField = new FieldHeader((byte) 11, (short) 6);
    public static final FieldHeader familyHintField = new FieldHeader((byte) 11, (short) 7);
    public static final FieldHeader cdsIdField = new FieldHeader((byte) 11, (short) 8);
    public static final FieldHeader extProtocolVersionField = new FieldHeader((byte) 8, (short) 9);

    // [0]: deviceType set, [1]: extProtocolVersion set
    public final boolean[] setFlags = new boolean[2];

    /**
     * Leaves every reference null and both flags false, so write then emits only field 3 with
     * deviceType zero, followed by the stop marker.
     */
    public Device2() {}

    /**
     * Strings are shared, since they are immutable, but exInfo and each route value are replaced
     * by new objects built through the ExInfo and HostAddress copy constructors. deviceType and
     * extProtocolVersion are copied by value together with their flags.
     */
    public Device2(Device2 o) {
        // Copies the flag values into this object's own array, because setFlags is final and
        // cannot be pointed at the source's array.
        System.arraycopy(o.setFlags, 0, this.setFlags, 0, o.setFlags.length);
        if (o.friendlyName != null) {
            this.friendlyName = o.friendlyName;
        }
        if (o.uuid != null) {
            this.uuid = o.uuid;
        }
        this.deviceType = o.deviceType;
        if (o.exInfo != null) {
            this.exInfo = new ExInfo(o.exInfo);
        }
        // A null routes map stays null in the copy rather than becoming empty, so write still
        // omits field 5 for both objects.
        if (o.routes != null) {
            // A fresh HashMap is built so that adding or removing routes on the copy does not
            // change the source's map. The keys are strings and are shared.
            HashMap<String, HostAddress> _copiedRoutes = new HashMap<>();
            for (Map.Entry<String, HostAddress> _routeEntry : o.routes.entrySet()) {
                String _routeKey;
                HostAddress _routeValue;
                _routeKey = _routeEntry.getKey();
                _routeValue = _routeEntry.getValue();
                HostAddress _routeCopy;
                // Each value gets its own HostAddress built from the source entry instead of
                // sharing the source object.
                _routeCopy = new HostAddress(_routeValue);

                _copiedRoutes.put(_routeKey, _routeCopy);
            }
            this.routes = _copiedRoutes;
        }
        if (o.accountHint != null) {
            this.accountHint = o.accountHint;
        }
        if (o.familyHint != null) {
            this.familyHint = o.familyHint;
        }
        if (o.cdsId != null) {
            this.cdsId = o.cdsId;
        }
        this.extProtocolVersion = o.extProtocolVersion;
    }

    /**
     * For each present field, in ascending id order, writes a field header, then the value, then a
     * field end, and closes with a stop marker and struct end. read depends on that stop marker to
     * leave its loop. The nested ExInfo, Extension and HostAddress values are written inline in
     * this method.
     */
    public void write(Protocol _protocol) throws ProtocolException {
        _protocol.writeStructBegin();
        if (this.friendlyName != null) {
            _protocol.writeFieldBegin(Device2.friendlyNameField);
            _protocol.writeString(this.friendlyName);
            _protocol.writeFieldEnd();
        }
        if (this.uuid != null) {
            _protocol.writeFieldBegin(Device2.uuidField);
            _protocol.writeString(this.uuid);
            _protocol.writeFieldEnd();
        }

        // deviceType has no presence test here, so a record whose setFlags[0] is false still sends
        // field 3, with the value zero if never assigned.
        _protocol.writeFieldBegin(Device2.deviceTypeField);
        _protocol.writeInt(this.deviceType);
        _protocol.writeFieldEnd();
        if (this.exInfo != null) {
            _protocol.writeFieldBegin(Device2.exInfoField);
            // Inner struct: each of its six text fields is written only when non-null, then the
            // optional extension as field 7, and then the inner struct's own stop marker before
            // the outer field 4 ends.
            ExInfo _exInfo = this.exInfo;
            _protocol.writeStructBegin();
            if (_exInfo.text1 != null) {
                _protocol.writeFieldBegin(ExInfo.text1Field);
                _protocol.writeString(_exInfo.text1);
                _protocol.writeFieldEnd();
            }
            if (_exInfo.text2 != null) {
                _protocol.writeFieldBegin(ExInfo.text2Field);
                _protocol.writeString(_exInfo.text2);
                _protocol.writeFieldEnd();
            }
            if (_exInfo.text3 != null) {
                _protocol.writeFieldBegin(ExInfo.text3Field);
                _protocol.writeString(_exInfo.text3);
                _protocol.writeFieldEnd();
            }
            if (_exInfo.text4 != null) {
                _protocol.writeFieldBegin(ExInfo.text4Field);
                _protocol.writeString(_exInfo.text4);
                _protocol.writeFieldEnd();
            }
            if (_exInfo.text5 != null) {
                _protocol.writeFieldBegin(ExInfo.text5Field);
                _protocol.writeString(_exInfo.text5);
                _protocol.writeFieldEnd();
            }
            if (_exInfo.text6 != null) {
                _protocol.writeFieldBegin(ExInfo.text6Field);
                _protocol.writeString(_exInfo.text6);
                _protocol.writeFieldEnd();
            }
            if (_exInfo.extension != null) {
                _protocol.writeFieldBegin(ExInfo.extensionField);
                Extension _extension = _exInfo.extension;
                // The extension's number is written whenever the extension is present, regardless
                // of its flag, while its properties map follows only when non-null.
                _protocol.writeStructBegin();
                _protocol.writeFieldBegin(Extension.numberField);
                _protocol.writeShort(_extension.number);
                _protocol.writeFieldEnd();
                if (_extension.properties != null) {
                    _protocol.writeFieldBegin(Extension.propertiesField);
                    // The map header carries the key and value type codes plus the entry count.
                    // The count must equal the number of entries written next, because read loops
                    // exactly that many times. Each entry is a key string followed by a value
                    // string.
                    _protocol.writeMapBegin(new MapHeader(
                        (byte) 11,
                        (byte) 11,
                        _extension.properties.size()));
                    for (Map.Entry<String, String> _property : _extension.properties.entrySet()) {
                        _protocol.writeString(_property.getKey());
                        _protocol.writeString(_property.getValue());
                    }
                    _protocol.writeMapEnd();
                    _protocol.writeFieldEnd();
                }
                // Closing order matters: the extension's stop marker and struct end come first,
                // then the field end that belongs to ExInfo's field 7.
                _protocol.writeFieldStop();
                _protocol.writeStructEnd();
                _protocol.writeFieldEnd();
            }
            // Same closing order one level up: ExInfo's stop marker and struct end, then the field
            // end for Device2's field 4.
            _protocol.writeFieldStop();
            _protocol.writeStructEnd();
            _protocol.writeFieldEnd();
        }
        if (this.routes != null) {
            _protocol.writeFieldBegin(Device2.routesField);

            // Each map entry is the key string followed by an inner HostAddress struct. A route
            // with all four texts null and both flags false still writes an empty struct made of
            // just a stop marker.
            _protocol.writeMapBegin(new MapHeader(
                (byte) 11,
                (byte) 12,
                this.routes.size()));
            for (Map.Entry<String, HostAddress> _routeEntry : this.routes.entrySet()) {
                String _routeKey = _routeEntry.getKey();
                HostAddress _route = _routeEntry.getValue();
                _protocol.writeString(_routeKey);
                _protocol.writeStructBegin();
                if (_route.text1 != null) {
                    _protocol.writeFieldBegin(HostAddress.text1Field);
                    _protocol.writeString(_route.text1);
                    _protocol.writeFieldEnd();
                }
                if (_route.text2 != null) {
                    _protocol.writeFieldBegin(HostAddress.text2Field);
                    _protocol.writeString(_route.text2);
                    _protocol.writeFieldEnd();
                }
                if (_route.text3 != null) {
                    _protocol.writeFieldBegin(HostAddress.text3Field);
                    _protocol.writeString(_route.text3);
                    _protocol.writeFieldEnd();
                }
                if (_route.text4 != null) {
                    _protocol.writeFieldBegin(HostAddress.text4Field);
                    _protocol.writeString(_route.text4);
                    _protocol.writeFieldEnd();
                }
                // number1 and number2 are ints, so their presence comes from the route's own
                // setFlags, which read sets to true only when it decoded each of them.
                boolean[] _routeFlags = _route.setFlags;
                if (_routeFlags[0]) {
                    _protocol.writeFieldBegin(HostAddress.number1Field);
                    _protocol.writeInt(_route.number1);
                    _protocol.writeFieldEnd();
                }
                if (_routeFlags[1]) {
                    _protocol.writeFieldBegin(HostAddress.number2Field);
                    _protocol.writeInt(_route.number2);
                    _protocol.writeFieldEnd();
                }
                // Each route struct ends with its own stop marker and struct end. There is no
                // field end here, because map entries have no field header.
                _protocol.writeFieldStop();
                _protocol.writeStructEnd();
            }
            _protocol.writeMapEnd();
            _protocol.writeFieldEnd();
        }
        if (this.accountHint != null) {
            _protocol.writeFieldBegin(Device2.accountHintField);
            _protocol.writeString(this.accountHint);
            _protocol.writeFieldEnd();
        }
        if (this.familyHint != null) {
            _protocol.writeFieldBegin(Device2.familyHintField);
            _protocol.writeString(this.familyHint);
            _protocol.writeFieldEnd();
        }
        if (this.cdsId != null) {
            _protocol.writeFieldBegin(Device2.cdsIdField);
            _protocol.writeString(this.cdsId);
            _protocol.writeFieldEnd();
        }
        // Tests flag 1 rather than the value, so a version explicitly set to zero is still
        // written, and an unset one is left out.
        if (setFlags[1]) {
            _protocol.writeFieldBegin(Device2.extProtocolVersionField);
            _protocol.writeInt(this.extProtocolVersion);
            _protocol.writeFieldEnd();
        }
        // The stop marker ends the field list. read exits its loop on it, so omitting it would
        // make read consume whatever follows as more fields.
        _protocol.writeFieldStop();
        _protocol.writeStructEnd();
    }

    /**
     * Fills this object from the stream, overwriting fields whose id and type match and leaving
     * all others as they were, so reading into a used object can mix old and new values. If an id
     * repeats, the last value read wins. For routes, exInfo and extension properties, a repeat
     * replaces the whole object or map.
     */
    public void read(Protocol _protocol) throws IOException, ProtocolException {
        _protocol.readStructBegin();
        while (true) {
            FieldHeader _field = _protocol.readFieldBegin();
            // A header whose type is zero ends the struct, and the loop exits before calling
            // readFieldEnd for it.
            if (_field.type == (byte) 0) {
                break;
            }
            switch (_field.id) {
                case 1:
                    // Each case accepts the field only when the header's type matches the code
                    // used for that id on write. Otherwise the header's type is passed to
                    // ProtocolUtil.skip, and this field stays unchanged.
                    if (_field.type == (byte) 11) {
                        this.friendlyName = _protocol.readString();
                    } else {
                        ProtocolUtil.skip(_protocol, _field.type);
                    }
                    break;
                case 2:
                    if (_field.type == (byte) 11) {
                        this.uuid = _protocol.readString();
                    } else {
                        ProtocolUtil.skip(_protocol, _field.type);
                    }
                    break;
                case 3:
                    if (_field.type == (byte) 8) {
                        this.deviceType = _protocol.readInt();
                        // Marks deviceType as received. Nothing in read clears the flag, so a
                        // later field 3 with the wrong type leaves both the flag and the earlier
                        // value in place.
                        setFlags[0] = true;
                    } else {
                        ProtocolUtil.skip(_protocol, _field.type);
                    }
                    break;
                case 4:
                    if (_field.type == (byte) 12) {
                        // The new ExInfo is attached before its fields are parsed, so if parsing
                        // throws midway, this object keeps a partly filled exInfo.
                        ExInfo _exInfo = new ExInfo();
                        this.exInfo = _exInfo;
                        _protocol.readStructBegin();
                        while (true) {
                            FieldHeader _exInfoField = _protocol.readFieldBegin();
                            if (_exInfoField.type == (byte) 0) {
                                break;
                            }
                            switch (_exInfoField.id) {
                                case 1:
                                    if (_exInfoField.type == (byte) 11) {
                                        _exInfo.text1 = _protocol.readString();
                                    } else {
                                        ProtocolUtil.skip(_protocol, _exInfoField.type);
                                    }
                                    break;
                                case 2:
                                    if (_exInfoField.type == (byte) 11) {
                                        _exInfo.text2 = _protocol.readString();
                                    } else {
                                        ProtocolUtil.skip(_protocol, _exInfoField.type);
                                    }
                                    break;
                                case 3:
                                    if (_exInfoField.type == (byte) 11) {
                                        _exInfo.text3 = _protocol.readString();
                                    } else {
                                        ProtocolUtil.skip(_protocol, _exInfoField.type);
                                    }
                                    break;
                                case 4:
                                    if (_exInfoField.type == (byte) 11) {
                                        _exInfo.text4 = _protocol.readString();
                                    } else {
                                        ProtocolUtil.skip(_protocol, _exInfoField.type);
                                    }
                                    break;
                                case 5:
                                    if (_exInfoField.type == (byte) 11) {
                                        _exInfo.text5 = _protocol.readString();
                                    } else {
                                        ProtocolUtil.skip(_protocol, _exInfoField.type);
                                    }
                                    break;
                                case 6:
                                    if (_exInfoField.type == (byte) 11) {
                                        _exInfo.text6 = _protocol.readString();
                                    } else {
                                        ProtocolUtil.skip(_protocol, _exInfoField.type);
                                    }
                                    break;
                                case 7:
                                    if (_exInfoField.type == (byte) 12) {
                                        Extension _extension = new Extension();
                                        _exInfo.extension = _extension;
                                        _protocol.readStructBegin();
                                        while (true) {
                                            FieldHeader _extensionField = _protocol.readFieldBegin();
                                            if (_extensionField.type == (byte) 0) {
                                                break;
                                            }
                                            // Extension uses if/else instead of a switch. Id 1 is
                                            // taken only with the short type code, id 2 is read as
                                            // a map only when its type matches, and every other
                                            // combination is skipped.
                                            if (_extensionField.id == 1) {
                                                if (_extensionField.type == (byte) 6) {
                                                    _extension.number = _protocol.readShort();
                                                    // The extension's flag 0 records that number came
                                                    // from the stream, not from a default.
                                                    _extension.setFlags[0] = true;
                                                } else {
                                                    ProtocolUtil.skip(_protocol, _extensionField.type);
                                                }
                                            } else if (_extensionField.id == 2 && _extensionField.type == (byte) 13) {
                                                MapHeader _propertiesHeader = _protocol.readMapBegin();
                                                // Capacity is twice the declared size so filling
                                                // does not resize. A declared size of 3 gives
                                                // capacity 6, which HashMap rounds up to a table of
                                                // 8 with a threshold of 6, above the 3 entries. A
                                                // negative size makes the HashMap constructor throw
                                                // IllegalArgumentException.
                                                _extension.properties = new HashMap<>(2 * _propertiesHeader.size);
                                                for (int _i = 0; _i < _propertiesHeader.size; ++_i) {
                                                    String _propertyKey = _protocol.readString();
                                                    String _propertyValue = _protocol.readString();
                                                    // A duplicate key in the stream overwrites the
                                                    // earlier value, so the map can end up with fewer
                                                    // entries than the header's size.
                                                    _extension.properties.put(_propertyKey, _propertyValue);
                                                }
                                                _protocol.readMapEnd();
                                            } else {
                                                ProtocolUtil.skip(_protocol, _extensionField.type);
                                            }
                                            _protocol.readFieldEnd();
                                        }
                                        _protocol.readStructEnd();
                                    } else {
                                        ProtocolUtil.skip(_protocol, _exInfoField.type);
                                    }
                                    break;
                                default:
                                    ProtocolUtil.skip(_protocol, _exInfoField.type);
                                    break;
                            }
                            _protocol.readFieldEnd();
                        }
                        _protocol.readStructEnd();
                    } else {
                        ProtocolUtil.skip(_protocol, _field.type);
                    }
                    break;
                case 5:
                    if (_field.type == (byte) 13) {
                        MapHeader _routesHeader = _protocol.readMapBegin();
                        // Same sizing as the extension properties: a declared size of 5 gives an
                        // initial capacity of 10.
                        this.routes = new HashMap<>(2 * _routesHeader.size);
                        for (int _i = 0; _i < _routesHeader.size; ++_i) {
                            String _key;
                            HostAddress _route;
                            _key = _protocol.readString();
                            // A fresh HostAddress for each entry; its flags start false and are
                            // set only for the number fields actually read below.
                            _route = new HostAddress();
                            _protocol.readStructBegin();
                            while (true) {
                                FieldHeader _routeField = _protocol.readFieldBegin();
                                if (_routeField.type == (byte) 0) {
                                    break;
                                }
                                switch (_routeField.id) {
                                    case 1:
                                        if (_routeField.type == (byte) 11) {
                                            _route.text1 = _protocol.readString();
                                        } else {
                                            ProtocolUtil.skip(_protocol, _routeField.type);
                                        }
                                        break;
                                    case 2:
                                        if (_routeField.type == (byte) 11) {
                                            _route.text2 = _protocol.readString();
                                        } else {
                                            ProtocolUtil.skip(_protocol, _routeField.type);
                                        }
                                        break;
                                    case 3:
                                        if (_routeField.type == (byte) 11) {
                                            _route.text3 = _protocol.readString();
                                        } else {
                                            ProtocolUtil.skip(_protocol, _routeField.type);
                                        }
                                        break;
                                    case 4:
                                        if (_routeField.type == (byte) 11) {
                                            _route.text4 = _protocol.readString();
                                        } else {
                                            ProtocolUtil.skip(_protocol, _routeField.type);
                                        }
                                        break;
                                    case 5:
                                        if (_routeField.type == (byte) 8) {
                                            _route.number1 = _protocol.readInt();
                                            _route.setFlags[0] = true;
                                        } else {
                                            ProtocolUtil.skip(_protocol, _routeField.type);
                                        }
                                        break;
                                    case 6:
                                        if (_routeField.type == (byte) 8) {
                                            _route.number2 = _protocol.readInt();
                                            _route.setFlags[1] = true;
                                        } else {
                                            ProtocolUtil.skip(_protocol, _routeField.type);
                                        }
                                        break;
                                    default:
                                        ProtocolUtil.skip(_protocol, _routeField.type);
                                        break;
                                }
                                _protocol.readFieldEnd();
                            }
                            _protocol.readStructEnd();
                            // The route is stored only after its inner struct is fully read. A
                            // duplicate key replaces the earlier route.
                            this.routes.put(_key, _route);
                        }
                        _protocol.readMapEnd();
                    } else {
                        ProtocolUtil.skip(_protocol, _field.type);
                    }
                    break;
                case 6:
                    if (_field.type == (byte) 11) {
                        this.accountHint = _protocol.readString();
                    } else {
                        ProtocolUtil.skip(_protocol, _field.type);
                    }
                    break;
                case 7:
                    if (_field.type == (byte) 11) {
                        this.familyHint = _protocol.readString();
                    } else {
                        ProtocolUtil.skip(_protocol, _field.type);
                    }
                    break;
                case 8:
                    if (_field.type == (byte) 11) {
                        this.cdsId = _protocol.readString();
                    } else {
                        ProtocolUtil.skip(_protocol, _field.type);
                    }
                    break;
                case 9:
                    if (_field.type == (byte) 8) {
                        this.extProtocolVersion = _protocol.readInt();
                        // Marks the version as received, which makes write, toString, deepEquals
                        // and hashCode include it from now on.
                        setFlags[1] = true;
                    } else {
                        ProtocolUtil.skip(_protocol, _field.type);
                    }
                    break;
                default:
                    ProtocolUtil.skip(_protocol, _field.type);
                    break;
            }
            // Every header other than the stop marker is closed here, whether its value was read
            // or skipped.
            _protocol.readFieldEnd();
        }
        _protocol.readStructEnd();
    }

    @Override
    public String toString() {
        StringBuffer ret = new StringBuffer("Device(");
        ret.append("friendlyName:");
        if (this.friendlyName == null) {
            ret.append("null");
        } else {
            ret.append(this.friendlyName);
        }
        ret.append(", ");
        ret.append("uuid:");
        if (this.uuid == null) {
            ret.append("null");
        } else {
            ret.append(this.uuid);
        }
        ret.append(", ");
        ret.append("deviceType:");
        ret.append(this.deviceType);
        if (this.exInfo != null) {
            ret.append(", ");
            ret.append("exInfo:");
            if (this.exInfo == null) {
                ret.append("null");
            } else {
                // StringBuffer.append(Object) uses the value's toString, so nested ExInfo and the
                // routes map format themselves.
                ret.append(this.exInfo);
            }
        }
        if (this.routes != null) {
            ret.append(", ");
            ret.append("routes:");
            if (this.routes == null) {
                ret.append("null");
            } else {
                ret.append(this.routes);
            }
        }
        if (this.accountHint != null) {
            ret.append(", ");
            ret.append("accountHint:");
            if (this.accountHint == null) {
                ret.append("null");
            } else {
                ret.append(this.accountHint);
            }
        }
        if (this.familyHint != null) {
            ret.append(", ");
            ret.append("familyHint:");
            if (this.familyHint == null) {
                ret.append("null");
            } else {
                ret.append(this.familyHint);
            }
        }
        if (this.cdsId != null) {
            ret.append(", ");
            ret.append("cdsId:");
            if (this.cdsId == null) {
                ret.append("null");
            } else {
                ret.append(this.cdsId);
            }
        }
        if (setFlags[1]) {
            ret.append(", ");
            ret.append("extProtocolVersion:");
            ret.append(this.extProtocolVersion);
        }
        ret.append(")");
        return ret.toString();
    }

    /**
     * Compares field by field and returns false at the first difference. A reference field matches
     * when both sides are null, or both are non-null and equal. deviceType is compared by value
     * alone. extProtocolVersion counts only when flag 1 is set, so versions 0 and 7 with flag 1
     * false on both sides are equal, and an object with the flag set never equals one without it.
     */
    public boolean deepEquals(Device2 _object) {
        if (_object == null) return false;
        if (
            (this.friendlyName != null) || (_object.friendlyName != null)) {
            if ((this.friendlyName != null) && (_object.friendlyName != null)) {
                if (!this.friendlyName.equals(_object.friendlyName)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        if (
            (this.uuid != null) || (_object.uuid != null)) {
            if ((this.uuid != null) && (_object.uuid != null)) {
                if (!this.uuid.equals(_object.uuid)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        if (this.deviceType != _object.deviceType) {
            return false;
        }
        if (
            (this.exInfo != null) || (_object.exInfo != null)) {
            if ((this.exInfo != null) && (_object.exInfo != null)) {
                // ExInfo is compared through its own deepEquals, while routes use the map's
                // equals, which in turn relies on HostAddress.equals for each value.
                if (!this.exInfo.deepEquals(_object.exInfo)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        if (
            (this.routes != null) || (_object.routes != null)) {
            if ((this.routes != null) && (_object.routes != null)) {
                if (!this.routes.equals(_object.routes)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        if (
            (this.accountHint != null) || (_object.accountHint != null)) {
            if ((this.accountHint != null) && (_object.accountHint != null)) {
                if (!this.accountHint.equals(_object.accountHint)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        if (
            (this.familyHint != null) || (_object.familyHint != null)) {
            if ((this.familyHint != null) && (_object.familyHint != null)) {
                if (!this.familyHint.equals(_object.familyHint)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        if (
            (this.cdsId != null) || (_object.cdsId != null)) {
            if ((this.cdsId != null) && (_object.cdsId != null)) {
                if (!this.cdsId.equals(_object.cdsId)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        if (
            setFlags[1] || _object.setFlags[1]) {
            if (setFlags[1] && _object.setFlags[1]) {
                if (this.extProtocolVersion != _object.extProtocolVersion) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object _object) {
        // Any object that is not a Device2 is unequal. The class is final, so the instanceof test
        // cannot admit a subclass.
        if (_object == null) return false;
        if (_object instanceof Device2) {
            return deepEquals((Device2) _object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        HashBuilder _hashBuilder = new HashBuilder();

        boolean _hasFriendlyName = this.friendlyName != null;
        _hashBuilder.appendBoolean(_hasFriendlyName);
        if (_hasFriendlyName) {
            _hashBuilder.appendObject(this.friendlyName);
        }
        boolean _hasUuid = this.uuid != null;
        _hashBuilder.appendBoolean(_hasUuid);
        if (_hasUuid) {
            _hashBuilder.appendObject(this.uuid);
        }
        // deviceType has no presence test, matching write and deepEquals, so this boolean is
        // always true.
        boolean _hasDeviceType = true;
        _hashBuilder.appendBoolean(_hasDeviceType);
        if (_hasDeviceType) {
            _hashBuilder.appendInt(this.deviceType);
        }
        boolean _hasExInfo = this.exInfo != null;
        _hashBuilder.appendBoolean(_hasExInfo);
        if (_hasExInfo) {
            _hashBuilder.appendObject(this.exInfo);
        }
        boolean _hasRoutes = this.routes != null;
        _hashBuilder.appendBoolean(_hasRoutes);
        if (_hasRoutes) {
            _hashBuilder.appendObject(this.routes);
        }
        boolean _hasAccountHint = this.accountHint != null;
        _hashBuilder.appendBoolean(_hasAccountHint);
        if (_hasAccountHint) {
            _hashBuilder.appendObject(this.accountHint);
        }
        boolean _hasFamilyHint = this.familyHint != null;
        _hashBuilder.appendBoolean(_hasFamilyHint);
        if (_hasFamilyHint) {
            _hashBuilder.appendObject(this.familyHint);
        }
        boolean _hasCdsId = this.cdsId != null;
        _hashBuilder.appendBoolean(_hasCdsId);
        if (_hasCdsId) {
            _hashBuilder.appendObject(this.cdsId);
        }
        boolean _hasExtProtocolVersion = setFlags[1];
        _hashBuilder.appendBoolean(_hasExtProtocolVersion);
        if (_hasExtProtocolVersion) {
            _hashBuilder.appendInt(this.extProtocolVersion);
        }
        // The result is read from the builder's hash field after all nine fields have been
        // appended.
        return _hashBuilder.hash;
    }

    /**
     * Setting the value through this method also marks it present. Assigning the public field
     * directly leaves flag 0 unchanged.
     */
    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        setFlags[0] = true;
    }


    /**
     * Even a zero set here is written, printed, compared and hashed, because those methods test
     * flag 1 rather than the value. A direct assignment to the public field does none of that
     * until the flag is set.
     */
    public final void setExtProtocolVersion(int extProtocolVersion) {
        this.extProtocolVersion = extProtocolVersion;
        setFlags[1] = true;
    }



    /**
     * Null routes count as zero, so callers need no null check.
     */
    public final int routeCount() {
        if (routes == null) {
            return 0;
        } else {
            return routes.size();
        }
    }

    /**
     * Creates the map on first use, which also makes write emit field 5 from then on. keyVersion
     * is the map key, and an existing entry under it is replaced. The HostAddress is stored as
     * given, so later changes to it show through this object.
     */
    public final void putRoute(HostAddress route, String keyVersion) {
        if (routes == null) {
            routes = new HashMap<>();
        }
        routes.put(keyVersion, route);
    }
}
