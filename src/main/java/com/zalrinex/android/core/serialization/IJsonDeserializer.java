package com.zalrinex.android.core.serialization;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An interface for deserializing a JSONObject into a specific class
 */
public interface IJsonDeserializer {

    /**
     * Deserialize a JSONObject into an object.
     * @param object a JSON representation of the object
     * @return an object reflecting on the JSON specified
     * @throws JSONException parsing errors
     */
    Object fromJsonObject(JSONObject object) throws JSONException;
}
