/*
 * Wraps an incoming add-friend inquiry by parsing the payload in the constructor into
 * InquiryAddAsFriendGS2C, or using the default instance if the bytes are malformed. Each getter
 * reads one field of that message. After a failed parse they return protobuf defaults: 0, an empty
 * string or false.
 */
package com.valvovik.friend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

public class InquiryEvent extends IMEventBase {
    /**
     * Set in the constructor and not null afterwards.
     */
    ClientProtoBuf.InquiryAddAsFriendGS2C Buffer = null;
    public InquiryEvent(int EventType,long TranId,byte[] datas,ProtocolHead headdata,String sTickString,String sTitleString,boolean bPushMessage)
    {
        super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
        try {
            Buffer = ClientProtoBuf.InquiryAddAsFriendGS2C.parseFrom(datas);
        }
        catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Buffer = ClientProtoBuf.InquiryAddAsFriendGS2C.getDefaultInstance();
        }
    }

    public long getUserId() {
        return Buffer.getUserID();
    }
    public String getNickName() {return Buffer.getNickKName();}
    /**
     * The key and its time have the same types as the Transaction_Key and Time_Transaction_Key
     * arguments of FriendPacket.AddFriendConfim.
     */
    public String getTransactionKey() {return Buffer.getTransactionKey();}
    public long getTimeTransactionKey(){return Buffer.getTimeTransactionKey();}
    public long getTimeStamp() {return Buffer.getTimestamp();}
    public String getPrompt(){return Buffer.getPrompt();}
    public boolean getHasAdded(){return Buffer.getHasAdded();}
    public String getMemoForFriend(){return Buffer.getMemoForFriend();}
    public long getHowKnow(){return Buffer.getHowKnow();}
}
