/*
 * Builds friend-related requests, posts them to the server, and turns the server's replies and
 * pushed notices into listener events. Each request method puts a protobuf body into a SendPacket
 * with a category and command pair and posts it with a timeout. It returns the packet's
 * transaction id, which callers can compare with the id in the header of the later reply. The
 * constructor registers five inner receivers with NetManager under the same categories the senders
 * use, so replies only reach listeners once an instance exists. Each receiver checks the header's
 * command id and passes an event to IMListenerMgr.proc. For pushed notices, the control receiver
 * also posts an acknowledgement through SendToRsp.
 */
package com.valvovik.friend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMACKEvent;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;

public class FriendPacket {
    /**
     * Label that FriendControlRecv passes to IMACKEvent for a command 4 reply in category 4096,
     * read through the enclosing instance.
     */
    private final String ID_C_ADD_USER_AS_FRIEND_C2GS_ACK = "添加好友";
    /**
     * Label used the same way for a command 10 reply, which answers an AddFriendConfim request.
     */
    private final String ID_C_INQUIRY_ADD_AS_FRIEND_C2GS_ACK = "回复添加好友请求";
    /**
     * Each registration pairs a receiver with the category its matching senders use. Category 4096
     * carries both control requests and server notices, so one receiver tells them apart by
     * command id.
     */
    public FriendPacket()
    {
        NetManager.AddRecvPacketNode(new FriendRecv(), 4114);
        NetManager.AddRecvPacketNode(new FriendControlRecv(), 4096);
        NetManager.AddRecvPacketNode(new FriendRecv_Ex(), 4117);
        NetManager.AddRecvPacketNode(new FriendStatus(), 4116);
        NetManager.AddRecvPacketNode(new BlackListRecv(), 4103);

    }
    /**
     * Sends category 4103, command 1 with blockOrNot true to block iUserid or false to unblock.
     * BlackListRecv turns the command 2 reply into an IMACKEvent that carries the header's
     * transaction id.
     */
    public long BLOCK_USER(long iUserid,boolean blockOrNot)
    {
        SendPacket Data = new SendPacket((short)4103, (short)1 );

        ClientProtoBuf.BlockUser.Builder BlockUserBuffer = ClientProtoBuf.BlockUser.newBuilder();
        BlockUserBuffer.setBlock(blockOrNot);
        BlockUserBuffer.setReceiver(iUserid);
        ClientProtoBuf.BlockUser UserBlock = BlockUserBuffer.build();

        Data.setDatas( UserBlock.toByteArray());
        NetManager.Post_withTimeOut(Data);

        return Data.getTransactionId();
    }
    /**
     * Posts a status query for lUserid in category 4116. FriendStatus turns command 2 of the reply
     * into a FriendStatusEvent, which decodes the status list.
     */
    public long QueryFriendStatus(long lUserid)
    {
        SendPacket Data = new SendPacket((short)4116, (short)1 );
        ClientProtoBuf.C_GS_QueryFriendStatusReq.Builder QueryBuffer = ClientProtoBuf.C_GS_QueryFriendStatusReq.newBuilder();
        QueryBuffer.setUserid(lUserid);
        ClientProtoBuf.C_GS_QueryFriendStatusReq QuerFriendStatusReq = QueryBuffer.build();
        Data.setDatas( QuerFriendStatusReq.toByteArray());
        NetManager.Post_withTimeOut(Data);
        return Data.getTransactionId();
    }
    /**
     * Sends a single Info entry with flags 1, the friend id and the new alias as command 17.
     * FriendControlRecv reports the reply, command 18, as an IMACKEvent. A null friendRemark makes
     * the protobuf setter throw NullPointerException.
     */
    public long updateFriendIndo(long friendId,String friendRemark)
    {
        SendPacket Data = new SendPacket((short)4096, (short)17 );
        ClientProtoBuf.UpdateFriendInfoC2GS.Builder updateBuffer = ClientProtoBuf.UpdateFriendInfoC2GS.newBuilder();
        ClientProtoBuf.UpdateFriendInfoC2GS.Info.Builder updateInfo = ClientProtoBuf.UpdateFriendInfoC2GS.Info.newBuilder();
        updateInfo.setFlags(1L);
        updateInfo.setFriendId(friendId);
        updateInfo.setAlias(friendRemark);
        updateBuffer.addInfos(updateInfo);
        ClientProtoBuf.UpdateFriendInfoC2GS requestupdate = updateBuffer.build();
        Data.setDatas(requestupdate.toByteArray());
        NetManager.Post_withTimeOut(Data);
        return Data.getTransactionId();


    }
    /**
     * The only request posted with no body. The list comes back through FriendRecv as command 2.
     */
    public long QueryFriendList()
    {
        SendPacket Data = new SendPacket((short)4114, (short)1 );
        NetManager.Post_withTimeOut(Data);

        return Data.getTransactionId();
    }
    /**
     * Same kind of list request, but in category 4117 and with an explicit user id. FriendRecv_Ex
     * maps its command 2 reply to the list event that has no status.
     */
    public long QueryFriendList_withOutFriendStatus(long lUserid)
    {
        SendPacket Data = new SendPacket((short)4117, (short)1 );
        ClientProtoBuf.C_GS_QueryFriendListNoStatusReq.Builder QueryUserIdBuffer = ClientProtoBuf.C_GS_QueryFriendListNoStatusReq.newBuilder();
        QueryUserIdBuffer.setUserid(lUserid);
        ClientProtoBuf.C_GS_QueryFriendListNoStatusReq QueryFriend = QueryUserIdBuffer.build();
        Data.setDatas( QueryFriend.toByteArray());
        NetManager.Post_withTimeOut(Data);

        return Data.getTransactionId();
    }
    /**
     * Command 3. The server's result arrives as command 4 and becomes an IMACKEvent labelled with
     * ID_C_ADD_USER_AS_FRIEND_C2GS_ACK. Protobuf builders reject null strings, so Prompt and MmFri
     * must be non-null.
     */
    public long AddFriend(long UsrId,String Prompt,String MmFri,long HowKnow)
    {
        SendPacket Data = new SendPacket((short)4096, (short)3 );

        ClientProtoBuf.AddUserAsFriendC2GS.Builder AddBuffer = ClientProtoBuf.AddUserAsFriendC2GS.newBuilder();
        AddBuffer.setUserID(UsrId);
        AddBuffer.setPrompt(Prompt);
        AddBuffer.setMemoForFriend(MmFri);
        AddBuffer.setHowKnow(HowKnow);
        ClientProtoBuf.AddUserAsFriendC2GS AddFd = AddBuffer.build();

        Data.setDatas( AddFd.toByteArray());
        NetManager.Post_withTimeOut(Data);

        return Data.getTransactionId();
    }
    /**
     * Always requests Bidirectional deletion. The command 12 reply becomes a DelFriendEvent.
     */
    public long DelFriend(long UsrId)
    {
        SendPacket Data = new SendPacket((short)4096, (short)11 );

        ClientProtoBuf.UserDeleteFriendC2GS.Builder DelFdBuffer = ClientProtoBuf.UserDeleteFriendC2GS.newBuilder();
        DelFdBuffer.setUserIDDeleted(UsrId);
        DelFdBuffer.setType(ClientProtoBuf.UserDeleteFriendC2GS.DeleteType.Bidirectional);
        ClientProtoBuf.UserDeleteFriendC2GS DelFd = DelFdBuffer.build();

        Data.setDatas( DelFd.toByteArray());
        NetManager.Post_withTimeOut(Data);

        return Data.getTransactionId();
    }
    /**
     * flag and sKey go into the body unchanged. The command 2 reply becomes a FindUserEvent.
     */
    public long FindUser(int flag,String sKey)
    {
        SendPacket Data = new SendPacket((short)4096, (short)1 );

        ClientProtoBuf.FindUserC2GS.Builder FindUserBufffer = ClientProtoBuf.FindUserC2GS.newBuilder();
        FindUserBufffer.setFlag(flag);
        FindUserBufffer.setKey(sKey);
        ClientProtoBuf.FindUserC2GS DelFd = FindUserBufffer.build();

        Data.setDatas( DelFd.toByteArray());
        NetManager.Post_withTimeOut(Data);

        return Data.getTransactionId();
    }
    /**
     * Builds an acknowledgement with no body that carries the given category, command and the
     * transaction id of the notice being answered. It uses plain Post rather than
     * Post_withTimeOut. FriendControlRecv calls it after commands 5, 7 and 13, answering with 6, 8
     * and 14.
     */
    public static void SendToRsp(short CmdCat, short CmdId,long TransactionId)
    {
        SendPacket Data = new SendPacket(CmdCat, CmdId );
        Data.setTransactionId(TransactionId);
        NetManager.Post(Data);
    }
    /**
     * Answers an add-friend inquiry with command 9, and the result is reported back as command 10.
     * Transaction_Key and Time_Transaction_Key have the same types as the values InquiryEvent
     * exposes from a command 7 notice. All string arguments must be non-null for the protobuf
     * setters.
     */
    public long AddFriendConfim(ClientProtoBuf.InquiryAddAsFriendC2GS.Result result,long FriendUserID,String Transaction_Key,long Time_Transaction_Key,String Description,String MemoForFriend,long how_know)
    {
        SendPacket Data = new SendPacket((short)4096, (short)9 );

        ClientProtoBuf.InquiryAddAsFriendC2GS.Builder InquryBuffer = ClientProtoBuf.InquiryAddAsFriendC2GS.newBuilder();
        InquryBuffer.setResult(result);
        InquryBuffer.setUserID(FriendUserID);
        InquryBuffer.setTransactionKey(Transaction_Key);
        InquryBuffer.setTimeTransactionKey(Time_Transaction_Key);
        InquryBuffer.setDescription(Description);
        InquryBuffer.setMemoForFriend(MemoForFriend);
        InquryBuffer.setHowKnow( how_know);

        ClientProtoBuf.InquiryAddAsFriendC2GS requestInquiry = InquryBuffer.build();

        Data.setDatas( requestInquiry.toByteArray());
        NetManager.Post_withTimeOut(Data);

        return Data.getTransactionId();
    }
    /**
     * 好友列表查询
     */
    private class FriendRecv implements RecvPacket{

        /**
         * Only command 2 in category 4114 produces a FriendListEvent, and other commands are
         * ignored. The raw bytes go to the event unparsed.
         */
        @Override
        public void PacketNode(ProtocolHead headDate, byte[] pData) {
            ProtocolHead HeadBuffer = headDate;
            if (HeadBuffer.uiCmdId == 2)
            {
                FriendListEvent event = new FriendListEvent(EventDefine.EVENT_FRIEND_GETLIST, pData, HeadBuffer, null, null, false);
                IMListenerMgr.proc(event);
            }
        }
    }


    /**
     * Receiver for category 4116. FriendStatusEvent parses the bytes itself and falls back to an
     * empty message on bad data.
     */
    private class FriendStatus implements RecvPacket {

        @Override
        public void PacketNode(ProtocolHead headDate, byte[] pData) {
            ProtocolHead HeadBuffer = headDate;
            if (HeadBuffer.uiCmdId == 2) {

                FriendStatusEvent event = new FriendStatusEvent(EventDefine.EVENT_ID_C_GET_FRIEND_STATUS_S2C, pData, HeadBuffer, null, null, false);
                IMListenerMgr.proc(event);
            }
        }
    }
    private class FriendRecv_Ex implements RecvPacket{

        /**
         * Same shape as FriendRecv, but raises EVENT_FRIEND_GETLIST_WITHOUT_STATUS for category
         * 4117.
         */
        @Override
        public void PacketNode(ProtocolHead headDate, byte[] pData) {
            ProtocolHead HeadBuffer = headDate;
            if (HeadBuffer.uiCmdId == 2)
            {
                FriendListEvent event = new FriendListEvent(EventDefine.EVENT_FRIEND_GETLIST_WITHOUT_STATUS, pData, HeadBuffer, null, null, false);
                IMListenerMgr.proc(event);
            }
        }
    }
    /**
     * 关于好友特别细致的操作
     */
    private class FriendControlRecv implements RecvPacket{

        @Override
        public void PacketNode(ProtocolHead headDate, byte[] pData) {
            ProtocolHead HeadBuffer = headDate;
            // Commands 5, 7 and 13 are pushed notices: each is parsed here only to build a
            // nickname title, raised as a push event, then acknowledged. The other commands are
            // replies or sync notices, forwarded without title and with the push flag false.
            switch (HeadBuffer.uiCmdId)
            {
                // 查找好友请求回复
                case 2:
                {
                    FindUserEvent event = new FindUserEvent(EventDefine.EVENT_FRIEND_FINDUSER, pData, HeadBuffer,null, null, false);
                    IMListenerMgr.proc(event);
                    break;
                }
                // 添加好友请求回复
                case 4:
                {
                    IMACKEvent event = new IMACKEvent(EventDefine.EVENT_FRIEND_ADD_ACK, HeadBuffer.iResult, HeadBuffer.uiTransactionId, ID_C_ADD_USER_AS_FRIEND_C2GS_ACK, HeadBuffer,null, null, false);
                    IMListenerMgr.proc(event);
                    break;
                }
                // 被别人添加为好友的通知
                case 5:
                {
                    // If parsing fails, the same event is still raised without title or push flag,
                    // so listeners see the notice either way.
                    try {
                        ClientProtoBuf.AddUserAsFriendGS2C Buffer = ClientProtoBuf.AddUserAsFriendGS2C.parseFrom(pData);
                        String sTitleString = Buffer.getNickName() + "  回复了添加好友的请求";
                        String sTickString = sTitleString;
                        AddFriendEvent event = new AddFriendEvent(EventDefine.EVENT_FRIEND_ADD, pData, HeadBuffer, sTickString, sTitleString, true);
                        IMListenerMgr.proc(event);
                    }
                    catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        AddFriendEvent event = new AddFriendEvent(EventDefine.EVENT_FRIEND_ADD, pData, HeadBuffer, null, null, false);
                        IMListenerMgr.proc(event);
                    }
                    // Placed after the try/catch so that command 6 is sent whether or not parsing
                    // succeeded.
                    SendToRsp((short)4096, (short)6, HeadBuffer.uiTransactionId);
                    break;
                }
                // 请求被添加为好友
                case 7:
                {
                    try {
                        ClientProtoBuf.InquiryAddAsFriendGS2C InquiryAddBuffer = ClientProtoBuf.InquiryAddAsFriendGS2C.parseFrom(pData);
                        String sTitleString = InquiryAddBuffer.getNickKName() + "  请求添加好友";
                        String sTickString=sTitleString;
                        // InquiryEvent receives the header's transaction id as a separate
                        // argument, in addition to the header itself.
                        InquiryEvent event = new InquiryEvent(EventDefine.EVENT_FRIEND_INQUIRY_ADD,HeadBuffer.uiTransactionId, pData, HeadBuffer, sTickString, sTitleString, true);
                        IMListenerMgr.proc(event);
                    }
                    catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        InquiryEvent event = new InquiryEvent(EventDefine.EVENT_FRIEND_INQUIRY_ADD,HeadBuffer.uiTransactionId, pData, HeadBuffer, null, null, false);
                        IMListenerMgr.proc(event);
                    }
                    // Acknowledges receipt of the inquiry with command 8 at once. Accepting or
                    // refusing it is a separate AddFriendConfim call.
                    SendToRsp((short)4096, (short)8,HeadBuffer.uiTransactionId);
                    break;
                }
                // 用户主动删除好友请求回复
                case 12:
                {
                    DelFriendEvent event = new DelFriendEvent(EventDefine.EVENT_FRIEND_DEL,pData, HeadBuffer, null, null, false);
                    IMListenerMgr.proc(event);
                    break;
                }
                // 被删除好友通知
                case 13:
                {
                    try {
                        ClientProtoBuf.UserDeleteFriendGS2C UserDeleteFriendBuffer = ClientProtoBuf.UserDeleteFriendGS2C.parseFrom(pData);
                        String sTitleString = UserDeleteFriendBuffer.getNickName() + "  将你从个好友列表中删除了";
                        String sTickString = sTitleString;
                        BeenDeletedFriendEvent event = new BeenDeletedFriendEvent(EventDefine.EVENT_ID_C_USER_DELETE_FRIEND_GS2C,pData, HeadBuffer, sTickString, sTitleString, true);
                        IMListenerMgr.proc(event);
                    }
                    catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        BeenDeletedFriendEvent event = new BeenDeletedFriendEvent(EventDefine.EVENT_ID_C_USER_DELETE_FRIEND_GS2C,pData, HeadBuffer, null, null, false);
                        IMListenerMgr.proc(event);
                    }
                    // Command 14 is sent regardless of the parse outcome, as in cases 5 and 7.
                    SendToRsp((short)4096, (short)14, HeadBuffer.uiTransactionId);
                    break;
                }
                // 回复添加好友的请求回复
                case 10:
                {
                    IMACKEvent event = new IMACKEvent(EventDefine.EVENT_ID_C_INQUIRY_ADD_AS_FRIEND_C2GS_ACK, HeadBuffer.iResult, HeadBuffer.uiTransactionId, ID_C_INQUIRY_ADD_AS_FRIEND_C2GS_ACK,HeadBuffer,null, null, false);
                    IMListenerMgr.proc(event);
                    break;
                }
                
                // Commands 72, 73, 80 and 81 are forwarded as non-push events holding the raw
                // bytes. Case 80 passes the literal event type 2016 rather than an EventDefine
                // constant.
                case 72: {
                    DataSyn_BeFriendEvent event = new DataSyn_BeFriendEvent(EventDefine.EVENT_ID_FRIEND_ADD_NOTIFY_GS2C,pData, HeadBuffer, null, null, false);
                    IMListenerMgr.proc(event);
                    break;
                }
                case 73: {
                    DataSyn_delFriendEvent event = new DataSyn_delFriendEvent(EventDefine.EVENT_ID_FRIEND_DEL_NOTIFY_GS2C,pData, HeadBuffer, null, null, false);
                    IMListenerMgr.proc(event);
                    break;
                }
                case 80: {
                    DataSyn_AcceptNotify event = new DataSyn_AcceptNotify(2016,pData, HeadBuffer, null, null, false);
                    IMListenerMgr.proc(event);
                    break;
                }
                //好友发的简单信息
                case 81: {
                    DataSyn_SelfChatTextEvent event = new DataSyn_SelfChatTextEvent(EventDefine.EVENT_ID_C_TEXT_NOTIFY_GS2C,pData, HeadBuffer, null, null, false);
                    IMListenerMgr.proc(event);
                    break;
                }
                //好友备注修改
                case 18:{
                    IMACKEvent event = new IMACKEvent(EventDefine.EVENT_ID_REMARK_USER_C2GS_RSP, HeadBuffer.iResult, HeadBuffer.uiTransactionId, "好友备注修改返回", HeadBuffer,null, null, false);
                    IMListenerMgr.proc(event);
                    break;

                }
                // Unknown commands raise no event and get no acknowledgement.
                default:
                    break;
            }
        }
    }
    private class BlackListRecv implements RecvPacket{

        @Override
        public void PacketNode(ProtocolHead headDate, byte[] pData) {
            ProtocolHead  HeadBuffer = headDate;
            // Only command 2 is handled. With no default branch, other commands in category 4103
            // are dropped.
            switch (HeadBuffer.uiCmdId)
            {
                case 2:
                {
                   IMACKEvent event = new IMACKEvent(EventDefine.EVENT_ID_BLOCK_USER_C2GS_RSP, HeadBuffer.iResult, HeadBuffer.uiTransactionId, "好友黑名单返回", HeadBuffer, null,null, false);
                   IMListenerMgr.proc(event);
                   break;
                }
            }
        }
    }
}
