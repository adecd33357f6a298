package com.ixdanix.spilsdk.events;

import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event for the Spil backend: a name and its custom data.
 */
public class Event {
	private String name;
	private JSONObject customData = new JSONObject();

	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name = name;
	}

	/**
	 * Adds a value to the custom data; a null value removes the key.
	 *
	 * @param key the key
	 * @param value the value
	 */
	public void addCustomData(String key, Object value){
		try{
			customData.put(key, value);
		} catch (JSONException e){
			LoggingUtil.d("Could not add custom data " + key + ": " + e.getMessage());
		}
	}

	/**
	 * The event as it is posted to the backend.
	 *
	 * @return the JSON object of the event
	 * @throws JSONException when the name cannot be stored
	 */
	public JSONObject toJSON() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("customData", customData);
		return json;
	}
}
