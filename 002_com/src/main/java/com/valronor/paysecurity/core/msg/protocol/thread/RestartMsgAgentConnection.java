package com.valronor.paysecurity.core.msg.protocol.thread;

/** The type of a MessageCommunication field that nothing sets; a restart goes through RestartStatSrvConnection. */
public class RestartMsgAgentConnection<T>
{
}
