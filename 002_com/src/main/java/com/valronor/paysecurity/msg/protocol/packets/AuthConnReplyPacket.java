package com.valronor.paysecurity.msg.protocol.packets;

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
 * Thrift struct for the message server's answer to an auth packet (order 13): state (id 1, i32),
 * 0 when the token was accepted.
 */
public class AuthConnReplyPacket implements TBase<AuthConnReplyPacket, AuthConnReplyPacket._Fields>, Serializable, Cloneable {
    private static final TStruct STRUCT_DESC = new TStruct("AuthConnReplyPacket");
    private static final TField STATE_FIELD_DESC = new TField("state", TType.I32, (short) 1);
    public int state;

    public enum _Fields implements TFieldIdEnum {
        STATE((short) 1, "state");

        private final String _fieldName;
        private final short _thriftId;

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

    public AuthConnReplyPacket() {
    }

    public AuthConnReplyPacket deepCopy() {
        return new AuthConnReplyPacket().setState(this.state);
    }

    public void clear() {
        this.state = 0;
    }

    public int getState() {
        return this.state;
    }

    public AuthConnReplyPacket setState(int state) {
        this.state = state;
        return this;
    }

    public _Fields fieldForId(int fieldId) {
        return fieldId == 1 ? _Fields.STATE : null;
    }

    public boolean isSet(_Fields field) {
        return true;
    }

    public Object getFieldValue(_Fields field) {
        return Integer.valueOf(this.state);
    }

    public void setFieldValue(_Fields field, Object value) {
        this.state = ((Integer) value).intValue();
    }

    public int compareTo(AuthConnReplyPacket other) {
        return TBaseHelper.compareTo(this.state, other.state);
    }

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField schemeField = iprot.readFieldBegin();
            if (schemeField.type == TType.STOP) {
                break;
            }
            if (schemeField.id == 1 && schemeField.type == TType.I32) {
                this.state = iprot.readI32();
            } else {
                TProtocolUtil.skip(iprot, schemeField.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(STATE_FIELD_DESC);
        oprot.writeI32(this.state);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public String toString() {
        return "AuthConnReplyPacket(state:" + this.state + ")";
    }
}
