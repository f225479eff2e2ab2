package qf.sso;

/**
 * These methods are implemented natively. Their library must be loaded before the first call, or
 * an UnsatisfiedLinkError is thrown.
 */
public class LoginInterface{

	/****
	 * 登陆接口
	 * @param user_id	用户id
	 * @param big_appid 大的appid
	 * @param spec_appid 细分的appid
	 * @param lpStr 登陆态
	 * @param login_st_secret_key 秘钥
	 * @param sttype  登陆态的种类
	 * @param host_port 远程服务端口
	 * @param time_out 超时时间
	 * @return 结果
	 */
	public native int Login(String user_id,
			short big_appid, String spec_appid,
			String lpStr, int login_st_secret_key, short sttype,
			short host_port, int time_out);
	
	/**
	 * 获取用户名等信息
	 * @return　用户的信息
	 */
	public native UserInfo VerifySTGetInfo(String lpStr, short big_appid, String spec_appid,
		int iLen, int nFlag,
		String key, long gameid, int time_out, int stType,
		int keyType);
	
	/*****
	 * 获取用户信息
	 * @return UserInfo 用户信息
	 */
	public native UserInfo GetUserInfo();

}
