/*
 * Keeps one process-wide map from listener to message tag and passes each event to the registered
 * listeners in turn.
 */
package com.valvovik.listener;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class IMListenerMgr 
{
	
	private static Map<IMListener,String> ListenerList = new ConcurrentHashMap<IMListener, String>();
	
	
	//不允许重复添加相同的监听器 相同条件：List中的 MsgTag
	public static int add(IMListener key, String MsgTag)
	{

		// Any existing listener with an equal tag is removed first, so each tag keeps one
		// listener; removing entries while iterating is allowed on ConcurrentHashMap.
		Iterator<Entry<IMListener, String>> entries = ListenerList.entrySet().iterator();
		while (entries.hasNext()) {
		    Entry<IMListener, String> entry = entries.next();
		    
		    if(entry.getValue().equals(MsgTag))
		    {
		    	ListenerList.remove(entry.getKey());
		    	System.out.println("Remove Old Listener!");
		    }
		}
		ListenerList.put(key, MsgTag);
		return ListenerList.size();
	}
	public static void proc(IMEventBase event)
	{
		Iterator<Entry<IMListener, String>> entries = ListenerList.entrySet().iterator();
		while (entries.hasNext()) {
		    Entry<IMListener, String> entry = entries.next();
		    // A false return stops delivery, and map order is unspecified, so which listeners get
		    // skipped is not fixed.
		    if(!entry.getKey().OnEvent(event))return;
		}
	}
}
