/*
 * Defines a Thrift struct that carries a registration reply: an optional string map, two host and
 * port pairs, a token, a retry count and a nested Setting struct. Every one of the eight fields is
 * optional. The reference-typed fields count as present when they are non-null. The three int
 * fields track presence in a small bit mask instead. Reading and writing go through a per-protocol
 * scheme lookup that hands the work to the nested standard scheme, which walks fields by numeric
 * id. Java serialization reuses the same path by wrapping the object streams in a compact
 * protocol.
 */
package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.transport.TIOStreamTransport;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Implements TBase keyed by the nested _Fields enum, so generic Thrift code can get, set and test
 * fields by id or name. The Serializable support routes through the Thrift encoding rather than
 * default field serialization.
 */
public class RegistReplyPacket implements TBase<RegistReplyPacket, RegistReplyPacket._Fields>, Serializable, Cloneable {
    /**
     * Present exactly when non-null. A null map is written as an absent field, while an empty map
     * is written as a field with zero entries.
     */
    public Map<String, String> extMap;
    public String host;
    /**
     * A primitive cannot be null, so whether this value counts is held in bit 0 of
     * __isset_bitfield. A value of 0 here is only meaningful when that bit is set.
     */
    public int port;
    public String hostProvider;
    public int portProvider;
    public String token;
    /**
     * Presence is tracked in bit 2 of __isset_bitfield, the same way as port and portProvider.
     */
    public int retryTime;
    public Setting setting;
    /**
     * Struct header passed to writeStructBegin. Its name does not affect the binary or compact
     * encodings, which carry only field ids and types.
     */
    private static final TStruct STRUCT_DESC = new TStruct("RegistReplyPacket");
    /**
     * Each descriptor's numeric id must match the matching _Fields constant and the case label in
     * the scheme's read switch. Changing one without the others makes written fields come back as
     * unknown and be skipped.
     */
    private static final TField EXT_MAP_FIELD_DESC = new TField("extMap", TType.MAP, (short) 1);
    private static final TField HOST_FIELD_DESC = new TField("host", TType.STRING, (short) 2);
    private static final TField PORT_FIELD_DESC = new TField("port", TType.I32, (short) 3);
    private static final TField HOST_PROVIDER_FIELD_DESC = new TField("hostProvider", TType.STRING, (short) 4);
    private static final TField PORT_PROVIDER_FIELD_DESC = new TField("portProvider", TType.I32, (short) 5);
    private static final TField TOKEN_FIELD_DESC = new TField("token", TType.STRING, (short) 6);
    private static final TField RETRY_TIME_FIELD_DESC = new TField("retryTime", TType.I32, (short) 7);
    private static final TField SETTING_FIELD_DESC = new TField("setting", TType.STRUCT, (short) 8);
    /**
     * The static block registers only StandardScheme.class here, so read and write rely on the protocol
     * reporting that key.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    /**
     * Bit positions inside __isset_bitfield for the three int fields. The accessors below use the
     * literal positions 0, 1 and 2, so these must stay in step with them.
     */
    private static final int __PORT_ISSET_ID = 0;
    private static final int __PORTPROVIDER_ISSET_ID = 1;
    private static final int __RETRYTIME_ISSET_ID = 2;
    /**
     * Holds presence for port (bit 0), portProvider (bit 1) and retryTime (bit 2). A zero byte
     * means none of the three is set.
     */
    private byte __isset_bitfield = 0;
    /**
     * Filled once in the static block with the field names, requirement types and value types. It
     * is read-only after that.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    private _Fields[] optionals;

    /**
     * Starts with every field unset: references null and all presence bits clear.
     */
    public RegistReplyPacket() {
        this.optionals = new _Fields[]{_Fields.EXT_MAP, _Fields.HOST, _Fields.PORT, _Fields.HOST_PROVIDER, _Fields.PORT_PROVIDER, _Fields.TOKEN, _Fields.RETRY_TIME, _Fields.SETTING};
    }

    /**
     * Copy constructor used by deepCopy. The copy owns a fresh map and a fresh Setting, but the
     * string keys, values, host and token are shared, which is harmless because Java strings are
     * immutable.
     */
    public RegistReplyPacket(RegistReplyPacket other) {
        this.optionals = new _Fields[]{_Fields.EXT_MAP, _Fields.HOST, _Fields.PORT, _Fields.HOST_PROVIDER, _Fields.PORT_PROVIDER, _Fields.TOKEN, _Fields.RETRY_TIME, _Fields.SETTING};
        // Copying the whole byte carries over all three presence bits at once. That is why the int
        // values below can be copied without checking isSet.
        this.__isset_bitfield = other.__isset_bitfield;
        if (other.isSetExtMap()) {
            // A new HashMap is filled entry by entry, so later puts on either object's map do not
            // show up in the other.
            Map<String, String> __this__extMap = new HashMap();
            Iterator iterator = other.extMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, String> other_element = (Entry) iterator.next();
                String other_element_key = other_element.getKey();
                String other_element_value = other_element.getValue();
                __this__extMap.put(other_element_key, other_element_value);
            }

            this.extMap = __this__extMap;
        }

        if (other.isSetHost()) {
            this.host = other.host;
        }

        // Copied even when unset. It is the presence bit, already copied above, that decides
        // whether this value is written, compared or printed.
        this.port = other.port;
        if (other.isSetHostProvider()) {
            this.hostProvider = other.hostProvider;
        }

        this.portProvider = other.portProvider;
        if (other.isSetToken()) {
            this.token = other.token;
        }

        this.retryTime = other.retryTime;
        if (other.isSetSetting()) {
            // Uses Setting's copy constructor, so the nested struct is a separate object from the
            // source's.
            this.setting = new Setting(other.setting);
        }

    }

    /**
     * Returns an independent copy built by the copy constructor, suitable for handing to code that
     * may mutate it.
     */
    public RegistReplyPacket deepCopy() {
        return new RegistReplyPacket(this);
    }

    /**
     * Returns the object to the freshly constructed state. Both the int values and their presence
     * bits are reset, so a cleared packet equals a new one and writes no fields.
     */
    public void clear() {
        this.extMap = null;
        this.host = null;
        this.setPortIsSet(false);
        this.port = 0;
        this.hostProvider = null;
        this.setPortProviderIsSet(false);
        this.portProvider = 0;
        this.token = null;
        this.setRetryTimeIsSet(false);
        this.retryTime = 0;
        this.setting = null;
    }

    /**
     * Returns 0 both for a null map and for an empty one, so callers cannot use this to tell an
     * absent field from an empty one.
     */
    public int getExtMapSize() {
        return this.extMap == null ? 0 : this.extMap.size();
    }

    /**
     * Creates the map on first use, so a single put is enough to make extMap present and cause it
     * to be written.
     */
    public void putToExtMap(String key, String val) {
        if (this.extMap == null) {
            this.extMap = new HashMap();
        }

        this.extMap.put(key, val);
    }

    public Map<String, String> getExtMap() {
        return this.extMap;
    }

    /**
     * Stores the caller's map reference directly. Later changes the caller makes to that map
     * appear in this packet and in what it writes.
     */
    public RegistReplyPacket setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
        return this;
    }

    public void unsetExtMap() {
        this.extMap = null;
    }

    public boolean isSetExtMap() {
        return this.extMap != null;
    }

    /**
     * Passing true does nothing, because presence for this field is just non-null. Only false has
     * an effect, which is to drop the map.
     */
    public void setExtMapIsSet(boolean value) {
        if (!value) {
            this.extMap = null;
        }

    }

    public String getHost() {
        return this.host;
    }

    public RegistReplyPacket setHost(String host) {
        this.host = host;
        return this;
    }

    public void unsetHost() {
        this.host = null;
    }

    public boolean isSetHost() {
        return this.host != null;
    }

    public void setHostIsSet(boolean value) {
        if (!value) {
            this.host = null;
        }

    }

    public int getPort() {
        return this.port;
    }

    /**
     * Sets the value and its presence bit together. Writing the public field directly instead
     * leaves the bit clear, and the value is then not serialized.
     */
    public RegistReplyPacket setPort(int port) {
        this.port = port;
        this.setPortIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit. The old number stays in port and is still returned by getPort,
     * but it is no longer written, compared or printed.
     */
    public void unsetPort() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetPort() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * EncodingUtils.setBit returns a new byte with bit 0 set or cleared to match value, and the
     * result replaces the whole mask.
     */
    public void setPortIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public String getHostProvider() {
        return this.hostProvider;
    }

    public RegistReplyPacket setHostProvider(String hostProvider) {
        this.hostProvider = hostProvider;
        return this;
    }

    public void unsetHostProvider() {
        this.hostProvider = null;
    }

    public boolean isSetHostProvider() {
        return this.hostProvider != null;
    }

    public void setHostProviderIsSet(boolean value) {
        if (!value) {
            this.hostProvider = null;
        }

    }

    public int getPortProvider() {
        return this.portProvider;
    }

    /**
     * Like setPort, but it marks bit 1. Both this and setPort return this, so setters can be
     * chained.
     */
    public RegistReplyPacket setPortProvider(int portProvider) {
        this.portProvider = portProvider;
        this.setPortProviderIsSet(true);
        return this;
    }

    public void unsetPortProvider() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }

    public boolean isSetPortProvider() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setPortProviderIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public String getToken() {
        return this.token;
    }

    public RegistReplyPacket setToken(String token) {
        this.token = token;
        return this;
    }

    public void unsetToken() {
        this.token = null;
    }

    public boolean isSetToken() {
        return this.token != null;
    }

    public void setTokenIsSet(boolean value) {
        if (!value) {
            this.token = null;
        }

    }

    public int getRetryTime() {
        return this.retryTime;
    }

    public RegistReplyPacket setRetryTime(int retryTime) {
        this.retryTime = retryTime;
        this.setRetryTimeIsSet(true);
        return this;
    }

    /**
     * Clears bit 2 only. For example, after setRetryTime(3) then unsetRetryTime(), getRetryTime
     * still returns 3 while isSetRetryTime returns false.
     */
    public void unsetRetryTime() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
    }

    public boolean isSetRetryTime() {
        return EncodingUtils.testBit(this.__isset_bitfield, 2);
    }

    public void setRetryTimeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
    }

    public Setting getSetting() {
        return this.setting;
    }

    public RegistReplyPacket setSetting(Setting setting) {
        this.setting = setting;
        return this;
    }

    public void unsetSetting() {
        this.setting = null;
    }

    public boolean isSetSetting() {
        return this.setting != null;
    }

    public void setSettingIsSet(boolean value) {
        if (!value) {
            this.setting = null;
        }

    }

    /**
     * Generic setter used by reflective Thrift code. A null value unsets the field. Otherwise the
     * value is cast to the field's type, so a wrong type throws ClassCastException, and a null
     * field throws NullPointerException from the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case EXT_MAP:
                if (value == null) {
                    this.unsetExtMap();
                } else {
                    this.setExtMap((Map) value);
                }
                break;
            case HOST:
                if (value == null) {
                    this.unsetHost();
                } else {
                    this.setHost((String) value);
                }
                break;
            case PORT:
                if (value == null) {
                    this.unsetPort();
                } else {
                    // Unboxes the Integer and goes through setPort, so the presence bit is set as
                    // well.
                    this.setPort((Integer) value);
                }
                break;
            case HOST_PROVIDER:
                if (value == null) {
                    this.unsetHostProvider();
                } else {
                    this.setHostProvider((String) value);
                }
                break;
            case PORT_PROVIDER:
                if (value == null) {
                    this.unsetPortProvider();
                } else {
                    this.setPortProvider((Integer) value);
                }
                break;
            case TOKEN:
                if (value == null) {
                    this.unsetToken();
                } else {
                    this.setToken((String) value);
                }
                break;
            case RETRY_TIME:
                if (value == null) {
                    this.unsetRetryTime();
                } else {
                    this.setRetryTime((Integer) value);
                }
                break;
            case SETTING:
                if (value == null) {
                    this.unsetSetting();
                } else {
                    this.setSetting((Setting) value);
                }
        }

    }

    /**
     * Returns the raw value whether or not the field is set. Callers should check isSet first,
     * because an unset int field still yields 0 or a stale number.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case EXT_MAP:
                return this.getExtMap();
            case HOST:
                return this.getHost();
            case PORT:
                // The int is autoboxed to an Integer here so it fits the Object return type.
                return this.getPort();
            case HOST_PROVIDER:
                return this.getHostProvider();
            case PORT_PROVIDER:
                return this.getPortProvider();
            case TOKEN:
                return this.getToken();
            case RETRY_TIME:
                return this.getRetryTime();
            case SETTING:
                return this.getSetting();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Reports presence using each field's own rule: non-null for references, the bitfield for the
     * three ints.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch (field) {
                case EXT_MAP:
                    return this.isSetExtMap();
                case HOST:
                    return this.isSetHost();
                case PORT:
                    return this.isSetPort();
                case HOST_PROVIDER:
                    return this.isSetHostProvider();
                case PORT_PROVIDER:
                    return this.isSetPortProvider();
                case TOKEN:
                    return this.isSetToken();
                case RETRY_TIME:
                    return this.isSetRetryTime();
                case SETTING:
                    return this.isSetSetting();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    /**
     * Returns false for null and for any object that is not a RegistReplyPacket. Otherwise it
     * delegates to the typed overload.
     */
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else {
            return that instanceof RegistReplyPacket ? this.equals((RegistReplyPacket) that) : false;
        }
    }

    /**
     * Two packets are equal when, for each field, both leave it unset or both set it to equal
     * values. Unset int fields are never compared by value: a packet with port unset and holding 5
     * equals one with port unset and holding 9.
     */
    public boolean equals(RegistReplyPacket that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_extMap = this.isSetExtMap();
            boolean that_present_extMap = that.isSetExtMap();
            if (this_present_extMap || that_present_extMap) {
                if (!this_present_extMap || !that_present_extMap) {
                    return false;
                }

                if (!this.extMap.equals(that.extMap)) {
                    return false;
                }
            }

            boolean this_present_host = this.isSetHost();
            boolean that_present_host = that.isSetHost();
            // The host and port checks are written as nested conditions. A mismatch in host, port
            // or portProvider falls through to one of the trailing else branches that return
            // false.
            if (!this_present_host && !that_present_host || this_present_host && that_present_host && this.host.equals(that.host)) {
                boolean this_present_port = this.isSetPort();
                boolean that_present_port = that.isSetPort();
                // Ints are compared with == only when both sides have the presence bit set.
                if (!this_present_port && !that_present_port || this_present_port && that_present_port && this.port == that.port) {
                    boolean this_present_hostProvider = this.isSetHostProvider();
                    boolean that_present_hostProvider = that.isSetHostProvider();
                    if (this_present_hostProvider || that_present_hostProvider) {
                        if (!this_present_hostProvider || !that_present_hostProvider) {
                            return false;
                        }

                        if (!this.hostProvider.equals(that.hostProvider)) {
                            return false;
                        }
                    }

                    boolean this_present_portProvider = this.isSetPortProvider();
                    boolean that_present_portProvider = that.isSetPortProvider();
                    if (!this_present_portProvider && !that_present_portProvider || this_present_portProvider && that_present_portProvider && this.portProvider == that.portProvider) {
                        boolean this_present_token = this.isSetToken();
                        boolean that_present_token = that.isSetToken();
                        if (this_present_token || that_present_token) {
                            if (!this_present_token || !that_present_token) {
                                return false;
                            }

                            if (!this.token.equals(that.token)) {
                                return false;
                            }
                        }

                        boolean this_present_retryTime = this.isSetRetryTime();
                        boolean that_present_retryTime = that.isSetRetryTime();
                        // Same rule for retryTime: a mismatch in presence alone is enough to make
                        // the packets unequal.
                        if (this_present_retryTime || that_present_retryTime) {
                            if (!this_present_retryTime || !that_present_retryTime) {
                                return false;
                            }

                            if (this.retryTime != that.retryTime) {
                                return false;
                            }
                        }

                        boolean this_present_setting = this.isSetSetting();
                        boolean that_present_setting = that.isSetSetting();
                        if (this_present_setting || that_present_setting) {
                            if (!this_present_setting || !that_present_setting) {
                                return false;
                            }

                            if (!this.setting.equals(that.setting)) {
                                return false;
                            }
                        }

                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the same number for every instance. This stays consistent with equals, since equal
     * packets get equal hashes, but every packet falls into the same hash bucket.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Orders packets field by field in id order, returning at the first difference. For each
     * field, an unset value sorts before a set one, and two set values are compared through
     * TBaseHelper. Passing null throws NullPointerException from other.getClass().
     */
    public int compareTo(RegistReplyPacket other) {
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            // Boolean false sorts before true, so a packet without extMap sorts ahead of one that
            // has it.
            lastComparison = Boolean.valueOf(this.isSetExtMap()).compareTo(other.isSetExtMap());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetExtMap()) {
                    lastComparison = TBaseHelper.compareTo(this.extMap, other.extMap);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetHost()).compareTo(other.isSetHost());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetHost()) {
                        lastComparison = TBaseHelper.compareTo(this.host, other.host);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetPort()).compareTo(other.isSetPort());
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetPort()) {
                            lastComparison = TBaseHelper.compareTo(this.port, other.port);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetHostProvider()).compareTo(other.isSetHostProvider());
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (this.isSetHostProvider()) {
                                lastComparison = TBaseHelper.compareTo(this.hostProvider, other.hostProvider);
                                if (lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            lastComparison = Boolean.valueOf(this.isSetPortProvider()).compareTo(other.isSetPortProvider());
                            if (lastComparison != 0) {
                                return lastComparison;
                            } else {
                                if (this.isSetPortProvider()) {
                                    lastComparison = TBaseHelper.compareTo(this.portProvider, other.portProvider);
                                    if (lastComparison != 0) {
                                        return lastComparison;
                                    }
                                }

                                lastComparison = Boolean.valueOf(this.isSetToken()).compareTo(other.isSetToken());
                                if (lastComparison != 0) {
                                    return lastComparison;
                                } else {
                                    if (this.isSetToken()) {
                                        lastComparison = TBaseHelper.compareTo(this.token, other.token);
                                        if (lastComparison != 0) {
                                            return lastComparison;
                                        }
                                    }

                                    lastComparison = Boolean.valueOf(this.isSetRetryTime()).compareTo(other.isSetRetryTime());
                                    if (lastComparison != 0) {
                                        return lastComparison;
                                    } else {
                                        if (this.isSetRetryTime()) {
                                            lastComparison = TBaseHelper.compareTo(this.retryTime, other.retryTime);
                                            if (lastComparison != 0) {
                                                return lastComparison;
                                            }
                                        }

                                        lastComparison = Boolean.valueOf(this.isSetSetting()).compareTo(other.isSetSetting());
                                        if (lastComparison != 0) {
                                            return lastComparison;
                                        } else {
                                            if (this.isSetSetting()) {
                                                lastComparison = TBaseHelper.compareTo(this.setting, other.setting);
                                                if (lastComparison != 0) {
                                                    return lastComparison;
                                                }
                                            }

                                            return 0;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a wire id to its _Fields constant, returning null for ids outside 1 to 8.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Picks a scheme factory using the class the protocol reports from getScheme(), then casts the
     * scheme it builds to the standard scheme and lets it fill this object.
     */
    public void read(TProtocol iprot) throws TException {
        ((RegistReplyPacket.RegistReplyPacketStandardScheme) schemes.get(iprot.getScheme()).getScheme()).read(iprot, this);
    }

    /**
     * Same lookup as read, in the write direction.
     */
    public void write(TProtocol oprot) throws TException {
        ((RegistReplyPacket.RegistReplyPacketStandardScheme) schemes.get(oprot.getScheme()).getScheme()).write(oprot, this);
    }

    /**
     * Lists only set fields, in id order, with a comma and space before every field except the
     * first. For example, a packet with just port 80 and token "t" prints
     * RegistReplyPacket(port:80, token:t).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("RegistReplyPacket(");
        boolean first = true;
        if (this.isSetExtMap()) {
            sb.append("extMap:");
            if (this.extMap == null) {
                sb.append("null");
            } else {
                sb.append(this.extMap);
            }

            first = false;
        }

        if (this.isSetHost()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("host:");
            if (this.host == null) {
                sb.append("null");
            } else {
                sb.append(this.host);
            }

            first = false;
        }

        if (this.isSetPort()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("port:");
            // The int fields need no null check, since they reach here only when their bit is set.
            sb.append(this.port);
            first = false;
        }

        if (this.isSetHostProvider()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("hostProvider:");
            if (this.hostProvider == null) {
                sb.append("null");
            } else {
                sb.append(this.hostProvider);
            }

            first = false;
        }

        if (this.isSetPortProvider()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("portProvider:");
            sb.append(this.portProvider);
            first = false;
        }

        if (this.isSetToken()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("token:");
            if (this.token == null) {
                sb.append("null");
            } else {
                sb.append(this.token);
            }

            first = false;
        }

        if (this.isSetRetryTime()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("retryTime:");
            sb.append(this.retryTime);
            first = false;
        }

        if (this.isSetSetting()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("setting:");
            if (this.setting == null) {
                sb.append("null");
            } else {
                sb.append(this.setting);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so the only check passed down is the nested Setting's own validate,
     * and only when that field is present.
     */
    public void validate() throws TException {
        if (this.setting != null) {
            this.setting.validate();
        }

    }

    /**
     * Java serialization writes the Thrift compact encoding onto the object stream, so serialized
     * form and wire form share one field layout.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Zeroes the presence bits before reading, so only int fields actually found in the
            // stream end up marked as set.
            this.__isset_bitfield = 0;
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    static {
        // Registers the one scheme factory that read and write look up.
        schemes.put(org.apache.thrift.scheme.StandardScheme.class, new RegistReplyPacket.RegistReplyPacketStandardSchemeFactory());
        // An EnumMap keeps the entries in _Fields declaration order, which is the same as field-id
        // order.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(RegistReplyPacket._Fields.EXT_MAP, new FieldMetaData("extMap", TFieldRequirementType.OPTIONAL, new MapMetaData(TType.MAP, new FieldValueMetaData(TType.STRING), new FieldValueMetaData(TType.STRING))));
        tmpMap.put(RegistReplyPacket._Fields.HOST, new FieldMetaData("host", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(RegistReplyPacket._Fields.PORT, new FieldMetaData("port", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
        tmpMap.put(RegistReplyPacket._Fields.HOST_PROVIDER, new FieldMetaData("hostProvider", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(RegistReplyPacket._Fields.PORT_PROVIDER, new FieldMetaData("portProvider", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
        tmpMap.put(RegistReplyPacket._Fields.TOKEN, new FieldMetaData("token", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(RegistReplyPacket._Fields.RETRY_TIME, new FieldMetaData("retryTime", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
        tmpMap.put(RegistReplyPacket._Fields.SETTING, new FieldMetaData("setting", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, Setting.class)));
        // Wrapped so callers cannot change the published metadata.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers this class's metadata in Thrift's global table, where generic tools can look
        // it up by struct class.
        FieldMetaData.addStructMetaDataMap(RegistReplyPacket.class, metaDataMap);
    }

    /**
     * Stateless factory that builds a new standard scheme each time read or write asks for one.
     */
    private static class RegistReplyPacketStandardSchemeFactory implements SchemeFactory {
        private RegistReplyPacketStandardSchemeFactory() {
        }

        /**
         * Each call returns a new scheme instance. The scheme holds no state, so the instance is
         * used for one read or write and then dropped.
         */
        public RegistReplyPacket.RegistReplyPacketStandardScheme getScheme() {
            return new RegistReplyPacket.RegistReplyPacketStandardScheme();
        }
    }

    /**
     * Holds the field-by-field encoding. Read accepts fields in any order; write emits them in id
     * order.
     */
    private static class RegistReplyPacketStandardScheme implements IScheme<RegistReplyPacket> {
        private RegistReplyPacketStandardScheme() {
        }

        /**
         * Reads fields until the STOP marker. Each known id whose wire type matches is stored and
         * marked present. Anything else is skipped, so data from a newer or older schema does not
         * break the read. validate runs only after the whole struct has been consumed.
         */
        public void read(TProtocol iprot, RegistReplyPacket struct) throws TException {
            iprot.readStructBegin();

            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // The STOP marker ends the struct. Fields never seen keep whatever values the
                // target object already had.
                if (schemeField.type == TType.STOP) {
                    iprot.readStructEnd();
                    struct.validate();
                    return;
                }

                // The case labels are the wire ids from the field descriptors. A duplicate id
                // later in the stream overwrites the earlier value.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == TType.MAP) {
                            TMap _map0 = iprot.readMapBegin();
                            // Sizes the new map at twice the entry count read from the header, so
                            // HashMap's default 0.75 load factor does not trigger a resize while
                            // the entries are added.
                            struct.extMap = new HashMap(2 * _map0.size);

                            for (int _i1 = 0; _i1 < _map0.size; ++_i1) {
                                String _key2 = iprot.readString();
                                String _val3 = iprot.readString();
                                struct.extMap.put(_key2, _val3);
                            }

                            iprot.readMapEnd();
                            // Has no effect beyond what the assignment above did, since presence
                            // for the map is just non-null.
                            struct.setExtMapIsSet(true);
                        } else {
                            // A field with the right id but the wrong wire type is consumed and
                            // ignored rather than rejected, leaving the old value in place.
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == TType.STRING) {
                            struct.host = iprot.readString();
                            struct.setHostIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == TType.I32) {
                            // The read value and its presence bit are set together. Without the
                            // bit, write would drop the port on the next encode.
                            struct.port = iprot.readI32();
                            struct.setPortIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == TType.STRING) {
                            struct.hostProvider = iprot.readString();
                            struct.setHostProviderIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == TType.I32) {
                            struct.portProvider = iprot.readI32();
                            struct.setPortProviderIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if (schemeField.type == TType.STRING) {
                            struct.token = iprot.readString();
                            struct.setTokenIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7:
                        if (schemeField.type == TType.I32) {
                            struct.retryTime = iprot.readI32();
                            struct.setRetryTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8:
                        if (schemeField.type == TType.STRUCT) {
                            // A fresh Setting replaces any existing one and reads its own nested
                            // fields from the same protocol.
                            struct.setting = new Setting();
                            struct.setting.read(iprot);
                            struct.setSettingIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Unknown ids are skipped by type, which keeps the stream aligned for the
                        // next field header.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Closes each field, whether it was read or skipped, before the next field header
                // is read.
                iprot.readFieldEnd();
            }
        }

        /**
         * Calls validate before writing anything, so an invalid nested Setting throws before any
         * byte reaches the protocol. It then writes each set field in id order and ends with STOP.
         * For example, with only host and port set, the output holds field 2 as a string and field
         * 3 as an i32, then STOP.
         */
        public void write(TProtocol oprot, RegistReplyPacket struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(RegistReplyPacket.STRUCT_DESC);
            // The null check and isSet agree for the reference fields, so the map is written
            // exactly when it is non-null.
            if (struct.extMap != null && struct.isSetExtMap()) {
                oprot.writeFieldBegin(RegistReplyPacket.EXT_MAP_FIELD_DESC);
                oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, struct.extMap.size()));
                Iterator iterator = struct.extMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Entry<String, String> _iter4 = (Entry) iterator.next();
                    oprot.writeString(_iter4.getKey());
                    oprot.writeString(_iter4.getValue());
                }

                oprot.writeMapEnd();
                oprot.writeFieldEnd();
            }

            if (struct.host != null && struct.isSetHost()) {
                oprot.writeFieldBegin(RegistReplyPacket.HOST_FIELD_DESC);
                oprot.writeString(struct.host);
                oprot.writeFieldEnd();
            }

            // The int fields are tested only through their presence bits, because their values are
            // never null.
            if (struct.isSetPort()) {
                oprot.writeFieldBegin(RegistReplyPacket.PORT_FIELD_DESC);
                oprot.writeI32(struct.port);
                oprot.writeFieldEnd();
            }

            if (struct.hostProvider != null && struct.isSetHostProvider()) {
                oprot.writeFieldBegin(RegistReplyPacket.HOST_PROVIDER_FIELD_DESC);
                oprot.writeString(struct.hostProvider);
                oprot.writeFieldEnd();
            }

            if (struct.isSetPortProvider()) {
                oprot.writeFieldBegin(RegistReplyPacket.PORT_PROVIDER_FIELD_DESC);
                oprot.writeI32(struct.portProvider);
                oprot.writeFieldEnd();
            }

            if (struct.token != null && struct.isSetToken()) {
                oprot.writeFieldBegin(RegistReplyPacket.TOKEN_FIELD_DESC);
                oprot.writeString(struct.token);
                oprot.writeFieldEnd();
            }

            if (struct.isSetRetryTime()) {
                oprot.writeFieldBegin(RegistReplyPacket.RETRY_TIME_FIELD_DESC);
                oprot.writeI32(struct.retryTime);
                oprot.writeFieldEnd();
            }

            if (struct.setting != null && struct.isSetSetting()) {
                oprot.writeFieldBegin(RegistReplyPacket.SETTING_FIELD_DESC);
                struct.setting.write(oprot);
                oprot.writeFieldEnd();
            }

            // The STOP marker is what lets the reader's loop end, so it must come after the last
            // field and before writeStructEnd.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Links each field's numeric wire id to its name. It backs fieldForId, the metadata map and
     * the generic accessors.
     */
    public static enum _Fields implements TFieldIdEnum {
        EXT_MAP((short) 1, "extMap"),
        HOST((short) 2, "host"),
        PORT((short) 3, "port"),
        HOST_PROVIDER((short) 4, "hostProvider"),
        PORT_PROVIDER((short) 5, "portProvider"),
        TOKEN((short) 6, "token"),
        RETRY_TIME((short) 7, "retryTime"),
        SETTING((short) 8, "setting");

        /**
         * Filled once by the static block below and read-only after that.
         */
        private static final Map<String, RegistReplyPacket._Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        static {
            // EnumSet.allOf visits the constants in declaration order, and each constant is stored
            // under its field name.
            Iterator iterator = EnumSet.allOf(_Fields.class).iterator();

            while (iterator.hasNext()) {
                _Fields field = (_Fields) iterator.next();
                byName.put(field.getFieldName(), field);
            }

        }

        /**
         * A switch over the ids 1 to 8. Any other id gives null instead of an exception.
         */
        public static RegistReplyPacket._Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return EXT_MAP;
                case 2:
                    return HOST;
                case 3:
                    return PORT;
                case 4:
                    return HOST_PROVIDER;
                case 5:
                    return PORT_PROVIDER;
                case 6:
                    return TOKEN;
                case 7:
                    return RETRY_TIME;
                case 8:
                    return SETTING;
                default:
                    return null;
            }
        }

        /**
         * Same as findByThriftId, except an unknown id throws IllegalArgumentException with the id
         * in the message.
         */
        public static RegistReplyPacket._Fields findByThriftIdOrThrow(int fieldId) {
            RegistReplyPacket._Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        /**
         * Looks up by the exact field name, such as "retryTime". It is case-sensitive and returns
         * null for an unknown name.
         */
        public static RegistReplyPacket._Fields findByName(String name) {
            return byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        /**
         * Returns the id used in the field headers on the wire, matching the descriptors at the
         * top of the class.
         */
        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }
}
