/*
 * Defines a Thrift struct for a packet header that carries the inherited version, order and seq
 * fields plus a fourth field, ext_version, and turns it into wire bytes and back. read and write
 * look up a scheme factory by the protocol's scheme class in the static schemes map, which only
 * registers the standard scheme, and hand the work to PacketHeadStandardScheme. Reading matches
 * each incoming field by id and type and records it in __isset_bitfield. Writing emits all four
 * fields. Java serialization reuses the same path through a compact protocol wrapped around the
 * object streams.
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
import org.apache.thrift.protocol.TField;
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

public class PacketHeadExtended extends PacketHead implements TBase<PacketHead, PacketHead._Fields>, Serializable, Cloneable {
    /**
     * Bit positions inside __isset_bitfield: the three base fields use bits 0 to 2, and
     * ext_version takes bit 3 so its flag never overlaps theirs.
     */
    private static final int __EXT_VERSION_ISSET_ID = 3;
    private static final int __ORDER_ISSET_ID = 1;
    private static final int __SEQ_ISSET_ID = 2;
    private static final int __VERSION_ISSET_ID = 0;
    private static final TStruct STRUCT_DESC = new TStruct("PacketHeadExtended");
    /**
     * Field ids 1 to 4 are the wire tags the reader matches on, so renumbering them makes
     * previously encoded headers decode into the wrong fields or be skipped.
     */
    private static final TField VERSION_FIELD_DESC = new TField("version", TType.BYTE, (short) 1);
    private static final TField ORDER_FIELD_DESC = new TField("order", TType.BYTE, (short) 2);
    private static final TField SEQ_FIELD_DESC = new TField("seq", TType.I32, (short) 3);
    private static final TField EXTENDED_VERSION_FIELD_DESC = new TField("ext_version", TType.I32, (short) 4);
    /**
     * Keyed by the scheme class a protocol reports from getScheme(); the static block below fills
     * it with the standard scheme factory.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * One bit per field records whether it was explicitly assigned or read; a byte has room for
     * eight such flags.
     */
    private byte __isset_bitfield = (byte) 0;
    /**
     * Starts at 1 rather than 0 for a header whose extension version is never assigned, and
     * clear() restores this same value.
     */
    public int extVersion = 1;

    /**
     * Links each field to its Thrift id and wire name, so generic code can address fields by id,
     * by name or by enum constant.
     */
    public enum _Fields implements TFieldIdEnum {
        VERSION((short) 1, "version"),
        ORDER((short) 2, "order"),
        SEQ((short) 3, "seq"),
        EXT_VERSION((short) 4, "ext_version");
        
        private static final Map<String, _Fields> byName = new HashMap();
        private final String _fieldName;
        private final short _thriftId;

        static {
            // Builds the name index once at class load, so findByName is a plain map lookup
            // afterwards.
            Iterator it = EnumSet.allOf(_Fields.class).iterator();
            while (it.hasNext()) {
                _Fields field = (_Fields) it.next();
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for an id this struct does not know, for example 5, which lets the reader
         * skip it instead of failing.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return VERSION;
                case 2:
                    return ORDER;
                case 3:
                    return SEQ;
                case 4:
                    return EXT_VERSION;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an unknown id such as 9 raises
         * IllegalArgumentException naming that id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields != null) {
                return fields;
            }
            throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
        }

        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    private static class PacketHeadStandardScheme implements IScheme<PacketHeadExtended> {
        private PacketHeadStandardScheme() {
        }

        /**
         * Loops over field headers until the STOP marker. A known id whose wire type matches is
         * stored and its isset bit raised. A type mismatch or an unknown id is skipped, so extra
         * fields from a newer writer do not break parsing. For example, field 3 arriving as a
         * string is skipped, and seq keeps its prior value and flag.
         */
        public void read(TProtocol iprot, PacketHeadExtended struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    iprot.readStructEnd();
                    // validate runs only after the whole struct is consumed, so it sees every
                    // field that was present.
                    struct.validate();
                    return;
                }
                switch (schemeField.id) {
                    case (short) 1:
                        if (schemeField.type != TType.BYTE) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            struct.version = iprot.readByte();
                            struct.setVersionIsSet(true);
                            break;
                        }
                    case (short) 2:
                        if (schemeField.type != TType.BYTE) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            struct.order = iprot.readByte();
                            struct.setOrderIsSet(true);
                            break;
                        }
                    case (short) 3:
                        if (schemeField.type != TType.I32) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            struct.seq = iprot.readI32();
                            struct.setSeqIsSet(true);
                            break;
                        }
                    case (short) 4:
                        if (schemeField.type != TType.I32) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        } else {
                            struct.extVersion = iprot.readI32();
                            struct.setExtVersionIsSet(true);
                            break;
                        }
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                }
                // Called after every field, including skipped ones, so the protocol stays aligned
                // for the next field header.
                iprot.readFieldEnd();
            }
        }

        /**
         * Writes all four fields in id order whatever their isset bits say, so an unset field
         * still goes out with its current value, for example ext_version as 1. The STOP marker
         * ends the struct for the reader's loop.
         */
        public void write(TProtocol oprot, PacketHeadExtended struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(PacketHeadExtended.STRUCT_DESC);
            oprot.writeFieldBegin(PacketHeadExtended.VERSION_FIELD_DESC);
            oprot.writeByte(struct.version);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(PacketHeadExtended.ORDER_FIELD_DESC);
            oprot.writeByte(struct.order);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(PacketHeadExtended.SEQ_FIELD_DESC);
            oprot.writeI32(struct.seq);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(PacketHeadExtended.EXTENDED_VERSION_FIELD_DESC);
            oprot.writeI32(struct.extVersion);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class PacketHeadStandardSchemeFactory implements SchemeFactory {
        private PacketHeadStandardSchemeFactory() {
        }

        public PacketHeadStandardScheme getScheme() {
            return new PacketHeadStandardScheme();
        }
    }

    static {
        // Registers the scheme factory and publishes read-only field metadata. All four fields are
        // DEFAULT requirement, and the map is registered with FieldMetaData under this class so
        // Thrift's reflection helpers can find it.
        schemes.put(org.apache.thrift.scheme.StandardScheme.class, new PacketHeadStandardSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        tmpMap.put(_Fields.VERSION, new FieldMetaData("version", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.BYTE)));
        tmpMap.put(_Fields.ORDER, new FieldMetaData("order", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.BYTE)));
        tmpMap.put(_Fields.SEQ, new FieldMetaData("seq", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.EXT_VERSION, new FieldMetaData("ext_version", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.I32)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(PacketHeadExtended.class, metaDataMap);
    }

    public PacketHeadExtended() {
    }

    /**
     * Base fields go through the superclass constructor, and only ext_version's flag is raised
     * here.
     */
    public PacketHeadExtended(byte version, byte order, int seq, int ext_version) {
        super(version, order, seq);
        this.extVersion = ext_version;
        setExtVersionIsSet(true);
    }

    /**
     * Copies the bitfield as is, so the new header reports exactly the same set and unset fields
     * as the source.
     */
    public PacketHeadExtended(PacketHeadExtended other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.version = other.version;
        this.order = other.order;
        this.seq = other.seq;
        this.extVersion = other.extVersion;
    }

    /**
     * Resolves the scheme from the protocol, then delegates; write below follows the same lookup.
     */
    public void read(TProtocol iprot) throws TException {
        ((PacketHeadStandardScheme) schemes.get(iprot.getScheme()).getScheme()).read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        ((PacketHeadStandardScheme) schemes.get(oprot.getScheme()).getScheme()).write(oprot, this);
    }

    /**
     * Every field is a primitive, so the copy shares no mutable state with this header.
     */
    public PacketHeadExtended deepCopy() {
        return new PacketHeadExtended(this);
    }

    public int getExtVersion() {
        return this.extVersion;
    }

    /**
     * Returns this so setters can be chained while building a header.
     */
    public PacketHeadExtended setExtVersion(int extVersion) {
        this.extVersion = extVersion;
        setExtVersionIsSet(true);
        return this;
    }

    /**
     * Only drops the flag; extVersion keeps its current value and is still written out by the
     * scheme.
     */
    public void unsetExtVersion() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 3);
    }

    public boolean isSetExtVersion() {
        return EncodingUtils.testBit(this.__isset_bitfield, 3);
    }

    public void setExtVersionIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 3, value);
    }

    /**
     * A null value unsets the field. Otherwise the value must be a Byte for version and order or
     * an Integer for seq and ext_version, and any other boxed type throws ClassCastException at
     * the cast.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case VERSION:
                if (value == null) {
                    unsetVersion();
                    return;
                } else {
                    setVersion(((Byte) value).byteValue());
                    return;
                }
            case ORDER:
                if (value == null) {
                    unsetOrder();
                    return;
                } else {
                    setOrder(((Byte) value).byteValue());
                    return;
                }
            case SEQ:
                if (value == null) {
                    unsetSeq();
                    return;
                } else {
                    setSeq(((Integer) value).intValue());
                    return;
                }
            case EXT_VERSION:
                if (value == null) {
                    unsetExtVersion();
                    return;
                } else {
                    setExtVersion(((Integer) value).intValue());
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Boxes the current value whether or not the field is flagged as set.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case VERSION:
                return Byte.valueOf(getVersion());
            case ORDER:
                return Byte.valueOf(getOrder());
            case SEQ:
                return Integer.valueOf(getSeq());
            case EXT_VERSION:
                return Integer.valueOf(getExtVersion());
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected with IllegalArgumentException rather than answered as unset.
     */
    public boolean isSet(_Fields field) {
        if (field != null) {
            switch (field) {
                case VERSION:
                    return isSetVersion();
                case ORDER:
                    return isSetOrder();
                case SEQ:
                    return isSetSeq();
                case EXT_VERSION:
                    return isSetExtVersion();
                default:
                    throw new IllegalStateException();
            }
        }
        throw new IllegalArgumentException();
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof PacketHeadExtended) {
            return equals((PacketHeadExtended) that);
        }
        return false;
    }

    /**
     * Compares only the four values; two headers with equal values but different isset flags count
     * as equal.
     */
    public boolean equals(PacketHeadExtended that) {
        if (that == null || this.version != that.version || this.order != that.order || this.seq != that.seq || this.extVersion != that.extVersion) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * For the same class, each field in id order compares its isset flag first, so unset sorts
     * before set because false is less than true. Values are compared only when both are set.
     * Headers of different classes are ordered by class name.
     */
    public int compareTo(PacketHeadExtended other) {
        int lastComparison;
        if (getClass().equals(other.getClass())) {
            lastComparison = Boolean.valueOf(isSetVersion()).compareTo(Boolean.valueOf(other.isSetVersion()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetVersion()) {
                lastComparison = TBaseHelper.compareTo(this.version, other.version);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetOrder()).compareTo(Boolean.valueOf(other.isSetOrder()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetOrder()) {
                lastComparison = TBaseHelper.compareTo(this.order, other.order);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetSeq()).compareTo(Boolean.valueOf(other.isSetSeq()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetSeq()) {
                lastComparison = TBaseHelper.compareTo(this.seq, other.seq);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetExtVersion()).compareTo(Boolean.valueOf(other.isSetExtVersion()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetExtVersion()) {
                lastComparison = TBaseHelper.compareTo(this.extVersion, other.extVersion);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            return 0;
        }
        return getClass().getName().compareTo(other.getClass().getName());
    }

    /**
     * Java deserialization skips this class's field initializers, so the bitfield is cleared
     * explicitly before the compact read raises bits for the fields actually present.
     */
    private void readObject(ObjectInputStream iprot) throws IOException, ClassNotFoundException {
        try {
            this.__isset_bitfield = (byte) 0;
            read(new TCompactProtocol(new TIOStreamTransport(iprot)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Uses the compact protocol, matching readObject; a TException is wrapped so it fits the
     * IOException contract of serialization.
     */
    private void writeObject(ObjectOutputStream oprot) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(oprot)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Prints every value, including fields that are flagged unset.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("PacketHeadExtended(");
        sb.append("version:");
        sb.append(this.version);
        sb.append(", ");
        sb.append("order:");
        sb.append(this.order);
        sb.append(", ");
        sb.append("seq:");
        sb.append(this.seq);
        sb.append(", ");
        sb.append("ext_version:");
        sb.append(this.extVersion);
        sb.append(")");
        return sb.toString();
    }

    /**
     * After the base class's clear, puts ext_version back to its default of 1 and marks it unset,
     * matching a freshly constructed header.
     */
    public void clear() {
        super.clear();
        this.extVersion = 1;
        setExtVersionIsSet(false);
    }
}
