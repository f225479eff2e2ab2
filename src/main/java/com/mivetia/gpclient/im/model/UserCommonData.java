/*
 * Holds one user's profile fields and moves them to and from JSON text. ParseJson reads a JSON
 * string into the fields and keeps the raw text in json. genJsonString builds JSON from the
 * current fields. Because ParseJson only copies keys that are present, calling it on an existing
 * object merges new values over old ones. The object is Serializable and has getters and setters
 * for each field, so other code can store it and rebuild it.
 */
package com.mivetia.gpclient.im.model;

import android.util.Log;

import com.mivetia.gpclient.update.ApkUpdate;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCommonData implements Serializable {
	private final static String TAG = "UserCommonData";
	
	private static final long serialVersionUID = -6735544262047153246L;
	
	protected long userid;
	protected int headicon;
	protected int sex;
	protected int laborunion;
	/**
	 * The string fields start as "" rather than null, so callers can compare or print them without
	 * a null check unless a constructor or setter passes null.
	 */
	protected String unionname = "";
	protected int level;
	protected long userflag;
	protected String signatrue = "";
	protected int experience;
	protected int platformvip;

	/**
	 * Starts at 1 and is changed only by ParseJson (key "clienttype") or setClientType;
	 * genJsonString does not read it.
	 */
	private int clientType = 1;
	private String version = "";
	
	/**
	 * Raw JSON text from the most recent ParseJson call that got past the syntax check. It is kept
	 * alongside the parsed fields so the exact server text can be cached again unchanged.
	 */
	private String json = "";
	
	public UserCommonData() {
		
	}
	
	public UserCommonData(long userid, final int headicon, final int sex, final int laborunion,
			String unionname, final int level, final long userflag, final String signatrue,
			final int experience, final int platformvip) {
		super();
		this.userid = userid;
		this.headicon = headicon;
		this.sex = sex;
		this.laborunion = laborunion;
		this.unionname = unionname;
		this.level = level;
		this.userflag = userflag;
		this.signatrue = signatrue;
		this.experience = experience;
		this.platformvip = platformvip;
	}

	/**
	 * Returns true when every present key was read. It returns false when the text is not valid
	 * JSON, or when a present key holds a value the typed getter cannot convert. In the second
	 * case, the fields read before the failing key keep their new values. Keys that are absent
	 * leave their fields untouched. For example, {"level":5} changes only level.
	 */
	public boolean ParseJson(String jsonText) {
        boolean res=true;
        try {
			JSONObject js = new JSONObject(jsonText);
			
			// Assigned only after the JSONObject constructor accepts the text, so malformed input
			// leaves the previous json unchanged. A type error on a later key still leaves json
			// replaced.
			json = jsonText;
			
			if (js.has("userid")) {
				userid = js.getLong("userid");
			}

			if (js.has("headicon")) {
				headicon = js.getInt("headicon");
			}

			if (js.has("sex")) {
				sex = js.getInt("sex");
			}
			
			if(js.has("laborunion")) {
				laborunion = js.getInt("laborunion");
			}
			
			if(js.has("unionname")) {
				unionname = js.getString("unionname");
			}
			
			if(js.has("level")) {
				level = js.getInt("level");
			}
			
			if(js.has("userflag")) {
				userflag = js.getLong("userflag");
			}
			
			if(js.has("signatrue")) {
				signatrue = js.getString("signatrue");
			}
			
			if(js.has("version")) {
				version = js.getString("version");
			}
			
			if(js.has("clienttype")) {
				clientType = js.getInt("clienttype");
			}
			
			if(js.has("platformvip")) {
				platformvip = js.getInt("platformvip");
			}
			
			if(js.has("experience")) {
				experience = js.getInt("experience");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			res=false;
		}
        return res;
	}
	/**
	 * Builds a new JSON object from the fields. Two entries differ from the fields: clienttype is
	 * always written as 101, and version comes from ApkUpdate.versionName. Feeding this output
	 * back into ParseJson therefore sets clientType to 101. With org.json, putting a null string
	 * removes the key, so a null unionname or signatrue is left out. If put throws, the result is
	 * "". The json field is not changed.
	 */
	public String genJsonString() {

		String res = "";
		try {
			JSONObject js = new JSONObject();
			js.put("userid", userid);
			js.put("headicon", headicon);
			js.put("sex", sex);
			js.put("laborunion", laborunion);
			js.put("unionname", unionname);
			js.put("level", level);
			js.put("userflag", userflag);
			js.put("signatrue", signatrue);
			js.put("experience", experience);
			js.put("clienttype", 101);
			js.put("version", ApkUpdate.versionName);
			js.put("platformvip", platformvip);
			
			res = js.toString();
			Log.d(TAG, "genJsonString:" + res);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	public int getClientType() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public int getHeadicon() {
		return headicon;
	}

	public void setHeadicon(int headicon) {
		this.headicon = headicon;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getLaborunion() {
		return laborunion;
	}

	public void setLaborunion(int laborunion) {
		this.laborunion = laborunion;
	}

	public String getUnionname() {
		return unionname;
	}

	public void setUnionname(String unionname) {
		this.unionname = unionname;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getUserflag() {
		return userflag;
	}

	public void setUserflag(long userflag) {
		this.userflag = userflag;
	}

	public String getSignatrue() {
		return signatrue;
	}

	public void setSignatrue(String signatrue) {
		this.signatrue = signatrue;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public int getPlatformvip() {
		return platformvip;
	}

	public void setPlatformvip(int platformvip) {
		this.platformvip = platformvip;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	/**
	 * The raw json text is left out, which keeps log lines short.
	 */
	@Override
	public String toString() {
		return "UserCommonData [userid=" + userid + ", headicon=" + headicon
				+ ", sex=" + sex + ", platformvip=" + platformvip
				+ ", laborunion=" + laborunion + ", unionname=" + unionname
				+ ", level=" + level + ", userflag=" + userflag
				+ ", signatrue=" + signatrue + ", experience=" + experience
				+ ", clientType=" + clientType + ", version=" + version + "]";
	}
}
