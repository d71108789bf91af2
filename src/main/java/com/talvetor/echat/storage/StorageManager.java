/*
 * Keeps the logged-in user's id, token and resource id, plus a server ip and port, in memory and
 * in two SharedPreferences files opened in multi-process mode. getInstance hands out one lazily
 * built shared object. init must run before any writer, before clear, and before any getter that
 * has to read from preferences, because the preference fields stay null until then. The writers
 * update the memory fields and commit to disk together. The getters return the cached value and
 * read the stored one only while the cached value is empty.
 */
package com.talvetor.echat.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvetor.echat.base.log.EchatLogger;
import com.talvetor.echat.base.log.EchatLoggerFactory;
import com.talvetor.echat.base.util.EChatStrUtil;

public class StorageManager {
	private static final EchatLogger log = EchatLoggerFactory.getLogger(StorageManager.class);
	public static final String USERINFO = "shared_preference_login";
	public static final String SERVERINFO = "echat_serverInfo";
	public static final String USER_ID = "userid";
	public static final String TOKEN = "pwd";
	public static final String RESOURCE = "resource";
	public static final String IP = "ip";
	public static final String PORT = "port";
	private String userid;
	private String token;
	private String resourceid;
	private String ip;
	private int port;
	private SharedPreferences userInfo;
	private SharedPreferences serverInfo;
	/**
	 * Checked twice, once outside and once inside the class lock; volatile stops another thread
	 * from seeing a partly built instance.
	 */
	public static volatile StorageManager sm = null;

	public static StorageManager getInstance() {
		if (sm == null) {
			synchronized (StorageManager.class) {
				if (sm == null) {
					sm = new StorageManager();
				}
			}
		}
		return sm;
	}

	public void init(Context context) {
		userInfo = context.getApplicationContext().getSharedPreferences(USERINFO, Context.MODE_MULTI_PROCESS);
		serverInfo = context.getApplicationContext().getSharedPreferences(SERVERINFO, Context.MODE_MULTI_PROCESS);
	}

	public synchronized void storage(String userid, String token, String resourceid) {
		this.userid = userid;
		this.token = token;
		this.resourceid = resourceid;
		// commit writes synchronously on the calling thread before returning.
		userInfo.edit().putString(USER_ID, userid).putString(TOKEN, token).putString(RESOURCE, resourceid).commit();
	}

	public synchronized void storageQ(String ip, int port) {
		this.ip = ip;
		this.port = port;
		serverInfo.edit().putString(IP, ip).putInt(PORT, port).commit();
	}

	public String getName() {
		if (EChatStrUtil.isEmpty(userid)) {
			// The cached value is passed as the default, so a missing key leaves the empty value
			// in place.
			userid = userInfo.getString(USER_ID, userid);
		}
		return userid;
	}

	public String getToken() {
		if (EChatStrUtil.isEmpty(token)) {
			token = userInfo.getString(TOKEN, token);
		}
		return token;
	}

	public String getResourceID() {
		if (EChatStrUtil.isEmpty(resourceid)) {
			resourceid = userInfo.getString(RESOURCE, resourceid);
		}
		return resourceid;
	}

	public String getIp() {
		if (EChatStrUtil.isEmpty(ip)) {
			ip = serverInfo.getString(IP, ip);
		}
		return ip;
	}

	public int getPort() {
		// Zero means not loaded yet, so a stored port of 0 is read again on every call.
		if (port == 0) {
			port = serverInfo.getInt(PORT, port);
		}
		return port;
	}

	public boolean inComplete() {
		// Reads only the memory fields, so after a restart this reports incomplete until getName
		// and getToken have loaded the stored values.
		boolean result = EChatStrUtil.isEmpty(userid) || EChatStrUtil.isEmpty(token);
		return result;
	}

	public void clear() {
		// Only the user preferences file is emptied; resourceid, ip and port stay cached, and the
		// server preferences are kept.
		userid = null;
		token = null;
		userInfo.edit().clear().commit();
	}
}
