package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Thrift struct for one message in a MessageSetPacket: appKey (id 1) and apkid (id 2) name the app
 * it is for, messageType (id 3, byte; 3 is a unified push), content (id 4, binary; for a unified
 * push, what UnipushCodec decodes) and extMap (id 5). Null fields are not written.
 */
public class MessagePacket implements TBase<MessagePacket, MessagePacket._Fields>, Serializable, Cloneable {
    private static final TStruct STRUCT_DESC = new TStruct("MessagePacket");
    private static final TField APP_KEY_FIELD_DESC = new TField("appKey", TType.STRING, (short) 1);
    private static final TField APKID_FIELD_DESC = new TField("apkid", TType.STRING, (short) 2);
    private static final TField MESSAGE_TYPE_FIELD_DESC = new TField("messageType", TType.BYTE, (short) 3);
    private static final TField CONTENT_FIELD_DESC = new TField("content", TType.STRING, (short) 4);
    private static final TField EXT_MAP_FIELD_DESC = new TField("extMap", TType.MAP, (short) 5);
    public String appKey;
    public String apkid;
    public byte messageType;
    public ByteBuffer content;
    public Map<String, String> extMap;

    public enum _Fields implements TFieldIdEnum {
        APP_KEY((short) 1, "appKey"),
        APKID((short) 2, "apkid"),
        MESSAGE_TYPE((short) 3, "messageType"),
        CONTENT((short) 4, "content"),
        EXT_MAP((short) 5, "extMap");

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

    public MessagePacket() {
    }

    public MessagePacket deepCopy() {
        MessagePacket copy = new MessagePacket().setAppKey(this.appKey).setApkid(this.apkid).setMessageType(this.messageType);
        copy.content = this.content == null ? null : TBaseHelper.copyBinary(this.content);
        copy.extMap = this.extMap == null ? null : new HashMap<String, String>(this.extMap);
        return copy;
    }

    public void clear() {
        this.appKey = null;
        this.apkid = null;
        this.messageType = (byte) 0;
        this.content = null;
        this.extMap = null;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public MessagePacket setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getApkid() {
        return this.apkid;
    }

    public MessagePacket setApkid(String apkid) {
        this.apkid = apkid;
        return this;
    }

    public byte getMessageType() {
        return this.messageType;
    }

    public MessagePacket setMessageType(byte messageType) {
        this.messageType = messageType;
        return this;
    }

    public byte[] getContent() {
        return this.content == null ? null : TBaseHelper.byteBufferToByteArray(this.content);
    }

    public MessagePacket setContent(byte[] content) {
        this.content = content == null ? null : ByteBuffer.wrap(content);
        return this;
    }

    public Map<String, String> getExtMap() {
        return this.extMap;
    }

    public MessagePacket setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
        return this;
    }

    public _Fields fieldForId(int fieldId) {
        return fieldId >= 1 && fieldId <= 5 ? _Fields.values()[fieldId - 1] : null;
    }

    public boolean isSet(_Fields field) {
        return getFieldValue(field) != null;
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case APP_KEY:
                return this.appKey;
            case APKID:
                return this.apkid;
            case MESSAGE_TYPE:
                return Byte.valueOf(this.messageType);
            case CONTENT:
                return this.content;
            default:
                return this.extMap;
        }
    }

    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case APP_KEY:
                this.appKey = (String) value;
                return;
            case APKID:
                this.apkid = (String) value;
                return;
            case MESSAGE_TYPE:
                this.messageType = ((Byte) value).byteValue();
                return;
            case CONTENT:
                this.content = (ByteBuffer) value;
                return;
            default:
                this.extMap = (Map<String, String>) value;
        }
    }

    public int compareTo(MessagePacket other) {
        return toString().compareTo(other.toString());
    }

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField schemeField = iprot.readFieldBegin();
            if (schemeField.type == TType.STOP) {
                break;
            }
            if (schemeField.id == 1 && schemeField.type == TType.STRING) {
                this.appKey = iprot.readString();
            } else if (schemeField.id == 2 && schemeField.type == TType.STRING) {
                this.apkid = iprot.readString();
            } else if (schemeField.id == 3 && schemeField.type == TType.BYTE) {
                this.messageType = iprot.readByte();
            } else if (schemeField.id == 4 && schemeField.type == TType.STRING) {
                this.content = iprot.readBinary();
            } else if (schemeField.id == 5 && schemeField.type == TType.MAP) {
                TMap map = iprot.readMapBegin();
                this.extMap = new HashMap<String, String>(2 * map.size);
                for (int i = 0; i < map.size; i++) {
                    String key = iprot.readString();
                    this.extMap.put(key, iprot.readString());
                }
                iprot.readMapEnd();
            } else {
                TProtocolUtil.skip(iprot, schemeField.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.appKey != null) {
            oprot.writeFieldBegin(APP_KEY_FIELD_DESC);
            oprot.writeString(this.appKey);
            oprot.writeFieldEnd();
        }
        if (this.apkid != null) {
            oprot.writeFieldBegin(APKID_FIELD_DESC);
            oprot.writeString(this.apkid);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(MESSAGE_TYPE_FIELD_DESC);
        oprot.writeByte(this.messageType);
        oprot.writeFieldEnd();
        if (this.content != null) {
            oprot.writeFieldBegin(CONTENT_FIELD_DESC);
            oprot.writeBinary(this.content);
            oprot.writeFieldEnd();
        }
        if (this.extMap != null) {
            oprot.writeFieldBegin(EXT_MAP_FIELD_DESC);
            oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, this.extMap.size()));
            for (Map.Entry<String, String> entry : this.extMap.entrySet()) {
                oprot.writeString(entry.getKey());
                oprot.writeString(entry.getValue());
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public String toString() {
        return "MessagePacket(appKey:" + this.appKey + ", apkid:" + this.apkid + ", messageType:" + this.messageType + ", extMap:" + this.extMap + ")";
    }
}
