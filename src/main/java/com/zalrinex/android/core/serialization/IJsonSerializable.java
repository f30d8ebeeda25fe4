package com.zalrinex.android.core.serialization;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An interface for classes that support serialization to JSON format
 */
public interface IJsonSerializable {

    /**
     * Converts this object into a JSON object representing the current state of the object
     * @return JSONObject with keys and values representing the state of this object
     * @throws JSONException if any errors occurred during conversion
     */
    JSONObject toJsonObject() throws JSONException;

    /**
     * Inflates this object from a JSONObject
     * @param obj JSONObject previously generated via the toJsonObject function
     * @throws JSONException
     */
    void fromJsonObject(JSONObject obj) throws JSONException;
}
