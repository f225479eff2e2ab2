/*
 * Wraps a friend status reply and decodes the payload once, in the constructor. If the bytes are
 * malformed it keeps the empty default C_GS_QueryFriendStatusRes, so Buffer is never null
 * afterwards.
 */
package com.valvovik.friend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

import java.util.List;

public class FriendStatusEvent extends IMEventBase {
    private ClientProtoBuf.C_GS_QueryFriendStatusRes Buffer = null;
    public FriendStatusEvent(int EventType, byte[] datas, ProtocolHead headdata, String sTickString, String sTitleString,boolean bPushMessage)
    {
        super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
        try {
            Buffer = ClientProtoBuf.C_GS_QueryFriendStatusRes.parseFrom(datas);
        }
        catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Buffer = ClientProtoBuf.C_GS_QueryFriendStatusRes.getDefaultInstance();
        }
    }
    /**
     * Prints the entry count to standard output, then returns the decoded list, which is empty
     * after a parse failure.
     */
    public  List<ClientProtoBuf.FriendStatus> GetFriendStatus()
    {
        int iCount = Buffer.getStatusListCount();
        System.out.printf("======  "+iCount +" \r\n");

        return Buffer.getStatusListList();
    }
}
