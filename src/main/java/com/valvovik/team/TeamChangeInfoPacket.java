/*
 * Handles the team-info channel 4171. Change requests go out as command 1. Command 2 (the reply to
 * this client's change) and command 3 (a change pushed by the server) each become a
 * TeamChangeInfoEvent dispatched through IMListenerMgr. After a command 3 has been dispatched, the
 * client sends command 4 carrying the same transaction id as the push.
 */
package com.valvovik.team;

import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;

public class TeamChangeInfoPacket 
{	
    public TeamChangeInfoPacket()
    {
        // Registration is tied to construction, so channel 4171 packets reach this handler only
        // after an instance is created.
        NetManager.AddRecvPacketNode(new TeamChangeInfoRecv(), 4171);
    }
    
    private class TeamChangeInfoRecv implements RecvPacket 
    {
        @Override
        public void PacketNode(ProtocolHead headDate, byte[] pData) 
        {        
            switch(headDate.uiCmdId)
            {
            case 2:
            {
                TeamChangeInfoEvent C2GSEvnet = new TeamChangeInfoEvent(EventDefine.EVENT_TEAM_CHANGE_INFO_RSP, pData, headDate, null, null, false);
                IMListenerMgr.proc(C2GSEvnet);
                break;
            }   
            
            case 3:
                {
                    TeamChangeInfoEvent GS2CEvnet = new TeamChangeInfoEvent(EventDefine.EVENT_TEAM_CHANGED_INFO, pData, headDate, null, null, false);
                    IMListenerMgr.proc(GS2CEvnet);
                    
                    // The acknowledgement reuses the incoming header's transaction id, so the
                    // server can pair it with the push it sent. It is posted only after listeners
                    // have handled the event.
                    SendPacket snedpacket = new SendPacket((short)4171, (short)4) ;
                    snedpacket.setTransactionId(headDate.uiTransactionId);
                    NetManager.Post(snedpacket);
                    
                    break;
                }

            default:break;  
            }
        }
    }
    
    
    
    
    /**
     * 群信息修改
     * 
     * Change_Flag  在消息发出方  对应发送的消息类型
     *              在消息接受方  表示此时发生更改的消息类型
     * 
     * BaseInfo()        基础信息
     * ExInfo()          扩展信息
     * Ex_Guild_Info()   军团扩展信息
     * */
    public boolean ChangeTeamInfo(long Change_Flag, long TeamId, ClientProtoBuf.TeamBaseInfo BaseInfo, 
            ClientProtoBuf.TeamExInfo ExInfo, ClientProtoBuf.GuildExInfo Ex_Guild_Info)
    {
        // Change_Flag marks which info blocks changed, yet all three blocks are set on every
        // request. BaseInfo, ExInfo and Ex_Guild_Info must therefore be non-null, because protobuf
        // builder setters reject null.
        ClientProtoBuf.ChangedTeamInfo.Builder TeamInfo = ClientProtoBuf.ChangedTeamInfo.newBuilder();
        TeamInfo.setFlag(Change_Flag);
        TeamInfo.setTeamID(TeamId);
        TeamInfo.setBaseInfo(BaseInfo);
        TeamInfo.setExInfo(ExInfo);
        TeamInfo.setExGuildInfo(Ex_Guild_Info);
                
        ClientProtoBuf.ChangeTeamInfoC2GS.Builder builder = ClientProtoBuf.ChangeTeamInfoC2GS.newBuilder();
        builder.setInfo(TeamInfo);
        
        ClientProtoBuf.ChangeTeamInfoC2GS Data = builder.build();
        SendPacket snedpacket = new SendPacket((short)4171, (short)1);
        snedpacket.setDatas(Data.toByteArray());
        
        // Unlike the chat and disband requests, this one uses Post without a timeout and returns
        // Post's boolean rather than a transaction id.
        return NetManager.Post(snedpacket);
    }    
    

    
    

}
