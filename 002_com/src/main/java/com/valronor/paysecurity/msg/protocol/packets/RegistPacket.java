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
 * Thrift struct for the registration sent to the stat server (order 14): the user id and what the
 * device tells of itself. Ids: 1 uid (binary), 2 networkType (byte), 3 language, 4 cellmmc (i16),
 * 5 cellmnc (i16), 6 cellcid (i32), 7 celllac (i32), 8 sim, 9 imei, 10 mac, 11 platform,
 * 12 simcardType, 13 model, 14 extMap. The numbers are always written; null fields are not.
 */
public class RegistPacket implements TBase<RegistPacket, RegistPacket._Fields>, Serializable, Cloneable {
    private static final TStruct STRUCT_DESC = new TStruct("RegistPacket");
    private static final byte[] TYPES = {TType.STRING, TType.BYTE, TType.STRING, TType.I16, TType.I16, TType.I32, TType.I32, TType.STRING, TType.STRING, TType.STRING, TType.STRING, TType.STRING, TType.STRING, TType.MAP};
    public ByteBuffer uid;
    public byte networkType;
    public String language;
    public short cellmmc;
    public short cellmnc;
    public int cellcid;
    public int celllac;
    public String sim;
    public String imei;
    public String mac;
    public String platform;
    public String simcardType;
    public String model;
    public Map<String, String> extMap;

    public enum _Fields implements TFieldIdEnum {
        UID("uid"), NETWORK_TYPE("networkType"), LANGUAGE("language"), CELLMMC("cellmmc"), CELLMNC("cellmnc"),
        CELLCID("cellcid"), CELLLAC("celllac"), SIM("sim"), IMEI("imei"), MAC("mac"), PLATFORM("platform"),
        SIMCARD_TYPE("simcardType"), MODEL("model"), EXT_MAP("extMap");

        private final String _fieldName;

        private _Fields(String fieldName) {
            this._fieldName = fieldName;
        }

        /** The ids run from 1 in the order the fields are declared. */
        public short getThriftFieldId() {
            return (short) (ordinal() + 1);
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    public RegistPacket() {
    }

    public RegistPacket deepCopy() {
        RegistPacket copy = new RegistPacket();
        for (_Fields field : _Fields.values()) {
            copy.setFieldValue(field, getFieldValue(field));
        }
        copy.uid = this.uid == null ? null : TBaseHelper.copyBinary(this.uid);
        copy.extMap = this.extMap == null ? null : new HashMap<String, String>(this.extMap);
        return copy;
    }

    public void clear() {
        for (_Fields field : _Fields.values()) {
            setFieldValue(field, null);
        }
    }

    public byte[] getUid() {
        return this.uid == null ? null : TBaseHelper.byteBufferToByteArray(this.uid);
    }

    public RegistPacket setUid(byte[] uid) {
        this.uid = uid == null ? null : ByteBuffer.wrap(uid);
        return this;
    }

    public RegistPacket setNetworkType(byte networkType) {
        this.networkType = networkType;
        return this;
    }

    public RegistPacket setLanguage(String language) {
        this.language = language;
        return this;
    }

    public RegistPacket setCellmmc(short cellmmc) {
        this.cellmmc = cellmmc;
        return this;
    }

    public RegistPacket setCellmnc(short cellmnc) {
        this.cellmnc = cellmnc;
        return this;
    }

    public RegistPacket setCellcid(int cellcid) {
        this.cellcid = cellcid;
        return this;
    }

    public RegistPacket setCelllac(int celllac) {
        this.celllac = celllac;
        return this;
    }

    public RegistPacket setSim(String sim) {
        this.sim = sim;
        return this;
    }

    public RegistPacket setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public RegistPacket setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public RegistPacket setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public RegistPacket setSimcardType(String simcardType) {
        this.simcardType = simcardType;
        return this;
    }

    public RegistPacket setModel(String model) {
        this.model = model;
        return this;
    }

    public RegistPacket setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
        return this;
    }

    public _Fields fieldForId(int fieldId) {
        return fieldId >= 1 && fieldId <= 14 ? _Fields.values()[fieldId - 1] : null;
    }

    public boolean isSet(_Fields field) {
        return getFieldValue(field) != null;
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case UID: return this.uid;
            case NETWORK_TYPE: return Byte.valueOf(this.networkType);
            case LANGUAGE: return this.language;
            case CELLMMC: return Short.valueOf(this.cellmmc);
            case CELLMNC: return Short.valueOf(this.cellmnc);
            case CELLCID: return Integer.valueOf(this.cellcid);
            case CELLLAC: return Integer.valueOf(this.celllac);
            case SIM: return this.sim;
            case IMEI: return this.imei;
            case MAC: return this.mac;
            case PLATFORM: return this.platform;
            case SIMCARD_TYPE: return this.simcardType;
            case MODEL: return this.model;
            default: return this.extMap;
        }
    }

    /** A null value clears the field (0 for a number). */
    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case UID: this.uid = (ByteBuffer) value; return;
            case NETWORK_TYPE: this.networkType = value == null ? 0 : ((Byte) value).byteValue(); return;
            case LANGUAGE: this.language = (String) value; return;
            case CELLMMC: this.cellmmc = value == null ? 0 : ((Short) value).shortValue(); return;
            case CELLMNC: this.cellmnc = value == null ? 0 : ((Short) value).shortValue(); return;
            case CELLCID: this.cellcid = value == null ? 0 : ((Integer) value).intValue(); return;
            case CELLLAC: this.celllac = value == null ? 0 : ((Integer) value).intValue(); return;
            case SIM: this.sim = (String) value; return;
            case IMEI: this.imei = (String) value; return;
            case MAC: this.mac = (String) value; return;
            case PLATFORM: this.platform = (String) value; return;
            case SIMCARD_TYPE: this.simcardType = (String) value; return;
            case MODEL: this.model = (String) value; return;
            default: this.extMap = (Map<String, String>) value;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public int compareTo(RegistPacket other) {
        for (_Fields field : _Fields.values()) {
            Object a = getFieldValue(field);
            Object b = other.getFieldValue(field);
            int c = a == null || b == null ? Boolean.valueOf(a != null).compareTo(b != null)
                    : field == _Fields.EXT_MAP ? TBaseHelper.compareTo((Map) a, (Map) b)
                    : TBaseHelper.compareTo((Comparable) a, (Comparable) b);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField schemeField = iprot.readFieldBegin();
            if (schemeField.type == TType.STOP) {
                break;
            }
            _Fields field = fieldForId(schemeField.id);
            if (field == null || schemeField.type != TYPES[field.ordinal()]) {
                TProtocolUtil.skip(iprot, schemeField.type);
            } else if (field == _Fields.UID) {
                this.uid = iprot.readBinary();
            } else if (field == _Fields.EXT_MAP) {
                TMap map = iprot.readMapBegin();
                this.extMap = new HashMap<String, String>(2 * map.size);
                for (int i = 0; i < map.size; i++) {
                    String key = iprot.readString();
                    this.extMap.put(key, iprot.readString());
                }
                iprot.readMapEnd();
            } else {
                switch (schemeField.type) {
                    case TType.BYTE: setFieldValue(field, Byte.valueOf(iprot.readByte())); break;
                    case TType.I16: setFieldValue(field, Short.valueOf(iprot.readI16())); break;
                    case TType.I32: setFieldValue(field, Integer.valueOf(iprot.readI32())); break;
                    default: setFieldValue(field, iprot.readString());
                }
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(STRUCT_DESC);
        for (_Fields field : _Fields.values()) {
            Object value = getFieldValue(field);
            if (value == null) {
                continue;
            }
            byte type = TYPES[field.ordinal()];
            oprot.writeFieldBegin(new TField(field.getFieldName(), type, field.getThriftFieldId()));
            if (field == _Fields.UID) {
                oprot.writeBinary(this.uid);
            } else if (field == _Fields.EXT_MAP) {
                oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, this.extMap.size()));
                for (Map.Entry<String, String> entry : this.extMap.entrySet()) {
                    oprot.writeString(entry.getKey());
                    oprot.writeString(entry.getValue());
                }
                oprot.writeMapEnd();
            } else {
                switch (type) {
                    case TType.BYTE: oprot.writeByte(((Byte) value).byteValue()); break;
                    case TType.I16: oprot.writeI16(((Short) value).shortValue()); break;
                    case TType.I32: oprot.writeI32(((Integer) value).intValue()); break;
                    default: oprot.writeString((String) value);
                }
            }
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public String toString() {
        return "RegistPacket(imei:" + this.imei + ", model:" + this.model + ", platform:" + this.platform + ", extMap:" + this.extMap + ")";
    }
}
