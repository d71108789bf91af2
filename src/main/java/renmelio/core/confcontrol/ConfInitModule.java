/*
 * Parses conference startup and option JSON into public fields that other code reads.
 * initConfModule and parseOptionParms both pass their text through _parsonJson, which keeps five
 * known keys as strings in a map and logs any other key. Each then copies the keys that are
 * present into fields and returns 0, or 2 on malformed JSON. Fields change only after the whole
 * JSON parses, and absent keys leave earlier values in place.
 */
package renmelio.core.confcontrol;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfInitModule {

	Logger LOG = LoggerFactory.getLogger(ConfInitModule.class);
	
	// 网址IP地址
	public String siteName = null;
	
	// 模块类型
	public int moduleType = -1;
	/*
	 * 是否有主持人 true/false
	 */
	public boolean hasHost = true;
	public int talkMode = 0;
	public int conferenceMode = 0;
	/**
	 * talkMode is not read here; only parseOptionParms sets it.
	 */
	public int initConfModule(String json_init_cmd)
	{
		try {
			Map<String, String> mapJson = _parsonJson(json_init_cmd);
			// URL
			String strUrl = "sitename";
			if(mapJson.containsKey(strUrl))
			{
				siteName = mapJson.get(strUrl);
			}

			// siteName
			if(TextUtils.isEmpty(siteName))	{
				siteName = "http://mobile.example";
			}else {
				final String strHttps = "https://";
				final String strHttp = "http://";
				if (	(!siteName.startsWith(strHttps) ) &&
						(!siteName.startsWith(strHttp) )) {

					siteName =  strHttp + siteName;


				}

			} 
			// moduleType
			String strModule  = "module";
			if(mapJson.containsKey(strModule))
			{
				try {
					moduleType = Integer.valueOf(mapJson.get(strModule));
				} catch (NumberFormatException e) {
					// Bad numbers fall back per field: module -1 here, conferenceMode 0 and
					// talkMode 1.
					moduleType = -1;
				}
			}
			// hasHost
			String strHost = "hasHost";
			if(mapJson.containsKey(strHost))
			{
				hasHost = Boolean.valueOf(mapJson.get(strHost));
			}
			String strModel = "conferenceMode";
			if(mapJson.containsKey(strModel))
			{
				try {
					conferenceMode = Integer.valueOf(mapJson.get(strModel));
				} catch (NumberFormatException e) {
					conferenceMode = 0;
				}
			}

			return 0;
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("ConfInitModule", "initModule:" + e.getLocalizedMessage());
			return 2;
		}
	}


	/**
	 * 反初始化模块
	 */
	public void unInitModule() {
		// Only talkMode is reset; site, module, host and conference values stay until the next
		// initConfModule.
		talkMode = 0;
	}
	
	public int parseOptionParms(String options)
	{
		try {
			Map<String, String> mapJson = _parsonJson(options);
			// talkMode
			String strTalkMode = "talkMode";
			if(mapJson.containsKey(strTalkMode))
			{
				try {
					talkMode= Integer.valueOf(mapJson.get(strTalkMode));
				} catch (NumberFormatException e) {
					talkMode = 1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("ConfInitModule", "parseOptionParms:" + e.getLocalizedMessage());
			return 2;
		}
		return 0;
	}
	
	private Map<String, String> _parsonJson(String strJson) throws JSONException{
		Map<String, String> mapJson = new HashMap<String, String>();
		JSONObject jsonObj=new JSONObject(strJson);
		Iterator<?> it = jsonObj.keys();
		while(it.hasNext()){
			String key = (String)it.next();
			if (key.equals("sitename"))//服务器地址
			{
				String strTbUrl = jsonObj.getString(key);
				mapJson.put("sitename", strTbUrl);
			} else if (key.equals("hasHost"))//主持人模式
			{
				// getBoolean throws JSONException for a value that is neither a boolean nor a
				// true/false string, which aborts the whole parse and makes the caller return 2.
				boolean bHost = jsonObj.getBoolean("hasHost");
				mapJson.put("hasHost", "" + bHost);
			} else if (key.equals("module"))//模块类型
			{
				String strModule = jsonObj.getString(key);
				mapJson.put("module", strModule);
			} else if(key.equals("talkMode")){
				String strTalkMode = jsonObj.getString(key);
				mapJson.put("talkMode", strTalkMode);
			} else if(key.equals("conferenceMode")){
				String strTalkMode = jsonObj.getString(key);
				mapJson.put("conferenceMode", strTalkMode);
			}
			else {
				LOG.error("key =" + key);
			}
		}
		return mapJson;
	}
}
