/*
 * Holds one process-wide list of server events received while the app was not running, so they can
 * later be replayed through IMListenerMgr.
 */
package com.valvovik.service;

import com.valvovik.listener.IMEventBase;
import com.valvovik.listener.IMListenerMgr;

import java.util.ArrayList;
import java.util.List;

/*
 * 离线事件管理器 用于 暂存来自服务器推送事件
 */
public class OfflineEventManager {
	private static OfflineEventManager mOffEvent = null;
	private List<IMEventBase> OffEvents;
	
	/**
	 * Created on the first call; the constructor is public, so other instances with separate lists
	 * can also be made.
	 */
	public static OfflineEventManager getInstance(){
		if(mOffEvent==null){
			mOffEvent = new OfflineEventManager();
		}
		return mOffEvent;
	}

	
	public OfflineEventManager(){
		OffEvents    = new ArrayList<IMEventBase>();
	}
	
	/*
	 * 添加一条事件
	 */
	public int AddEvent(IMEventBase Event){
		OffEvents.add(Event);
		return OffEvents.size();
	}
	
	/*
	 * 清空事件列表
	 */
	public boolean ClearEvents(){
		OffEvents.clear();
		return OffEvents.size()==0;
	}
	
	/*
	 * 获取当前暂存事件数量
	 */
	public int getEventCount(){
		return OffEvents.size();
	}
	
	/*
	 * 处理暂存事件
	 */
	public int QueryOfflineEvents(){
		// Replays events in arrival order without removing them; ClearEvents must follow, or a
		// second call replays the same events.
		int Count = 0;
		for(int i=0;i<OffEvents.size();i++){
			IMEventBase Event = OffEvents.get(i);
			IMListenerMgr.proc(Event);
			Count++;
		}
		return Count;
	}
}
