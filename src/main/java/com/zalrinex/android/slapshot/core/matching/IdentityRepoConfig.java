/*
 * A repository name and enable flag that can be written to JSON and read back. On load, the class
 * registers a deserializer under a fixed type UUID. toJsonObject writes that UUID and a version
 * next to the fields, so the shared SerializationHelper can pick this type when reading JSON back.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class IdentityRepoConfig implements IIdentityRepoConfig {
    private static final int S_VERSION = 1;
    /**
     * Used both as the key the deserializer is registered under and as the __typeUUID value
     * written out, so the two must stay identical.
     */
    public static UUID TypeUUID = UUID.fromString("d2444296-7edb-4585-b078-b8bc70904942");
    private boolean mEnabled;
    private String mName;

    static {
        // Registration happens when the class is loaded, so JSON of this type can only be
        // deserialized once the class has been loaded.
        SerializationHelper.RegisterDeserializer(TypeUUID, object -> {
            IdentityRepoConfig config = new IdentityRepoConfig();
            config.fromJsonObject(object);
            return config;
        });
    }

    /**
     * Used only by the registered deserializer, which fills the fields from JSON right after
     * construction.
     */
    private IdentityRepoConfig() {
    }

    public IdentityRepoConfig(String name, boolean enabled) {
        this.mName = name;
        this.mEnabled = enabled;
    }

    /**
     * Reads only Name and Enabled and ignores __typeUUID and __version. org.json throws
     * JSONException if either key is missing or has the wrong type.
     */
    public void fromJsonObject(JSONObject object) throws JSONException {
        this.mName = object.getString("Name");
        this.mEnabled = object.getBoolean("Enabled");
    }

    public boolean getIsEnabled() {
        return this.mEnabled;
    }

    public String getName() {
        return this.mName;
    }

    public void setIsEnabled(boolean value) {
        this.mEnabled = value;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("__typeUUID", TypeUUID.toString());
        // The version is written as the literal 1.
        json.put("__version", 1);
        json.put("Name", this.mName);
        json.put("Enabled", this.mEnabled);
        return json;
    }
}
