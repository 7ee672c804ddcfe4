package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Thrift struct for the messages that the message server delivers at once (order 7): msgPackets
 * (id 1, list of MessagePacket). The client answers with one MessageReplyPacket under the same seq.
 */
public class MessageSetPacket implements TBase<MessageSetPacket, MessageSetPacket._Fields>, Serializable, Cloneable {
    private static final TStruct STRUCT_DESC = new TStruct("MessageSetPacket");
    private static final TField MSG_PACKETS_FIELD_DESC = new TField("msgPackets", TType.LIST, (short) 1);
    public List<MessagePacket> msgPackets = new ArrayList<MessagePacket>();

    public enum _Fields implements TFieldIdEnum {
        MSG_PACKETS((short) 1, "msgPackets");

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

    public MessageSetPacket() {
    }

    public MessageSetPacket deepCopy() {
        MessageSetPacket copy = new MessageSetPacket();
        for (MessagePacket element : this.msgPackets) {
            copy.msgPackets.add(element.deepCopy());
        }
        return copy;
    }

    public void clear() {
        this.msgPackets.clear();
    }

    public List<MessagePacket> getMsgPackets() {
        return this.msgPackets;
    }

    public _Fields fieldForId(int fieldId) {
        return fieldId == 1 ? _Fields.MSG_PACKETS : null;
    }

    public boolean isSet(_Fields field) {
        return true;
    }

    public Object getFieldValue(_Fields field) {
        return this.msgPackets;
    }

    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        this.msgPackets = (List<MessagePacket>) value;
    }

    public int compareTo(MessageSetPacket other) {
        return TBaseHelper.compareTo(this.msgPackets, other.msgPackets);
    }

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField schemeField = iprot.readFieldBegin();
            if (schemeField.type == TType.STOP) {
                break;
            }
            if (schemeField.id == 1 && schemeField.type == TType.LIST) {
                TList list = iprot.readListBegin();
                this.msgPackets = new ArrayList<MessagePacket>(list.size);
                for (int i = 0; i < list.size; i++) {
                    MessagePacket element = new MessagePacket();
                    element.read(iprot);
                    this.msgPackets.add(element);
                }
                iprot.readListEnd();
            } else {
                TProtocolUtil.skip(iprot, schemeField.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT_DESC);
        oprot.writeFieldBegin(MSG_PACKETS_FIELD_DESC);
        oprot.writeListBegin(new TList(TType.STRUCT, this.msgPackets.size()));
        for (MessagePacket element : this.msgPackets) {
            element.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public String toString() {
        return "MessageSetPacket(msgPackets:" + this.msgPackets + ")";
    }
}
