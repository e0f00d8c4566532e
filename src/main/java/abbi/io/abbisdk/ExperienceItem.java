/*
 * Describes one captured target: an element description, its capture flags, a name and an id,
 * convertible to and from JSON. The element is stored under "data" as a string that itself holds
 * JSON, and the flags are stored under "fe_flags". When the flags include a web block, that block
 * is handed to the element after parsing.
 */
package abbi.io.abbisdk;

import android.text.TextUtils;

import org.json.JSONObject;

public class ExperienceItem {
	public ElementDescription element;
	public CaptureConfig flags;

	public String name;
	public String id;
	public ExperienceItem(){}
	public ExperienceItem(ElementDescription elem, CaptureConfig flags)
	{
		this.element = elem;
		this.flags = flags;
	}

	public ExperienceItem(ExperienceItem src)
	{
		element = new ElementDescription(src.getElement());
		name = src.getName();
		id = src.getId();
		flags = src.getFlags()!=null?new CaptureConfig(src.getFlags()):null;

	}

	/**
	 * Any exception stops parsing where it happens and is only logged, so fields not yet assigned
	 * stay null.
	 */
	public ExperienceItem(JSONObject sourceJsonObj) {
		try {
			String data = sourceJsonObj.optString("data");
			JSONObject capFlags = sourceJsonObj.optJSONObject("fe_flags");
			name = sourceJsonObj.optString("name");
			id = sourceJsonObj.optString("id");

			// An empty or missing "data" leaves element null.
			element = data!=null&&!TextUtils.isEmpty(data)? new ElementDescription(new JSONObject(data)) : null;
			flags = capFlags!=null? new CaptureConfig(capFlags):null;
			if(element!=null&&flags!=null&& flags.getWeb()!=null)
			{
				element.setWebElemDescListener(flags.getWeb());
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());
		}
	}

	public ElementDescription getElement() {
		return element;
	}
	public void setElement(ElementDescription parentElem) {
		element = parentElem;
	}
	public void setId(String value)
	{
		id = value;
	}

	/**
	 * id and name are taken from json only when they are null or empty, so values that are already
	 * set are kept.
	 */
	public void applyDefaults(JSONObject json) {
		if(TextUtils.isEmpty(id))
		{
			id = json.optString("id");
		}
		if(TextUtils.isEmpty(name))
		{
			name = json.optString("name");
		}
	}
	public CaptureConfig getFlags() {
		return flags;
	}

	public String getName() {
		return name;
	}
	public String getId() {return id;}

	public JSONObject toJson() {
		JSONObject destJsonObj = new JSONObject();
		try{
			destJsonObj.put( "id", this.id);
			destJsonObj.put( "name", this.name);
			if(this.element!=null && this.element.toJson()!=null) {
				// The element JSON is written as a string, which matches the string parse in the
				// JSON constructor.
				destJsonObj.put("data", this.element.toJson().toString());
			}
			if(this.flags!=null) {
				destJsonObj.put("fe_flags", this.flags.toJson());
			}
		}catch(Exception e) {
		}
		return destJsonObj;
	}
}
