package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.io.Serializable;

/**
 * Thrift struct for the head of every packet: version (id 1, byte), order (id 2, byte) and seq
 * (id 3, i32). The order tells what the body is (see PacketCodec).
 */
public class PacketHead implements TBase<PacketHead, PacketHead._Fields>, Serializable, Cloneable {
    private static final TStruct STRUCT_DESC = new TStruct("PacketHead");
    private static final TField VERSION_FIELD_DESC = new TField("version", TType.BYTE, (short) 1);
    private static final TField ORDER_FIELD_DESC = new TField("order", TType.BYTE, (short) 2);
    private static final TField SEQ_FIELD_DESC = new TField("seq", TType.I32, (short) 3);
    private byte __isset_bitfield = (byte) 0;
    public byte version;
    public byte order;
    public int seq;

    public enum _Fields implements TFieldIdEnum {
        VERSION((short) 1, "version"),
        ORDER((short) 2, "order"),
        SEQ((short) 3, "seq");

        private final String _fieldName;
        private final short _thriftId;

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return VERSION;
                case 2:
                    return ORDER;
                case 3:
                    return SEQ;
                default:
                    return null;
            }
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    public PacketHead() {
    }

    public PacketHead(byte version, byte order, int seq) {
        this.version = version;
        setVersionIsSet(true);
        this.order = order;
        setOrderIsSet(true);
        this.seq = seq;
        setSeqIsSet(true);
    }

    public PacketHead deepCopy() {
        PacketHead copy = new PacketHead(this.version, this.order, this.seq);
        copy.__isset_bitfield = this.__isset_bitfield;
        return copy;
    }

    public void clear() {
        setVersionIsSet(false);
        this.version = (byte) 0;
        setOrderIsSet(false);
        this.order = (byte) 0;
        setSeqIsSet(false);
        this.seq = 0;
    }

    public byte getVersion() {
        return this.version;
    }

    public PacketHead setVersion(byte version) {
        this.version = version;
        setVersionIsSet(true);
        return this;
    }

    public void unsetVersion() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetVersion() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setVersionIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public byte getOrder() {
        return this.order;
    }

    public PacketHead setOrder(byte order) {
        this.order = order;
        setOrderIsSet(true);
        return this;
    }

    public void unsetOrder() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }

    public boolean isSetOrder() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setOrderIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    public int getSeq() {
        return this.seq;
    }

    public PacketHead setSeq(int seq) {
        this.seq = seq;
        setSeqIsSet(true);
        return this;
    }

    public void unsetSeq() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
    }

    public boolean isSetSeq() {
        return EncodingUtils.testBit(this.__isset_bitfield, 2);
    }

    public void setSeqIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public boolean isSet(_Fields field) {
        switch (field) {
            case VERSION:
                return isSetVersion();
            case ORDER:
                return isSetOrder();
            default:
                return isSetSeq();
        }
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case VERSION:
                return Byte.valueOf(getVersion());
            case ORDER:
                return Byte.valueOf(getOrder());
            default:
                return Integer.valueOf(getSeq());
        }
    }

    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case VERSION:
                setVersion(((Byte) value).byteValue());
                return;
            case ORDER:
                setOrder(((Byte) value).byteValue());
                return;
            default:
                setSeq(((Integer) value).intValue());
        }
    }

    public int compareTo(PacketHead other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = TBaseHelper.compareTo(this.version, other.version);
        if (lastComparison != 0) {
            return lastComparison;
        }
        lastComparison = TBaseHelper.compareTo(this.order, other.order);
        if (lastComparison != 0) {
            return lastComparison;
        }
        return TBaseHelper.compareTo(this.seq, other.seq);
    }

    public void validate() throws TException {
    }

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField schemeField = iprot.readFieldBegin();
            if (schemeField.type == TType.STOP) {
                break;
            }
            if (schemeField.id == 1 && schemeField.type == TType.BYTE) {
                setVersion(iprot.readByte());
            } else if (schemeField.id == 2 && schemeField.type == TType.BYTE) {
                setOrder(iprot.readByte());
            } else if (schemeField.id == 3 && schemeField.type == TType.I32) {
                setSeq(iprot.readI32());
            } else {
                TProtocolUtil.skip(iprot, schemeField.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        validate();
    }

    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(VERSION_FIELD_DESC);
        oprot.writeByte(this.version);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(ORDER_FIELD_DESC);
        oprot.writeByte(this.order);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(SEQ_FIELD_DESC);
        oprot.writeI32(this.seq);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public String toString() {
        return "PacketHead(version:" + this.version + ", order:" + this.order + ", seq:" + this.seq + ")";
    }
}
