/*
 * Holds a Thrift struct with three optional fields (a binary uid, a string-to-string pushInfo map
 * and an int receiveSeq) and converts it to and from any Thrift protocol whose getScheme() returns
 * the standard scheme class. read and write look up the factory registered in the static block,
 * which hands out a nested scheme that walks the fields by numeric id; Java serialization reuses
 * that path through the compact protocol. The two reference fields count as present when non-null,
 * while presence of receiveSeq is kept in bit 0 of a private byte. So receiveSeq must go through
 * setReceiveSeq or setReceiveSeqIsSet before it is written, compared or printed.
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
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class MessageReplyPacket implements TBase<MessageReplyPacket, MessageReplyPacket._Fields>, Serializable, Cloneable {
    private static final TStruct STRUCT_DESC = new TStruct("MessageReplyPacket");
    private static final TField UID_FIELD_DESC = new TField("uid", TType.STRING, (short) 1);
    /**
     * Keyed by scheme class; the static block puts exactly one entry here, for StandardScheme.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
    private static final TField PUSH_INFO_FIELD_DESC = new TField("pushInfo", TType.MAP, (short) 2);
    private static final TField RECEIVE_SEQ_FIELD_DESC = new TField("receiveSeq", TType.I32, (short) 3);
    /**
     * Read-only map of each field's name, requirement and wire type, filled once in the static
     * block and also registered with FieldMetaData.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    private static final int __RECEIVESEQ_ISSET_ID = 0;
    /**
     * Bit 0 records whether receiveSeq has been set, since an int cannot be null; the uid and
     * pushInfo fields need no bit.
     */
    private byte __isset_bitfield = 0;
    private _Fields[] optionals = new _Fields[]{_Fields.UID, _Fields.PUSH_INFO, _Fields.RECEIVE_SEQ};
    public ByteBuffer uid;
    public Map<String, String> pushInfo;
    /**
     * Assigning this public field directly leaves bit 0 unchanged, so a value stored without the
     * setter is neither written nor compared.
     */
    public int receiveSeq;

    public MessageReplyPacket() {
    }

    /**
     * Copying the bitfield first carries over whether receiveSeq is set, even when its value is 0.
     */
    public MessageReplyPacket(MessageReplyPacket other) {
        this.__isset_bitfield = other.__isset_bitfield;
        if (other.isSetUid()) {
            // copyBinary gives the copy its own bytes, so later changes to the source buffer do
            // not reach this instance.
            this.uid = TBaseHelper.copyBinary(other.uid);
        }

        if (other.isSetPushInfo()) {
            // A fresh map is built so that puts on either instance do not affect the other; the
            // String keys and values themselves are shared.
            Map<String, String> __this__pushInfo = new HashMap();
            Iterator iterator = other.pushInfo.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, String> other_element = (Entry) iterator.next();
                String other_element_key = other_element.getKey();
                String other_element_value = other_element.getValue();
                __this__pushInfo.put(other_element_key, other_element_value);
            }

            this.pushInfo = __this__pushInfo;
        }

        this.receiveSeq = other.receiveSeq;
    }

    public MessageReplyPacket deepCopy() {
        return new MessageReplyPacket(this);
    }

    /**
     * Clears the bit as well as zeroing receiveSeq, so a cleared packet writes no fields at all.
     */
    public void clear() {
        this.uid = null;
        this.pushInfo = null;
        this.setReceiveSeqIsSet(false);
        this.receiveSeq = 0;
    }

    /**
     * rightSize may swap uid for a copy whose backing array holds only the visible bytes, so
     * array() returns just the id and not a larger shared array.
     */
    public byte[] getUid() {
        this.setUid(TBaseHelper.rightSize(this.uid));
        return this.uid == null ? null : this.uid.array();
    }

    public ByteBuffer bufferForUid() {
        return this.uid;
    }

    /**
     * ByteBuffer.wrap shares the caller's array rather than copying it, so later edits to that
     * array show through in uid.
     */
    public MessageReplyPacket setUid(byte[] uid) {
        this.setUid(uid == null ? (ByteBuffer) null : ByteBuffer.wrap(uid));
        return this;
    }

    public MessageReplyPacket setUid(ByteBuffer uid) {
        this.uid = uid;
        return this;
    }

    public void unsetUid() {
        this.uid = null;
    }

    public boolean isSetUid() {
        return this.uid != null;
    }

    /**
     * Passing true does nothing; the uid counts as set only once a non-null buffer is stored.
     */
    public void setUidIsSet(boolean value) {
        if (!value) {
            this.uid = null;
        }

    }

    public int getPushInfoSize() {
        return this.pushInfo == null ? 0 : this.pushInfo.size();
    }

    /**
     * Creates the map on first use, so a packet with no map gains one holding just this entry.
     */
    public void putToPushInfo(String key, String val) {
        if (this.pushInfo == null) {
            this.pushInfo = new HashMap();
        }

        this.pushInfo.put(key, val);
    }

    /**
     * Returns the live map, so changes made by the caller are written with the packet.
     */
    public Map<String, String> getPushInfo() {
        return this.pushInfo;
    }

    public MessageReplyPacket setPushInfo(Map<String, String> pushInfo) {
        this.pushInfo = pushInfo;
        return this;
    }

    public void unsetPushInfo() {
        this.pushInfo = null;
    }

    public boolean isSetPushInfo() {
        return this.pushInfo != null;
    }

    public void setPushInfoIsSet(boolean value) {
        if (!value) {
            this.pushInfo = null;
        }

    }

    public int getReceiveSeq() {
        return this.receiveSeq;
    }

    /**
     * Sets the presence bit together with the value; this is what makes the field count for write,
     * equals and toString.
     */
    public MessageReplyPacket setReceiveSeq(int receiveSeq) {
        this.receiveSeq = receiveSeq;
        this.setReceiveSeqIsSet(true);
        return this;
    }

    /**
     * Only clears the bit; the old number stays in receiveSeq but is no longer treated as present.
     */
    public void unsetReceiveSeq() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetReceiveSeq() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setReceiveSeqIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    /**
     * A null value unsets the field; otherwise the value is cast to ByteBuffer, Map or Integer,
     * and a value of another type throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case UID:
                if (value == null) {
                    this.unsetUid();
                } else {
                    this.setUid((ByteBuffer) value);
                }
                break;
            case PUSH_INFO:
                if (value == null) {
                    this.unsetPushInfo();
                } else {
                    this.setPushInfo((Map) value);
                }
                break;
            case RECEIVE_SEQ:
                if (value == null) {
                    this.unsetReceiveSeq();
                } else {
                    this.setReceiveSeq((Integer) value);
                }
        }
    }

    /**
     * UID comes back as a byte[] from getUid while setFieldValue takes a ByteBuffer, and
     * RECEIVE_SEQ is returned boxed even when unset.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case UID:
                return this.getUid();
            case PUSH_INFO:
                return this.getPushInfo();
            case RECEIVE_SEQ:
                return this.getReceiveSeq();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch (field) {
                case UID:
                    return this.isSetUid();
                case PUSH_INFO:
                    return this.isSetPushInfo();
                case RECEIVE_SEQ:
                    return this.isSetReceiveSeq();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public boolean equals(Object that) {
        return that == null ? false : (that instanceof MessageReplyPacket ? this.equals((MessageReplyPacket) that) : false);
    }

    /**
     * Each field must be either absent on both sides or present on both with equal values;
     * presence alone can make two packets unequal.
     */
    public boolean equals(MessageReplyPacket that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_uid = this.isSetUid();
            boolean that_present_uid = that.isSetUid();
            if (this_present_uid || that_present_uid) {
                if (!this_present_uid || !that_present_uid) {
                    return false;
                }

                // ByteBuffer.equals compares only the remaining bytes, so two buffers over
                // different arrays with the same content are equal.
                if (!this.uid.equals(that.uid)) {
                    return false;
                }
            }

            boolean this_present_pushInfo = this.isSetPushInfo();
            boolean that_present_pushInfo = that.isSetPushInfo();
            if (this_present_pushInfo || that_present_pushInfo) {
                if (!this_present_pushInfo || !that_present_pushInfo) {
                    return false;
                }

                if (!this.pushInfo.equals(that.pushInfo)) {
                    return false;
                }
            }

            boolean this_present_receiveSeq = this.isSetReceiveSeq();
            boolean that_present_receiveSeq = that.isSetReceiveSeq();
            if (this_present_receiveSeq || that_present_receiveSeq) {
                if (!this_present_receiveSeq || !that_present_receiveSeq) {
                    return false;
                }

                if (this.receiveSeq != that.receiveSeq) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Every instance returns 0, which still agrees with equals whatever the field values are.
     */
    public int hashCode() {
        return 0;
    }

    /**
     * Fields are compared in id order, and for each one an unset field sorts before a set one
     * because false is less than true. Example: this has no uid and other has one, so the result
     * is -1 before any value is looked at.
     */
    public int compareTo(MessageReplyPacket other) {
        // Only differing runtime classes reach this branch; they are then ordered by class name.
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetUid()).compareTo(other.isSetUid());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetUid()) {
                    lastComparison = TBaseHelper.compareTo(this.uid, other.uid);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetPushInfo()).compareTo(other.isSetPushInfo());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetPushInfo()) {
                        lastComparison = TBaseHelper.compareTo(this.pushInfo, other.pushInfo);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetReceiveSeq()).compareTo(other.isSetReceiveSeq());
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetReceiveSeq()) {
                            lastComparison = TBaseHelper.compareTo(this.receiveSeq, other.receiveSeq);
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

    /**
     * Returns null for ids other than 1 to 3.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * The scheme is looked up by the protocol's getScheme(). Only StandardScheme.class is registered, so
     * any other key gets null back from the map.
     */
    public void read(TProtocol iprot) throws TException {
        ((MessageReplyPacketStandardScheme) schemes.get(iprot.getScheme()).getScheme()).read(iprot, this);
    }

    /**
     * Uses the same single-entry scheme lookup as read.
     */
    public void write(TProtocol oprot) throws TException {
        ((MessageReplyPacketStandardScheme) schemes.get(oprot.getScheme()).getScheme()).write(oprot, this);
    }

    /**
     * Lists only the fields that are set, joined by ", "; with none set the result is just the
     * class name in parentheses.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("MessageReplyPacket(");
        boolean first = true;
        if (this.isSetUid()) {
            sb.append("uid:");
            if (this.uid == null) {
                sb.append("null");
            } else {
                TBaseHelper.toString(this.uid, sb);
            }

            first = false;
        }

        if (this.isSetPushInfo()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("pushInfo:");
            if (this.pushInfo == null) {
                sb.append("null");
            } else {
                sb.append(this.pushInfo);
            }

            first = false;
        }

        if (this.isSetReceiveSeq()) {
            if (!first) {
                sb.append(", ");
            }

            sb.append("receiveSeq:");
            sb.append(this.receiveSeq);
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks nothing because no field is required, although both scheme read and write call it.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct as Thrift compact bytes, and any TException is wrapped
     * so callers see an IOException.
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
            // Deserialization runs no field initializers, so the bit is reset here before read
            // sets it from the stream.
            this.__isset_bitfield = 0;
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    static {
        // This registers the only scheme; a protocol that reports any other scheme class gets no
        // factory from the map.
        schemes.put(org.apache.thrift.scheme.StandardScheme.class, new MessageReplyPacketStandardSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        // The true flag marks uid as binary data rather than text, although both travel as the
        // Thrift STRING type.
        tmpMap.put(_Fields.UID, new FieldMetaData("uid", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING, true)));
        tmpMap.put(_Fields.PUSH_INFO, new FieldMetaData("pushInfo", TFieldRequirementType.OPTIONAL, new MapMetaData(TType.MAP, new FieldValueMetaData(TType.STRING), new FieldValueMetaData(TType.STRING))));
        tmpMap.put(_Fields.RECEIVE_SEQ, new FieldMetaData("receiveSeq", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Adds this struct's metadata to the library-wide registry, keyed by this class.
        FieldMetaData.addStructMetaDataMap(MessageReplyPacket.class, metaDataMap);
    }

    /**
     * Ties each field to its wire id and name; the ids 1, 2 and 3 must match the field descriptors
     * above and the cases in the scheme.
     */
    public static enum _Fields implements TFieldIdEnum {
        UID((short) 1, "uid"),
        PUSH_INFO((short) 2, "pushInfo"),
        RECEIVE_SEQ((short) 3, "receiveSeq");

        /**
         * Filled once from every constant in the static block below, so findByName knows all three
         * names.
         */
        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        static {
            Iterator iterator = EnumSet.allOf(_Fields.class).iterator();

            while (iterator.hasNext()) {
                _Fields field = (_Fields) iterator.next();
                byName.put(field.getFieldName(), field);
            }

        }

        /**
         * Returns null for an unknown id, and the scheme's read does not call it, so unknown ids
         * on the wire are skipped there.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return UID;
                case 2:
                    return PUSH_INFO;
                case 3:
                    return RECEIVE_SEQ;
                default:
                    return null;
            }
        }

        /**
         * Gives a checked lookup for callers that treat an unknown id as an error.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        /**
         * Returns null for a name that matches no field.
         */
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

    /**
     * Each getScheme call returns a new, stateless scheme object.
     */
    private static class MessageReplyPacketStandardSchemeFactory implements SchemeFactory {
        private MessageReplyPacketStandardSchemeFactory() {
        }

        public MessageReplyPacketStandardScheme getScheme() {
            return new MessageReplyPacketStandardScheme();
        }
    }

    /**
     * Does the actual field-by-field encoding and decoding for the standard scheme.
     */
    private static class MessageReplyPacketStandardScheme implements IScheme<MessageReplyPacket> {
        private MessageReplyPacketStandardScheme() {
        }

        /**
         * Reads fields in whatever order they arrive until a STOP marker, filling the given struct
         * in place; fields that never arrive keep their earlier values.
         */
        public void read(TProtocol iprot, MessageReplyPacket struct) throws TException {
            iprot.readStructBegin();

            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // STOP ends the struct, and validate runs only after all fields have been read.
                if (schemeField.type == TType.STOP) {
                    iprot.readStructEnd();
                    struct.validate();
                    return;
                }

                // A repeated field id simply overwrites the value read before it.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == TType.STRING) {
                            struct.uid = iprot.readBinary();
                            struct.setUidIsSet(true);
                        } else {
                            // A known id with an unexpected wire type is skipped, not rejected,
                            // leaving that field as it was.
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == TType.MAP) {
                            TMap map = iprot.readMapBegin();
                            // Sizing the map to twice the entry count keeps it under the default
                            // load factor, so it does not resize while being filled.
                            struct.pushInfo = new HashMap(2 * map.size);

                            // If a key appears twice, put keeps the later value, so the map may
                            // end up with fewer entries than map.size.
                            for (int i = 0; i < map.size; ++i) {
                                String key = iprot.readString();
                                String val = iprot.readString();
                                struct.pushInfo.put(key, val);
                            }

                            iprot.readMapEnd();
                            struct.setPushInfoIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == TType.I32) {
                            struct.receiveSeq = iprot.readI32();
                            struct.setReceiveSeqIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Unknown field ids are skipped whole, so data that carries extra fields can
                    // still be read.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                iprot.readFieldEnd();
            }
        }

        /**
         * Writes only present fields, in id order 1, 2, 3, and ends with a stop marker so that
         * read knows where the struct ends.
         */
        public void write(TProtocol oprot, MessageReplyPacket struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(MessageReplyPacket.STRUCT_DESC);
            // For uid and pushInfo the null test and isSet test are the same check, so any
            // non-null value is written.
            if (struct.uid != null && struct.isSetUid()) {
                oprot.writeFieldBegin(MessageReplyPacket.UID_FIELD_DESC);
                oprot.writeBinary(struct.uid);
                oprot.writeFieldEnd();
            }

            if (struct.pushInfo != null && struct.isSetPushInfo()) {
                oprot.writeFieldBegin(MessageReplyPacket.PUSH_INFO_FIELD_DESC);
                // The map header gives the key type, value type and entry count, and that count
                // must equal the number of key and value pairs written after it.
                oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, struct.pushInfo.size()));
                Iterator iterator = struct.pushInfo.entrySet().iterator();

                while (iterator.hasNext()) {
                    Entry<String, String> entry = (Entry) iterator.next();
                    oprot.writeString(entry.getKey());
                    oprot.writeString(entry.getValue());
                }

                oprot.writeMapEnd();
                oprot.writeFieldEnd();
            }

            // receiveSeq is written only when bit 0 is set; a value of 0 set through setReceiveSeq
            // is still written.
            if (struct.isSetReceiveSeq()) {
                oprot.writeFieldBegin(MessageReplyPacket.RECEIVE_SEQ_FIELD_DESC);
                oprot.writeI32(struct.receiveSeq);
                oprot.writeFieldEnd();
            }

            // The stop marker is what ends the loop in read.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }
}
