package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.io.Serializable;

/**
 * Thrift struct for one app that carries the SDK, sent in the auth packet's app list: appKey (id 1)
 * and apkid, the package name (id 2). Either may be unset (null); unset fields are not written.
 */
public class AppInfo implements TBase<AppInfo, AppInfo._Fields>, Serializable, Cloneable {
    private static final TStruct STRUCT_DESC = new TStruct("AppInfo");
    private static final TField APP_KEY_FIELD_DESC = new TField("appKey", TType.STRING, (short) 1);
    private static final TField APKID_FIELD_DESC = new TField("apkid", TType.STRING, (short) 2);
    public String appKey;
    public String apkid;

    public enum _Fields implements TFieldIdEnum {
        APP_KEY((short) 1, "appKey"),
        APKID((short) 2, "apkid");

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

    public AppInfo() {
    }

    public AppInfo(AppInfo other) {
        this.appKey = other.appKey;
        this.apkid = other.apkid;
    }

    public AppInfo deepCopy() {
        return new AppInfo(this);
    }

    public void clear() {
        this.appKey = null;
        this.apkid = null;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public AppInfo setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AppInfo setApkid(String apkid) {
        this.apkid = apkid;
        return this;
    }

    public _Fields fieldForId(int fieldId) {
        return fieldId == 1 ? _Fields.APP_KEY : fieldId == 2 ? _Fields.APKID : null;
    }

    public boolean isSet(_Fields field) {
        return getFieldValue(field) != null;
    }

    public Object getFieldValue(_Fields field) {
        return field == _Fields.APP_KEY ? this.appKey : this.apkid;
    }

    public void setFieldValue(_Fields field, Object value) {
        if (field == _Fields.APP_KEY) {
            this.appKey = (String) value;
        } else {
            this.apkid = (String) value;
        }
    }

    public int compareTo(AppInfo other) {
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
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    public String toString() {
        return "AppInfo(appKey:" + this.appKey + ", apkid:" + this.apkid + ")";
    }
}
