package com.ixdanix.spilsdk.events.response;

import org.json.JSONObject;

/**
 * A reply from the Spil backend: its name, action, data and custom data.
 */
public class ResponseEvent {
	/** The reply's data, empty when it has none. */
	public JSONObject data = new JSONObject();
	/** The reply's custom data, empty when it has none. */
	public JSONObject customData = new JSONObject();
	private JSONObject json = new JSONObject();

	public ResponseEvent(){
	}

	/**
	 * Reads a reply of the backend.
	 *
	 * @param json the reply
	 */
	public ResponseEvent(JSONObject json){
		this.json = json;
		if(json.optJSONObject("data") != null){
			data = json.optJSONObject("data");
		}
		if(json.optJSONObject("customData") != null){
			customData = json.optJSONObject("customData");
		}
	}

	public String getName(){
		return json.optString("name", null);
	}

	public String toJSONString(){
		return json.toString();
	}
}
