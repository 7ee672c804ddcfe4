package com.valronor.paysecurity.msg.protocol.packets;

import org.apache.thrift.TBase;

/**
 * One packet of the push protocol: its head (version, order, seq), the Thrift struct that is its
 * body (none for a keepalive), and the resend bookkeeping that MessageCommunication keeps on it.
 */
public class Packet {
    /** The ext_version that every head carries. */
    private static final int EXT_VERSION = 1;
    private PacketHead mHead;
    private TBase mContent;
    /** How often the packet may be resent; 0 means never. */
    private int mResendTimes = 0;
    /** How often it has been queued for a resend so far. */
    private int mResendFlag = 0;
    private long mSendTime;
    /** The delay in ms before the next resend. */
    private int mFactorTime;

    public Packet(byte version, byte order, int seq) {
        this(new PacketHeadExtended(version, order, seq, EXT_VERSION));
    }

    Packet(PacketHead head) {
        this.mHead = head;
    }

    public PacketHead getHead() {
        return mHead;
    }

    public TBase getContent() {
        return mContent;
    }

    public void setContent(TBase content) {
        this.mContent = content;
    }

    public int getmResendTimes() {
        return mResendTimes;
    }

    public void setmResendTimes(int resendTimes) {
        this.mResendTimes = resendTimes;
    }

    public int getmResendFlag() {
        return mResendFlag;
    }

    public void mResendFlagAutoIncreasing() {
        mResendFlag++;
    }

    public void setmSendTime(long sendTime) {
        this.mSendTime = sendTime;
    }

    public int getmFactorTime() {
        return mFactorTime;
    }

    public void setmFactorTime(int factorTime) {
        this.mFactorTime = factorTime;
    }
}
