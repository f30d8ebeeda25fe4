/*
 * Holds a person's first name, last name and id number and converts them to and from both Java
 * serialization and JSON. Loading the class runs a static block that registers a deserializer
 * under TypeUUID, so JSON carrying that id in __typeUUID can be turned back into an instance
 * through SerializationHelper. Java serialization writes the three names through
 * SerializationHelper in a fixed order that readObject reads back in the same order.
 */
package com.zalrinex.android.slapshot.core.model.verification;

import com.zalrinex.android.core.serialization.IJsonSerializable;
import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class IdentityMetaModel implements IIdentityMeta, Serializable, IJsonSerializable {
	private String mFirstName;
	private String mIdNumber;
	private String mLastName;
	
	/**
	 * Key written into every JSON object as __typeUUID and used to look up the deserializer
	 * registered below.
	 */
	public static UUID TypeUUID = UUID.fromString("4be86c84-98f0-42f9-9895-76ef79cacbf7");
	static
	{
		SerializationHelper.RegisterDeserializer(TypeUUID, (JSONObject json) ->
		{
			IdentityMetaModel result = new IdentityMetaModel();
			result.fromJsonObject(json);
			return result;
		});

	}
	private static int S_VERSION = 1;
	
	
	/**
	 * Reads last name, then first name, then id number; this order must match writeObject or the
	 * fields come back swapped.
	 */
	private void readObject(ObjectInputStream inputStream) throws IOException
	{
		try {
			mLastName = SerializationHelper.ReadString(inputStream);
			mFirstName = SerializationHelper.ReadString(inputStream);
			mIdNumber = SerializationHelper.ReadString(inputStream);

		} catch (IOException e) {
			throw e;
		}
	}
	private void writeObject(ObjectOutputStream objStream) throws IOException
	{
		try {
			SerializationHelper.WriteString(objStream, (mLastName != null) ? mLastName: null);
			SerializationHelper.WriteString(objStream, (mFirstName != null) ? mFirstName: null);
			SerializationHelper.WriteString(objStream, (mIdNumber != null) ? mIdNumber: null);
			
		} catch (IOException e) {
			throw e;
		}

	}

	@Override
	public void fromJsonObject(JSONObject json) throws JSONException {
		
		// Missing keys become empty strings, so a null field written by toJsonObject, which
		// org.json drops from the object, comes back as "".
		mLastName = json.optString("LastName", "");
		mFirstName = json.optString("FirstName","");
		mIdNumber = json.optString("IdNumber", "");

	}
	@Override
	public String getFirstName() {
		return mFirstName;
	}
	@Override
	public String getIdNumber() {
		return mIdNumber;
	}
	@Override
	public String getLastName() {
		return mLastName;
	}
	public void setFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}
	public void setIdNumber(String mIdNumber) {
		this.mIdNumber = mIdNumber;
	}
	public void setLastName(String mLastName) {
		this.mLastName = mLastName;
	}
	@Override
	public JSONObject toJsonObject() throws JSONException {
		JSONObject result = new JSONObject();
		
		result.put("__typeUUID", TypeUUID.toString());
		result.put("__version", S_VERSION);
		result.put("LastName", mLastName);
		result.put("FirstName", mFirstName);
		result.put("IdNumber", mIdNumber);
		
		return result;
	}

}
