/*
 * Wraps a list of identity repository configs so it can be written to and read from JSON.
 * toJsonObject stamps a type UUID and version, then serializes each config in list order under
 * "Configs". fromJsonObject rebuilds the list by handing each array element to
 * SerializationHelper. The static block registers a deserializer under the same UUID, which builds
 * an instance through the private constructor and fills it from JSON.
 */
package com.zalrinex.android.slapshot.core.settings;

import com.zalrinex.android.core.serialization.IJsonSerializable;
import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.matching.IIdentityRepoConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class IdentityRepoConfigs implements Serializable, IJsonSerializable {

    public static UUID TypeUUID;
    private static final int S_VERSION = 1;

    static {
        TypeUUID = UUID.fromString("e1043691-07ac-4117-b046-d5000fc00f2a");
        SerializationHelper.RegisterDeserializer(TypeUUID, (JSONObject json) -> {
            IdentityRepoConfigs result = new IdentityRepoConfigs();
            result.fromJsonObject(json);
            return result;
        });
    }

    private List<IIdentityRepoConfig> mConfigs;

    /**
     * Leaves mConfigs null; the registered deserializer uses this constructor and calls
     * fromJsonObject right after.
     */
    private IdentityRepoConfigs() { }

    @Override
    public void fromJsonObject(JSONObject inputJson) throws JSONException {
        // Replaces any previous list. A missing "Configs" key makes getJSONArray throw
        // JSONException, and an element that does not deserialize to an IIdentityRepoConfig throws
        // ClassCastException.
        mConfigs = new ArrayList<>();
        JSONArray array = inputJson.getJSONArray("Configs");
        for(int i = 0; i < array.length(); i++) {
            IIdentityRepoConfig config = (IIdentityRepoConfig)SerializationHelper.Deserialize(array.getJSONObject(i));
            mConfigs.add(config);
        }
    }

    public List<IIdentityRepoConfig> getConfigs() {
        return mConfigs;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("__typeUUID", TypeUUID.toString());
        result.put("__version", S_VERSION);

        JSONArray configs = new JSONArray();

        for(IIdentityRepoConfig config : mConfigs) {
            configs.put(config.toJsonObject());
        }

        result.put("Configs", configs);

        return result;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to it show up in getConfigs and
     * toJsonObject.
     */
    public IdentityRepoConfigs(List<IIdentityRepoConfig> configs) {
        mConfigs = configs;
    }
}
