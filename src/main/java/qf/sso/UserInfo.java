/*
 * Plain holder of public fields, the result type of the native VerifySTGetInfo and GetUserInfo
 * calls.
 */
package qf.sso;

public class UserInfo {

	public long nUserId;
	public int nLastLoginTime;
	public long nLeftTime;
	public byte[] base64ST;
	public int nSTAfterEncryLen;
	public int nSTBeforeEncryLen;
	public int nIDCardVerify;
	
	public byte[] sessionKey;
	public int nSessionKeyLen;
	public int nUseCount;
	
	public byte[] stInfo;
}
