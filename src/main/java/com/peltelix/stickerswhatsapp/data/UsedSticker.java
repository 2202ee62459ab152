/*
 * Records one use of a sticker, identified by folder and file name, with the time of that use, and
 * converts it to and from a JSONObject so it can be carried as a DataCarrier. A new use takes the
 * current clock time in milliseconds, while a restored one takes the stored time. Equality ignores
 * the time, so repeated uses of the same sticker compare equal.
 */
package com.peltelix.stickerswhatsapp.data;

import com.peltelix.stickerswhatsapp.cache.DataCarrier;

import org.json.JSONException;
import org.json.JSONObject;

public class UsedSticker implements DataCarrier {
	private static final long serialVersionUID = 1L;
	
	private static String DATA_TYPE_STICKER = "sticker";
	private static final String JSON_KEY_FOLDER_NAME = "folder_name";
	private static final String JSON_KEY_FILE_NAME = "file_name";
	private static final String JSON_KEY_LAST_USED_TIME = "last_used_time";
	
	private String folderName;
	private String fileName;
	private long lastUsedTime;
	
	public UsedSticker(String folderName, String fileName) {
		this.lastUsedTime = System.currentTimeMillis();
		this.folderName = folderName;
		this.fileName = fileName;
	}

	/**
	 * Reads the same three keys that getJSONObject writes, so the key constants serve both
	 * directions and must change together.
	 */
	public UsedSticker(JSONObject jsonObject) {
		try {
			this.folderName = jsonObject.getString(JSON_KEY_FOLDER_NAME);
			this.fileName = jsonObject.getString(JSON_KEY_FILE_NAME);
			this.lastUsedTime = jsonObject.getLong(JSON_KEY_LAST_USED_TIME);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getFileName() {
		return this.fileName;
	}

	public String getFolderName() {
		return this.folderName;
	}
	
	public long getLastUsedTime() {
		return this.lastUsedTime;
	}

	public JSONObject getJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(JSON_KEY_FOLDER_NAME, this.folderName);
			jsonObject.put(JSON_KEY_FILE_NAME, this.fileName);
			jsonObject.put(JSON_KEY_LAST_USED_TIME, this.lastUsedTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}
	
	@Override
	public String getDataType() {
		return DATA_TYPE_STICKER;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof UsedSticker)) {
			return false;
		} else {
			UsedSticker sticker = (UsedSticker)o;
			// Both folder and file name must match; lastUsedTime is deliberately left out of the
			// comparison.
			if (this.folderName.equals(sticker.folderName) && fileName.equals(sticker.fileName)) {
				return true;
			} else {
				return false;
			}
		}
	}
}
