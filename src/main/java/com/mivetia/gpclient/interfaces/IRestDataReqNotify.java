/*
 * Callback delivering a REST task's id, its result text and a notify type.
 */
package com.mivetia.gpclient.interfaces;

public interface IRestDataReqNotify {
	public void TaskNotify(int taskId, String resultString,  int notifyType);
}
