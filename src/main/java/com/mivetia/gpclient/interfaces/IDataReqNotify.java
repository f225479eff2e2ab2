/*
 * IsInterested filters task ids, and TaskNotify receives those tasks' notifications.
 */
package com.mivetia.gpclient.interfaces;

public interface IDataReqNotify {
	
	boolean IsInterested(int taskId);
	
	void TaskNotify(int taskId, int notifyType, Object extraData, boolean isSticky);
}
