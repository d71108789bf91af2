/*
 * Base parser for push messages: parse keeps the raw JSON text, requires "module" and "date",
 * reads "media" and "context" optionally, and turns the epoch date into a string. It then hands
 * the context string to the subclass's parseContext, which fills in the module-specific fields.
 */
package net.fenriza.chengdutkt.echat.push.message;

import android.content.Context;

import net.fenriza.chengdutkt.echat.push.utils.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsInstantMessage implements InstantMessage {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6152459346452353931L;

	private String module;
	private String media;
	private String context;
	private String date;

	private String content;

	@Override
	public String getModule() {
		return module;
	}

	@Override
	public String getMedia() {
		return media;
	}

	@Override
	public String getContext() {
		return context;
	}

	@Override
	public String getDate() {
		return date;
	}

	public String getContent() {
		return this.content;
	}

	@Override
	public InstantMessage parse(String message) throws JSONException {
		// Malformed JSON, or a missing "module" or "date" key, throws JSONException before any
		// subclass parsing happens.
		final JSONObject jo = new JSONObject(message);
		content = message;
		module = jo.getString("module");
		media = jo.optString("media");
		// optString returns an empty string rather than null for a missing key, so the check below
		// always passes and parseContext runs for every message.
		context = jo.optString("context");
		date = DateUtils.getStringByTime(jo.getLong("date"));
		if (context != null) {
			parseContext(context);
		}
		return this;
	}

	/**
	 * Returns the "message" value, falling back to name when jo is null, the key is absent or the
	 * value is empty, e.g. {"message":""} gives name.
	 */
	public String getContentFromJson(JSONObject jo, String name) {
		if (jo != null) {
			final String tmp = jo.optString("message", name);
			if ("".equals(tmp)) {
				return name;
			}
			return tmp;
		}
		return name;
	}

	protected abstract void parseContext(String context) throws JSONException;

	@Override
	public boolean isShowByNotification() {
		return false;
	}

	@Override
	public String getNotificationContent(Context context) {
		// Uses the subclass's getMessage, since this base keeps no message text of its own.
		return getMessage();
	}
}
