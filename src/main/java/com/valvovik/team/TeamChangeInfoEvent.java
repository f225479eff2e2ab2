/*
 * Builds a team-info change event whose payload is parsed in one of two shapes, chosen by the
 * event type. Type 2056 is parsed as a ChangeTeamInfoC2GSRsp and type 2057 as a
 * TeamInfoChangedGS2C. mEventCat records which shape was chosen, and getTeamId and getTeamName
 * branch on it. The other getters check only whether GS2C was set and otherwise return 0, "none"
 * or null. A parse failure prints the stack trace and leaves the matching field null.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 * 群信息变化监控者：两种消息
 * 
 * C2GSRsp 	自己发出的消息回执
 * GS2C		别人通知 
 * */

public class TeamChangeInfoEvent extends IMEventBase 
{
    /**
     * At most one of these two fields is non-null, because 2056 and 2057 select mutually exclusive
     * parse branches in the constructor.
     */
    private ClientProtoBuf.ChangeTeamInfoC2GSRsp C2GRsp = null;
    private ClientProtoBuf.TeamInfoChangedGS2C GS2C     = null;
    
    private int mEventCat;

    public TeamChangeInfoEvent(int EventType, byte[] datas,
            ProtocolHead headdata, String sTickString, String sTitleString,
            boolean bPushMessage) {
        super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
        
        // The getters use this to know which message was parsed. Any type other than 2056 or 2057
        // leaves both messages null.
        mEventCat = EventType;
        
        //属自己消息解析
	    if (mEventCat == 2056) 
	    {
	        try 
	        {
	            C2GRsp = ClientProtoBuf.ChangeTeamInfoC2GSRsp
	                    .parseFrom(datas);
	        } 
	        catch (InvalidProtocolBufferException e) 
	        {
	            e.printStackTrace();
	        }
	    }

        //属别人消息解析
        if (mEventCat == 2057) 
        {
            try 
            {
                GS2C = ClientProtoBuf.TeamInfoChangedGS2C
                        .parseFrom(datas);
            } 
            catch (InvalidProtocolBufferException e)
            {
                e.printStackTrace();
            }
        }
	}	
    
    
	/**
	 * For example, type 2057 reads the id from GS2C, 2056 reads it from C2GRsp, and any other type
	 * such as 1 returns 0.
	 */
	public long getTeamId()
	{
	    if (mEventCat == 2056) 
	    {
	        return C2GRsp.getTeamId();
	    }
	    else if (mEventCat == 2057) 
	    {
	        return GS2C.getTeamId();
	    }
	    
	    return 0;
	}
	
	/**
	 * Uses the same branching as getTeamId, with "none" as the result for other event types.
	 */
	public String getTeamName()
	{
        if (mEventCat == 2056) 
        {
            return C2GRsp.getTeamName();
        }
        else if (mEventCat == 2057) 
        {
            return  GS2C.getTeamName();
        }
        
        return "none";
	}
	
	
	public long getUserId()
	{
	    // Sender fields exist only on the GS2C notice, so a 2056 event gets 0 here and "none" from
	    // getAccount and getNickName.
	    if(GS2C != null)
	    {
	        return GS2C.getUserID();
	    }
	    
		return 0;
	}

	
	public String getAccount()
	{
        if(GS2C != null)
        {
            return GS2C.getAccount();
        }
		
		return "none";
	}
	
	public String getNickName()
	{
        if(GS2C != null)
        {
            return GS2C.getNickName();
        }
		
		return "none";
	} 

	public long getTime()
	{
	    if(GS2C != null)
	    {
	        return GS2C.getTime();
	    }
	    
	    return 0;
	}
	
	/**
	 * 群全部改变的信息，具体是那个变化，需要根据Flag判断
	 */
	public ClientProtoBuf.ChangedTeamInfo getChangedTeamInfo()
	{
	    // Returns null rather than a default message for a 2056 event, so callers must check
	    // before reading the flag or info blocks.
	    if (GS2C != null) 
	    {
	        return GS2C.getInfo();
        }
	    
	    return null;
	}
}
