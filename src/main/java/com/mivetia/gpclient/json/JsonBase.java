package com.mivetia.gpclient.json;

/**
 * Base of the parsed server replies that DataOSCache keeps: the reply's code, msg and page, plus
 * the task type, the source (2 local, 3 network) and the request type it came from.
 */
public abstract class JsonBase {
	public int code;
	public String msg;
	public int pageIndex;
	private int nDataTaskItemType;
	private int nDataSourceType;
	private int nDataReqType;

	/** Fills the object from the reply text; true when it was a valid reply. */
	public abstract boolean parseJson(String json);

	public int getnDataTaskItemType() {
		return nDataTaskItemType;
	}
	public void setnDataTaskItemType(int nDataTaskItemType) {
		this.nDataTaskItemType = nDataTaskItemType;
	}
	public int getnDataSourceType() {
		return nDataSourceType;
	}
	public void setnDataSourceType(int nDataSourceType) {
		this.nDataSourceType = nDataSourceType;
	}
	public void setnDataReqType(int nDataReqType) {
		this.nDataReqType = nDataReqType;
	}
}
