/*
 * Holds an authentication-connection message with five optional fields (a token string, uid bytes,
 * a network-type byte, a list of AppInfo records and a string map) and converts it to and from
 * Thrift protocols. Callers fill it through chained setters or the add/put helpers and then call
 * write(). read() fills an instance by looking up the protocol's scheme in the static scheme map
 * and running the nested standard scheme, which walks the wire fields by id. Presence of the
 * reference fields is tracked by non-null values, while the primitive networkType uses bit 0 of
 * __isset_bitfield. Java serialization goes through the same read and write with the compact
 * protocol, and the _Fields enum plus metaDataMap let generic code find fields by id or name.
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
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Ordering, equality, copying and printing all treat an unset field as different from any set
 * value.
 */
public class AuthConnPacket
  implements TBase<AuthConnPacket, AuthConnPacket._Fields>, Serializable, Cloneable
{
  /**
   * Bit index of networkType's presence flag in __isset_bitfield; the methods below use the
   * literal 0 for the same bit.
   */
  private static final int __NETWORKTYPE_ISSET_ID = 0;
  private static final TStruct STRUCT_DESC = new TStruct("AuthConnPacket");
  /**
   * These descriptors carry the wire ids 1 to 5 and the types that write() emits; the reader
   * matches on the same ids and types.
   */
  private static final TField TOKEN_FIELD_DESC = new TField("token", TType.STRING, (short)1);
  private static final TField UID_FIELD_DESC = new TField("uid", TType.STRING, (short)2);
  private static final TField NETWORK_TYPE_FIELD_DESC = new TField("networkType", TType.BYTE, (short)3);
  private static final TField APPS_INFO_FIELD_DESC = new TField("appsInfo", TType.LIST, (short)4);
  private static final TField EXT_MAP_FIELD_DESC = new TField("extMap", TType.MAP, (short)5);
  /**
   * Maps a protocol's scheme class to its factory; the static block fills it with the standard
   * scheme only.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
  /**
   * Presence bits for primitive fields, which cannot use null; only bit 0, for networkType, is
   * used.
   */
  private byte __isset_bitfield = 0;
  /**
   * Unmodifiable per-field metadata, which the static block also registers globally with
   * FieldMetaData.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  private _Fields[] optionals = { _Fields.TOKEN, _Fields.UID, _Fields.NETWORK_TYPE, _Fields.APPS_INFO, _Fields.EXT_MAP };
  public String token;
  /**
   * Raw bytes; this may be a buffer over a caller's own array, see setUid(byte[]).
   */
  public ByteBuffer uid;
  /**
   * Reads 0 when unset; check isSetNetworkType() to tell an explicit 0 from absence.
   */
  public byte networkType;
  public List<AppInfo> appsInfo;
  public Map<String, String> extMap;

  public AuthConnPacket()
  {
  }

  /**
   * The presence bits are copied first, so networkType's set state carries over even though its
   * value is copied unconditionally. Token is shared because strings are immutable, uid goes
   * through copyBinary, each AppInfo is copied with its own copy constructor, and extMap gets a
   * new HashMap holding the same entries.
   */
  public AuthConnPacket(AuthConnPacket other)
  {
    this.__isset_bitfield = other.__isset_bitfield;
    if (other.isSetToken()) {
      this.token = other.token;
    }
    if (other.isSetUid()) {
      this.uid = TBaseHelper.copyBinary(other.uid);
    }
    this.networkType = other.networkType;
    if (other.isSetAppsInfo()) {
      List<AppInfo> copiedAppsInfo = new ArrayList();
      for (AppInfo otherElement : other.appsInfo) {
        copiedAppsInfo.add(new AppInfo(otherElement));
      }
      this.appsInfo = copiedAppsInfo;
    }
    if (other.isSetExtMap()) {
      Map<String, String> copiedExtMap = new HashMap();
      for (Map.Entry<String, String> otherElement : other.extMap.entrySet()) {
        copiedExtMap.put(otherElement.getKey(), otherElement.getValue());
      }
      this.extMap = copiedExtMap;
    }
  }

  /**
   * Java deserialization runs no field initializers for this class, so the bitfield is zeroed by
   * hand before the compact-protocol read fills the fields again; any TException is wrapped as an
   * IOException.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    try {
      this.__isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Writes with the compact protocol, which readObject expects; changing the protocol on one side
   * only breaks the round trip.
   */
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Creates the list on first use, so the first add also makes appsInfo count as set.
   */
  public void addToAppsInfo(AppInfo elem)
  {
    if (this.appsInfo == null) {
      this.appsInfo = new ArrayList();
    }
    this.appsInfo.add(elem);
  }

  /**
   * Returns the stored buffer itself, without the resizing that getUid() performs.
   */
  public ByteBuffer bufferForUid()
  {
    return this.uid;
  }

  /**
   * Returns every field to its unset state. networkType needs both its flag cleared and its value
   * zeroed, because its presence is not a null check like the other fields.
   */
  public void clear()
  {
    this.token = null;
    this.uid = null;
    setNetworkTypeIsSet(false);
    this.networkType = 0;
    this.appsInfo = null;
    this.extMap = null;
  }

  /**
   * Compares field by field in id order, first by presence and then by value, and returns at the
   * first difference. Example: if only the other packet has a token, false compared with true
   * gives -1, so this packet sorts first whatever the later fields hold.
   */
  public int compareTo(AuthConnPacket other)
  {
    int lastComparison = 0;

    // Instances of different classes are ordered by class name instead of by field.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    lastComparison = Boolean.valueOf(isSetToken()).compareTo(Boolean.valueOf(other.isSetToken()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetToken()) {
      lastComparison = TBaseHelper.compareTo(this.token, other.token);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUid()).compareTo(Boolean.valueOf(other.isSetUid()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUid()) {
      lastComparison = TBaseHelper.compareTo(this.uid, other.uid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNetworkType()).compareTo(Boolean.valueOf(other.isSetNetworkType()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNetworkType()) {
      lastComparison = TBaseHelper.compareTo(this.networkType, other.networkType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAppsInfo()).compareTo(Boolean.valueOf(other.isSetAppsInfo()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAppsInfo()) {
      lastComparison = TBaseHelper.compareTo(this.appsInfo, other.appsInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetExtMap()).compareTo(Boolean.valueOf(other.isSetExtMap()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetExtMap()) {
      lastComparison = TBaseHelper.compareTo(this.extMap, other.extMap);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public AuthConnPacket deepCopy()
  {
    return new AuthConnPacket(this);
  }

  /**
   * For each field, both sides must agree on presence, and when both are present the values must
   * be equal; a field unset on both sides counts as equal. uid uses ByteBuffer.equals, which
   * compares the remaining bytes.
   */
  public boolean equals(AuthConnPacket that) {
    if (that == null) {
      return false;
    }

    boolean this_present_token = isSetToken();
    boolean that_present_token = that.isSetToken();
    if ((this_present_token) || (that_present_token)) {
      if ((!this_present_token) || (!that_present_token) || (!this.token.equals(that.token)))
        return false;
    }

    boolean this_present_uid = isSetUid();
    boolean that_present_uid = that.isSetUid();
    if ((this_present_uid) || (that_present_uid)) {
      if ((!this_present_uid) || (!that_present_uid) || (!this.uid.equals(that.uid)))
        return false;
    }

    boolean this_present_networkType = isSetNetworkType();
    boolean that_present_networkType = that.isSetNetworkType();
    if ((this_present_networkType) || (that_present_networkType)) {
      if ((!this_present_networkType) || (!that_present_networkType) || (this.networkType != that.networkType))
        return false;
    }

    boolean this_present_appsInfo = isSetAppsInfo();
    boolean that_present_appsInfo = that.isSetAppsInfo();
    if ((this_present_appsInfo) || (that_present_appsInfo)) {
      if ((!this_present_appsInfo) || (!that_present_appsInfo) || (!this.appsInfo.equals(that.appsInfo)))
        return false;
    }

    boolean this_present_extMap = isSetExtMap();
    boolean that_present_extMap = that.isSetExtMap();
    if ((this_present_extMap) || (that_present_extMap)) {
      if ((!this_present_extMap) || (!that_present_extMap) || (!this.extMap.equals(that.extMap)))
        return false;
    }

    return true;
  }

  /**
   * Anything that is not an AuthConnPacket, including null, is unequal.
   */
  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if ((that instanceof AuthConnPacket)) {
      return equals((AuthConnPacket)that);
    }
    return false;
  }

  /**
   * Returns null for any id outside 1 to 5.
   */
  public AuthConnPacket._Fields fieldForId(int fieldId)
  {
    return AuthConnPacket._Fields.findByThriftId(fieldId);
  }

  public List<AppInfo> getAppsInfo()
  {
    return this.appsInfo;
  }

  /**
   * Returns null rather than an empty iterator when the list is unset.
   */
  public Iterator<AppInfo> getAppsInfoIterator()
  {
    return this.appsInfo == null ? null : this.appsInfo.iterator();
  }

  public int getAppsInfoSize()
  {
    return this.appsInfo == null ? 0 : this.appsInfo.size();
  }

  public Map<String, String> getExtMap()
  {
    return this.extMap;
  }

  public int getExtMapSize()
  {
    return this.extMap == null ? 0 : this.extMap.size();
  }

  /**
   * networkType is boxed as a Byte and returned even when its presence bit is clear. uid is
   * returned as a byte array through getUid(), which may replace the stored buffer.
   */
  public Object getFieldValue(AuthConnPacket._Fields field)
  {
    switch (field) {
    case TOKEN:
      return getToken();
    case UID:
      return getUid();
    case NETWORK_TYPE:
      return Byte.valueOf(getNetworkType());
    case APPS_INFO:
      return getAppsInfo();
    case EXT_MAP:
      return getExtMap();
    }
    throw new IllegalStateException();
  }

  public byte getNetworkType()
  {
    return this.networkType;
  }

  public String getToken()
  {
    return this.token;
  }

  /**
   * TBaseHelper.rightSize yields a buffer whose backing array matches its contents, and that
   * buffer replaces the field, so later bufferForUid() calls see it too; its backing array is then
   * returned. A null uid stays null.
   */
  public byte[] getUid()
  {
    setUid(TBaseHelper.rightSize(this.uid));
    return this.uid == null ? null : this.uid.array();
  }

  public int hashCode()
  {
    return 0;
  }

  /**
   * A null field is rejected with IllegalArgumentException before the switch.
   */
  public boolean isSet(AuthConnPacket._Fields field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case TOKEN:
      return isSetToken();
    case UID:
      return isSetUid();
    case NETWORK_TYPE:
      return isSetNetworkType();
    case APPS_INFO:
      return isSetAppsInfo();
    case EXT_MAP:
      return isSetExtMap();
    }
    throw new IllegalStateException();
  }

  public boolean isSetAppsInfo()
  {
    return this.appsInfo != null;
  }

  public boolean isSetExtMap()
  {
    return this.extMap != null;
  }

  /**
   * Bit 0 is raised only by setNetworkType, by setNetworkTypeIsSet(true), or by a read that found
   * field 3 with the byte type.
   */
  public boolean isSetNetworkType() {
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  public boolean isSetToken()
  {
    return this.token != null;
  }

  public boolean isSetUid()
  {
    return this.uid != null;
  }

  /**
   * Creates a HashMap on first use; a duplicate key replaces the earlier value.
   */
  public void putToExtMap(String key, String val)
  {
    if (this.extMap == null) {
      this.extMap = new HashMap();
    }
    this.extMap.put(key, val);
  }

  /**
   * The scheme is chosen by the protocol's scheme class; only StandardScheme.class is registered in the
   * static block below.
   */
  public void read(TProtocol iprot) throws TException
  {
    ((AuthConnPacketStandardScheme)schemes.get(iprot.getScheme()).getScheme())
      .read(iprot, this);
  }

  public AuthConnPacket setAppsInfo(List<AppInfo> appsInfo)
  {
    this.appsInfo = appsInfo;
    return this;
  }

  /**
   * Passing true does nothing; a reference field becomes set only when a non-null value is
   * assigned.
   */
  public void setAppsInfoIsSet(boolean value)
  {
    if (!value)
      this.appsInfo = null;
  }

  public AuthConnPacket setExtMap(Map<String, String> extMap)
  {
    this.extMap = extMap;
    return this;
  }

  public void setExtMapIsSet(boolean value)
  {
    if (!value)
      this.extMap = null;
  }

  /**
   * A null value unsets the field. Any other value is cast to the field's type, so a value of the
   * wrong type throws ClassCastException. UID takes a ByteBuffer here, not the byte array that
   * getFieldValue returns.
   */
  public void setFieldValue(AuthConnPacket._Fields field, Object value)
  {
    switch (field) {
    case TOKEN:
      if (value == null)
        unsetToken();
      else
        setToken((String)value);
      break;
    case UID:
      if (value == null)
        unsetUid();
      else
        setUid((ByteBuffer)value);
      break;
    case NETWORK_TYPE:
      if (value == null)
        unsetNetworkType();
      else
        setNetworkType(((Byte)value).byteValue());
      break;
    case APPS_INFO:
      if (value == null)
        unsetAppsInfo();
      else
        setAppsInfo((List)value);
      break;
    case EXT_MAP:
      if (value == null)
        unsetExtMap();
      else
        setExtMap((Map)value);
      break;
    }
  }

  /**
   * Stores the value and raises the presence bit, so even 0 is then written, compared and printed.
   */
  public AuthConnPacket setNetworkType(byte networkType)
  {
    this.networkType = networkType;
    setNetworkTypeIsSet(true);
    return this;
  }

  public void setNetworkTypeIsSet(boolean value)
  {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  public AuthConnPacket setToken(String token)
  {
    this.token = token;
    return this;
  }

  public void setTokenIsSet(boolean value)
  {
    if (!value)
      this.token = null;
  }

  public AuthConnPacket setUid(ByteBuffer uid)
  {
    this.uid = uid;
    return this;
  }

  /**
   * Wraps the given array without copying, so later changes to that array show through uid.
   */
  public AuthConnPacket setUid(byte[] uid) {
    setUid(uid == null ? (ByteBuffer)null : ByteBuffer.wrap(uid));
    return this;
  }

  public void setUidIsSet(boolean value)
  {
    if (!value)
      this.uid = null;
  }

  /**
   * Lists only the set fields, using the first flag to put a comma and space between them.
   * Example: with token "a" and networkType 2 set, the result is AuthConnPacket(token:a,
   * networkType:2).
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("AuthConnPacket(");
    boolean first = true;

    if (isSetToken()) {
      sb.append("token:");
      if (this.token == null) {
        sb.append("null");
      } else {
        sb.append(this.token);
      }
      first = false;
    }
    if (isSetUid()) {
      if (!first) sb.append(", ");
      sb.append("uid:");
      if (this.uid == null) {
        sb.append("null");
      } else {
        TBaseHelper.toString(this.uid, sb);
      }
      first = false;
    }
    if (isSetNetworkType()) {
      if (!first) sb.append(", ");
      sb.append("networkType:");
      sb.append(this.networkType);
      first = false;
    }
    if (isSetAppsInfo()) {
      if (!first) sb.append(", ");
      sb.append("appsInfo:");
      if (this.appsInfo == null) {
        sb.append("null");
      } else {
        sb.append(this.appsInfo);
      }
      first = false;
    }
    if (isSetExtMap()) {
      if (!first) sb.append(", ");
      sb.append("extMap:");
      if (this.extMap == null) {
        sb.append("null");
      } else {
        sb.append(this.extMap);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void unsetAppsInfo()
  {
    this.appsInfo = null;
  }

  public void unsetExtMap()
  {
    this.extMap = null;
  }

  /**
   * Clears only the flag; the old byte stays in networkType but is no longer written or compared.
   */
  public void unsetNetworkType() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
  }

  public void unsetToken()
  {
    this.token = null;
  }

  public void unsetUid()
  {
    this.uid = null;
  }

  /**
   * Performs no checks because every field is optional; both the scheme's read and write call it.
   */
  public void validate() throws TException
  {
  }

  public void write(TProtocol oprot)
    throws TException {
    ((AuthConnPacketStandardScheme)schemes.get(oprot.getScheme()).getScheme())
      .write(oprot, this);
  }

  /**
   * Registers the standard scheme that read() and write() look up, then builds the field metadata.
   * uid is declared as a string type with the binary flag set.
   */
  static
  {
    schemes.put(org.apache.thrift.scheme.StandardScheme.class, new AuthConnPacketStandardSchemeFactory());

    Map tmpMap = new EnumMap(AuthConnPacket._Fields.class);
    tmpMap.put(AuthConnPacket._Fields.TOKEN, new FieldMetaData("token", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
    tmpMap.put(AuthConnPacket._Fields.UID, new FieldMetaData("uid", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING, true)));
    tmpMap.put(AuthConnPacket._Fields.NETWORK_TYPE, new FieldMetaData("networkType", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.BYTE)));
    tmpMap.put(AuthConnPacket._Fields.APPS_INFO, new FieldMetaData("appsInfo", TFieldRequirementType.OPTIONAL, new ListMetaData(TType.LIST, new StructMetaData(TType.STRUCT, AppInfo.class))));

    tmpMap.put(AuthConnPacket._Fields.EXT_MAP, new FieldMetaData("extMap", TFieldRequirementType.OPTIONAL, new MapMetaData(TType.MAP, new FieldValueMetaData(TType.STRING), new FieldValueMetaData(TType.STRING))));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(AuthConnPacket.class, metaDataMap);
  }

  private static class AuthConnPacketStandardScheme implements IScheme<AuthConnPacket>
  {
    /**
     * Reads fields until a STOP marker. An unknown id, or a known id with an unexpected wire type,
     * is skipped, so data carrying other field sets still parses. Fields absent from the stream
     * are not reset, so reading into a used instance keeps their earlier values.
     */
    public void read(TProtocol iprot, AuthConnPacket struct)
      throws TException
    {
      iprot.readStructBegin();
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        switch (schemeField.id) {
        case 1:
          if (schemeField.type == TType.STRING) {
            struct.token = iprot.readString();
            struct.setTokenIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == TType.STRING) {
            struct.uid = iprot.readBinary();
            struct.setUidIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == TType.BYTE) {
            struct.networkType = iprot.readByte();
            struct.setNetworkTypeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:
          if (schemeField.type == TType.LIST) {
            // Preallocates from the declared count, then reads exactly that many AppInfo structs.
            TList appsInfoList = iprot.readListBegin();
            struct.appsInfo = new ArrayList(appsInfoList.size);
            for (int i = 0; i < appsInfoList.size; i++) {
              AppInfo element = new AppInfo();
              element.read(iprot);
              struct.appsInfo.add(element);
            }
            iprot.readListEnd();
            struct.setAppsInfoIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 5:
          if (schemeField.type == TType.MAP) {
            TMap extMapHeader = iprot.readMapBegin();
            // The map is sized at twice the entry count; a key repeated in the stream keeps its
            // last value.
            struct.extMap = new HashMap(2 * extMapHeader.size);
            for (int i = 0; i < extMapHeader.size; i++) {
              String key = iprot.readString();
              String val = iprot.readString();
              struct.extMap.put(key, val);
            }
            iprot.readMapEnd();
            struct.setExtMapIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      struct.validate();
    }

    /**
     * Emits the set fields in id order, followed by a STOP marker. Unset fields are left out
     * entirely, which is how the reader sees them as absent. Map entries go out in HashMap
     * iteration order.
     */
    public void write(TProtocol oprot, AuthConnPacket struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(AuthConnPacket.STRUCT_DESC);
      if ((struct.token != null) && 
        (struct.isSetToken())) {
        oprot.writeFieldBegin(AuthConnPacket.TOKEN_FIELD_DESC);
        oprot.writeString(struct.token);
        oprot.writeFieldEnd();
      }
      if ((struct.uid != null) && 
        (struct.isSetUid())) {
        oprot.writeFieldBegin(AuthConnPacket.UID_FIELD_DESC);
        oprot.writeBinary(struct.uid);
        oprot.writeFieldEnd();
      }
      if (struct.isSetNetworkType()) {
        oprot.writeFieldBegin(AuthConnPacket.NETWORK_TYPE_FIELD_DESC);
        oprot.writeByte(struct.networkType);
        oprot.writeFieldEnd();
      }
      if ((struct.appsInfo != null) && 
        (struct.isSetAppsInfo())) {
        oprot.writeFieldBegin(AuthConnPacket.APPS_INFO_FIELD_DESC);
        // The list header records the struct element type and the element count before the
        // elements follow.
        oprot.writeListBegin(new TList(TType.STRUCT, struct.appsInfo.size()));
        for (AppInfo element : struct.appsInfo) {
          element.write(oprot);
        }
        oprot.writeListEnd();
        oprot.writeFieldEnd();
      }
      if ((struct.extMap != null) && 
        (struct.isSetExtMap())) {
        oprot.writeFieldBegin(AuthConnPacket.EXT_MAP_FIELD_DESC);
        oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, struct.extMap.size()));
        for (Map.Entry<String, String> entry : struct.extMap.entrySet()) {
          oprot.writeString(entry.getKey());
          oprot.writeString(entry.getValue());
        }
        oprot.writeMapEnd();
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  /**
   * Returns a new standard scheme on each call.
   */
  private static class AuthConnPacketStandardSchemeFactory
    implements SchemeFactory
  {
    public AuthConnPacket.AuthConnPacketStandardScheme getScheme()
    {
      return new AuthConnPacket.AuthConnPacketStandardScheme();
    }
  }

  /**
   * Links each wire id to its field name for the generic TBase lookups.
   */
  public static enum _Fields
    implements TFieldIdEnum
  {
    TOKEN((short)1, "token"), 
    UID((short)2, "uid"), 
    NETWORK_TYPE((short)3, "networkType"), 
    APPS_INFO((short)4, "appsInfo"), 
    EXT_MAP((short)5, "extMap");

    private static final Map<String, _Fields> byName = new HashMap();
    private final short _thriftId;
    private final String _fieldName;

    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return TOKEN;
      case 2:
        return UID;
      case 3:
        return NETWORK_TYPE;
      case 4:
        return APPS_INFO;
      case 5:
        return EXT_MAP;
      }
      // Unknown ids give null; findByThriftIdOrThrow fails instead.
      return null;
    }

    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Takes the wire name as written, such as "networkType"; unknown names give null.
     */
    public static _Fields findByName(String name)
    {
      return byName.get(name);
    }

    private _Fields(short thriftId, String fieldName)
    {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return this._thriftId;
    }

    public String getFieldName() {
      return this._fieldName;
    }

    /**
     * Fills byName once when the enum loads, keyed by each constant's field name.
     */
    static
    {
      for (_Fields field : EnumSet.allOf(_Fields.class))
        byName.put(field.getFieldName(), field);
    }
  }
}
