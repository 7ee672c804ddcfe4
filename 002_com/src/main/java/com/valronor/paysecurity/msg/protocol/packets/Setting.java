/*
 * Holds four optional 32-bit integer settings as a Thrift struct, recording whether each one is
 * present in a one-byte bitfield. Thrift reads and writes go through read and write, which use the
 * protocol's scheme to pick the standard scheme. That scheme fills fields by their wire ids 1 to 4
 * and marks them set, and it writes back only the fields marked set. Equality, ordering and
 * toString all check the presence bits before the values, so a field holding 0 that was never
 * marked set counts as absent. Java serialization goes through the same path using the compact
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
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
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

public class Setting implements TBase<Setting, Setting._Fields>, Serializable, Cloneable {
    /**
     * Bit positions within __isset_bitfield. The accessors below use the same literal indices 0 to
     * 3, so any change here must be matched there.
     */
    private static final int __PULLTIME_ISSET_ID = 2;
    private static final int __REGISTFIRSTSHOWDELAYTIME_ISSET_ID = 3;
    private static final int __REGISTVALIDTIME_ISSET_ID = 1;
    private static final int __TCPKEEPALIVETIME_ISSET_ID = 0;
    /**
     * The short ids in these descriptors are what goes on the wire and what the reader switches
     * on. They must stay equal to the ids in _Fields, or a written field would be read back into
     * the wrong member.
     */
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("Setting");
    private static final org.apache.thrift.protocol.TField PULL_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("pullTime", TType.I32, (short) 3);
    private static final org.apache.thrift.protocol.TField REGIST_FIRST_SHOW_DELAY_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("registFirstShowDelayTime", TType.I32, (short) 4);
    private static final org.apache.thrift.protocol.TField REGIST_VALID_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("registValidTime", TType.I32, (short) 2);
    private static final org.apache.thrift.protocol.TField TCP_KEEP_ALIVE_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("tcpKeepAliveTime", TType.I32, (short) 1);
    /**
     * Maps a scheme class to its factory. The static block registers only the standard scheme, and
     * read and write look it up using the protocol's getScheme().
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    /**
     * Unmodifiable metadata keyed by _Fields. Every entry is an OPTIONAL I32, and the static block
     * registers it with FieldMetaData for the whole class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * These fields are public, but assigning one directly does not set its presence bit. Without a
     * matching setXxxIsSet(true), the value is not written, compared or printed.
     */
    public int pullTime;
    public int registFirstShowDelayTime;
    public int registValidTime;
    public int tcpKeepAliveTime;
    /**
     * Only the low four bits are used, one per field, as laid out by the constants above.
     */
    private byte __isset_bitfield;
    /**
     * Lists the four optional fields. Each constructor builds it again, and readObject does not
     * set it.
     */
    private _Fields[] optionals;

    /**
     * Turns a Setting into a protocol stream and back, field by field. It holds no state of its
     * own.
     */
    private static class SettingStandardScheme implements IScheme<Setting> {
        private SettingStandardScheme() {
        }

        /**
         * Reads fields until STOP. Fields missing from the input keep whatever value and bit the
         * struct already had, because nothing here clears them first.
         */
        public void read(org.apache.thrift.protocol.TProtocol iprot, Setting struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                org.apache.thrift.protocol.TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case (short) 1:
                        // A matching id with the wrong wire type is skipped instead of read. This
                        // keeps the stream aligned, so a peer that encodes the field differently
                        // does not break parsing.
                        if (schemeField.type != TType.I32) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.tcpKeepAliveTime = iprot.readI32();
                        struct.setTcpKeepAliveTimeIsSet(true);
                        break;
                    case (short) 2:
                        if (schemeField.type != TType.I32) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.registValidTime = iprot.readI32();
                        struct.setRegistValidTimeIsSet(true);
                        break;
                    case (short) 3:
                        if (schemeField.type != TType.I32) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.pullTime = iprot.readI32();
                        struct.setPullTimeIsSet(true);
                        break;
                    case (short) 4:
                        if (schemeField.type != TType.I32) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.registFirstShowDelayTime = iprot.readI32();
                        struct.setRegistFirstShowDelayTimeIsSet(true);
                        break;
                    // Unknown ids, such as a field 5 from a newer peer, are skipped whole, so the
                    // remaining fields still parse.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                }
                // Runs after every field, including skipped ones, so the protocol's field
                // bookkeeping stays balanced.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // validate has an empty body, so a stream with no fields at all yields a struct with
            // every bit clear.
            struct.validate();
        }

        /**
         * Writes only the set fields, in id order 1 to 4. For example, with only pullTime set to
         * 30, the output is field 3 carrying 30, followed by the stop marker that the reader's
         * loop waits for.
         */
        public void write(org.apache.thrift.protocol.TProtocol oprot, Setting struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(Setting.STRUCT_DESC);
            if (struct.isSetTcpKeepAliveTime()) {
                oprot.writeFieldBegin(Setting.TCP_KEEP_ALIVE_TIME_FIELD_DESC);
                oprot.writeI32(struct.tcpKeepAliveTime);
                oprot.writeFieldEnd();
            }
            if (struct.isSetRegistValidTime()) {
                oprot.writeFieldBegin(Setting.REGIST_VALID_TIME_FIELD_DESC);
                oprot.writeI32(struct.registValidTime);
                oprot.writeFieldEnd();
            }
            if (struct.isSetPullTime()) {
                oprot.writeFieldBegin(Setting.PULL_TIME_FIELD_DESC);
                oprot.writeI32(struct.pullTime);
                oprot.writeFieldEnd();
            }
            if (struct.isSetRegistFirstShowDelayTime()) {
                oprot.writeFieldBegin(Setting.REGIST_FIRST_SHOW_DELAY_TIME_FIELD_DESC);
                oprot.writeI32(struct.registFirstShowDelayTime);
                oprot.writeFieldEnd();
            }
            // Without this stop marker the reader's loop would not end at the end of the struct.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Hands out a new scheme on every call, which is cheap because the scheme has no fields.
     */
    private static class SettingStandardSchemeFactory implements SchemeFactory {
        private SettingStandardSchemeFactory() {
        }

        public SettingStandardScheme getScheme() {
            return new SettingStandardScheme();
        }
    }

    /**
     * Links each member to its wire id and its name. These ids and names must match the
     * descriptors and the metadata.
     */
    public enum _Fields implements TFieldIdEnum {
        TCP_KEEP_ALIVE_TIME((short) 1, "tcpKeepAliveTime"),
        REGIST_VALID_TIME((short) 2, "registValidTime"),
        PULL_TIME((short) 3, "pullTime"),
        REGIST_FIRST_SHOW_DELAY_TIME((short) 4, "registFirstShowDelayTime");

        /**
         * Filled once in the static block below from every enum constant, so findByName returns
         * null for any name not listed here.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final String _fieldName;
        private final short _thriftId;

        static {
            Iterator it = EnumSet.allOf(_Fields.class).iterator();
            while (it.hasNext()) {
                _Fields field = (_Fields) it.next();
                byName.put(field.getFieldName(), field);
            }
        }

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }

        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        /**
         * Returns null for an unknown id, for example 5 or 0. fieldForId passes this null straight
         * through, while findByThriftIdOrThrow turns it into an IllegalArgumentException.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return TCP_KEEP_ALIVE_TIME;
                case 2:
                    return REGIST_VALID_TIME;
                case 3:
                    return PULL_TIME;
                case 4:
                    return REGIST_FIRST_SHOW_DELAY_TIME;
                default:
                    return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }
    }

    static {
        // Registers the standard scheme and builds the field metadata once, when the class loads.
        schemes.put(org.apache.thrift.scheme.StandardScheme.class, new SettingStandardSchemeFactory());
        Map tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.TCP_KEEP_ALIVE_TIME, new FieldMetaData("tcpKeepAliveTime", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.REGIST_VALID_TIME, new FieldMetaData("registValidTime", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.PULL_TIME, new FieldMetaData("pullTime", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.REGIST_FIRST_SHOW_DELAY_TIME, new FieldMetaData("registFirstShowDelayTime", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(Setting.class, metaDataMap);
    }

    /**
     * Starts with every presence bit clear, and the int fields start at their default of 0.
     */
    public Setting() {
        this.__isset_bitfield = (byte) 0;
        this.optionals = new _Fields[]{_Fields.TCP_KEEP_ALIVE_TIME, _Fields.REGIST_VALID_TIME, _Fields.PULL_TIME, _Fields.REGIST_FIRST_SHOW_DELAY_TIME};
    }

    /**
     * Copies the presence bits along with the values. Every field is a primitive, so the copy
     * shares no state with other.
     */
    public Setting(Setting other) {
        this.__isset_bitfield = (byte) 0;
        this.optionals = new _Fields[]{_Fields.TCP_KEEP_ALIVE_TIME, _Fields.REGIST_VALID_TIME, _Fields.PULL_TIME, _Fields.REGIST_FIRST_SHOW_DELAY_TIME};
        this.__isset_bitfield = other.__isset_bitfield;
        this.tcpKeepAliveTime = other.tcpKeepAliveTime;
        this.registValidTime = other.registValidTime;
        this.pullTime = other.pullTime;
        this.registFirstShowDelayTime = other.registFirstShowDelayTime;
    }

    public Setting deepCopy() {
        return new Setting(this);
    }

    /**
     * Clears each bit and also zeroes each value, so nothing is left to show up through the
     * getters afterward.
     */
    public void clear() {
        setTcpKeepAliveTimeIsSet(false);
        this.tcpKeepAliveTime = 0;
        setRegistValidTimeIsSet(false);
        this.registValidTime = 0;
        setPullTimeIsSet(false);
        this.pullTime = 0;
        setRegistFirstShowDelayTimeIsSet(false);
        this.registFirstShowDelayTime = 0;
    }

    public int getTcpKeepAliveTime() {
        return this.tcpKeepAliveTime;
    }

    /**
     * Marks the field set and returns this for chaining, for example new
     * Setting().setPullTime(30).setRegistValidTime(60) sets bits 2 and 1, giving a bitfield of 6.
     */
    public Setting setTcpKeepAliveTime(int tcpKeepAliveTime) {
        this.tcpKeepAliveTime = tcpKeepAliveTime;
        setTcpKeepAliveTimeIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit. The stored value remains, so getTcpKeepAliveTime still returns
     * it even though isSet reports false.
     */
    public void unsetTcpKeepAliveTime() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetTcpKeepAliveTime() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * Changes only bit 0. For example, a bitfield of 6 becomes 7 with true, and stays 6 with
     * false.
     */
    public void setTcpKeepAliveTimeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public int getRegistValidTime() {
        return this.registValidTime;
    }

    public Setting setRegistValidTime(int registValidTime) {
        this.registValidTime = registValidTime;
        setRegistValidTimeIsSet(true);
        return this;
    }

    public void unsetRegistValidTime() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }

    public boolean isSetRegistValidTime() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    /**
     * Bit 1. For example, a bitfield of 0 becomes 2 with true.
     */
    public void setRegistValidTimeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public int getPullTime() {
        return this.pullTime;
    }

    public Setting setPullTime(int pullTime) {
        this.pullTime = pullTime;
        setPullTimeIsSet(true);
        return this;
    }

    public void unsetPullTime() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
    }

    public boolean isSetPullTime() {
        return EncodingUtils.testBit(this.__isset_bitfield, 2);
    }

    /**
     * Bit 2. For example, a bitfield of 0 becomes 4 with true.
     */
    public void setPullTimeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
    }

    public int getRegistFirstShowDelayTime() {
        return this.registFirstShowDelayTime;
    }

    public Setting setRegistFirstShowDelayTime(int registFirstShowDelayTime) {
        this.registFirstShowDelayTime = registFirstShowDelayTime;
        setRegistFirstShowDelayTimeIsSet(true);
        return this;
    }

    public void unsetRegistFirstShowDelayTime() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 3);
    }

    public boolean isSetRegistFirstShowDelayTime() {
        return EncodingUtils.testBit(this.__isset_bitfield, 3);
    }

    /**
     * Bit 3. For example, a bitfield of 0 becomes 8 with true.
     */
    public void setRegistFirstShowDelayTimeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 3, value);
    }

    /**
     * A null value unsets the field. Any other value must be an Integer, or the cast throws
     * ClassCastException. A null field makes the enum switch throw NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TCP_KEEP_ALIVE_TIME:
                if (value == null) {
                    unsetTcpKeepAliveTime();
                    return;
                } else {
                    setTcpKeepAliveTime(((Integer) value).intValue());
                    return;
                }
            case REGIST_VALID_TIME:
                if (value == null) {
                    unsetRegistValidTime();
                    return;
                } else {
                    setRegistValidTime(((Integer) value).intValue());
                    return;
                }
            case PULL_TIME:
                if (value == null) {
                    unsetPullTime();
                    return;
                } else {
                    setPullTime(((Integer) value).intValue());
                    return;
                }
            case REGIST_FIRST_SHOW_DELAY_TIME:
                if (value == null) {
                    unsetRegistFirstShowDelayTime();
                    return;
                } else {
                    setRegistFirstShowDelayTime(((Integer) value).intValue());
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Returns the boxed value whether or not the field is set. An unset field therefore gives 0 or
     * its last stored value, so check isSet first.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TCP_KEEP_ALIVE_TIME:
                return Integer.valueOf(getTcpKeepAliveTime());
            case REGIST_VALID_TIME:
                return Integer.valueOf(getRegistValidTime());
            case PULL_TIME:
                return Integer.valueOf(getPullTime());
            case REGIST_FIRST_SHOW_DELAY_TIME:
                return Integer.valueOf(getRegistFirstShowDelayTime());
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Rejects a null field with IllegalArgumentException before the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case TCP_KEEP_ALIVE_TIME:
                return isSetTcpKeepAliveTime();
            case REGIST_VALID_TIME:
                return isSetRegistValidTime();
            case PULL_TIME:
                return isSetPullTime();
            case REGIST_FIRST_SHOW_DELAY_TIME:
                return isSetRegistFirstShowDelayTime();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Anything that is not a Setting, null included, is unequal.
     */
    public boolean equals(Object that) {
        if (that != null && (that instanceof Setting)) {
            return equals((Setting) that);
        }
        return false;
    }

    /**
     * For each field: both absent counts as equal, one present counts as unequal, and both present
     * compares the values. For example, two structs with no bits set are equal even if their
     * stored values differ.
     */
    public boolean equals(Setting that) {
        if (that == null) {
            return false;
        }
        boolean this_present_tcpKeepAliveTime = isSetTcpKeepAliveTime();
        boolean that_present_tcpKeepAliveTime = that.isSetTcpKeepAliveTime();
        if ((this_present_tcpKeepAliveTime || that_present_tcpKeepAliveTime) && !(this_present_tcpKeepAliveTime && that_present_tcpKeepAliveTime && this.tcpKeepAliveTime == that.tcpKeepAliveTime)) {
            return false;
        }
        boolean this_present_registValidTime = isSetRegistValidTime();
        boolean that_present_registValidTime = that.isSetRegistValidTime();
        if ((this_present_registValidTime || that_present_registValidTime) && !(this_present_registValidTime && that_present_registValidTime && this.registValidTime == that.registValidTime)) {
            return false;
        }
        boolean this_present_pullTime = isSetPullTime();
        boolean that_present_pullTime = that.isSetPullTime();
        if ((this_present_pullTime || that_present_pullTime) && !(this_present_pullTime && that_present_pullTime && this.pullTime == that.pullTime)) {
            return false;
        }
        boolean this_present_registFirstShowDelayTime = isSetRegistFirstShowDelayTime();
        boolean that_present_registFirstShowDelayTime = that.isSetRegistFirstShowDelayTime();
        if ((this_present_registFirstShowDelayTime || that_present_registFirstShowDelayTime) && (!this_present_registFirstShowDelayTime || !that_present_registFirstShowDelayTime || this.registFirstShowDelayTime != that.registFirstShowDelayTime)) {
            return false;
        }
        return true;
    }

    /**
     * Every instance hashes to the same value, which stays consistent with equals even when unset
     * fields hold different values.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * First orders by class name, then goes field by field in id order. An unset field sorts
     * before a set one, because false sorts below true. For example, a struct without
     * tcpKeepAliveTime sorts before one with it, whatever the other fields hold.
     */
    public int compareTo(Setting other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = Boolean.valueOf(isSetTcpKeepAliveTime()).compareTo(Boolean.valueOf(other.isSetTcpKeepAliveTime()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when this field is set. The presence check above has already
        // shown that other matches.
        if (isSetTcpKeepAliveTime()) {
            lastComparison = TBaseHelper.compareTo(this.tcpKeepAliveTime, other.tcpKeepAliveTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRegistValidTime()).compareTo(Boolean.valueOf(other.isSetRegistValidTime()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRegistValidTime()) {
            lastComparison = TBaseHelper.compareTo(this.registValidTime, other.registValidTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPullTime()).compareTo(Boolean.valueOf(other.isSetPullTime()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPullTime()) {
            lastComparison = TBaseHelper.compareTo(this.pullTime, other.pullTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRegistFirstShowDelayTime()).compareTo(Boolean.valueOf(other.isSetRegistFirstShowDelayTime()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRegistFirstShowDelayTime()) {
            lastComparison = TBaseHelper.compareTo(this.registFirstShowDelayTime, other.registFirstShowDelayTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Looks up the factory for the protocol's scheme and lets a fresh scheme read into this
     * instance.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints only the set fields, comma-separated in id order. For example,
     * "Setting(registValidTime:60, pullTime:30)", or "Setting()" when no field is set.
     */
    public String toString() {
        boolean first = true;
        StringBuilder sb = new StringBuilder("Setting(");
        if (isSetTcpKeepAliveTime()) {
            sb.append("tcpKeepAliveTime:");
            sb.append(this.tcpKeepAliveTime);
            first = false;
        }
        if (isSetRegistValidTime()) {
            // The first flag adds a separator only before the second and later fields.
            if (!first) {
                sb.append(", ");
            }
            sb.append("registValidTime:");
            sb.append(this.registValidTime);
            first = false;
        }
        if (isSetPullTime()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("pullTime:");
            sb.append(this.pullTime);
            first = false;
        }
        if (isSetRegistFirstShowDelayTime()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("registFirstShowDelayTime:");
            sb.append(this.registFirstShowDelayTime);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Every field is optional, so there is nothing to enforce. Both read and write call this.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the Thrift compact encoding to the stream. A TException is wrapped
     * in an IOException so it fits the serialization contract.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Deserialization does not run this class's constructors, so the bitfield is reset here first.
     * That way only the fields actually present in the stream end up marked set.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.__isset_bitfield = (byte) 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }
}
