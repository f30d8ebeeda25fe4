/*
 * Wraps a list of matcher configurations and converts it through Java serialization and through
 * JSON. The static block registers a JSON factory under TypeUUID, and toJsonObject writes that
 * UUID as "__typeUUID", so SerializationHelper can rebuild the object. Each configuration
 * serializes itself as its own object inside the list.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.core.serialization.IJsonSerializable;
import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class BiometricMatcherConfigs implements Serializable, IJsonSerializable {
    private static final int S_VERSION = 1;
    private static final long serialVersionUID = -7258614409026025203L;
    public static UUID TypeUUID = UUID.fromString("82389be4-73d7-4a01-8869-bee348abb0d8");

    static {
        SerializationHelper.RegisterDeserializer(TypeUUID, d -> {
            BiometricMatcherConfigs c = new BiometricMatcherConfigs();
            c.fromJsonObject(d);
            return c;
        });
    }

    private List<IBiometricMatcherConfig> mConfigs;

    public BiometricMatcherConfigs(List<IBiometricMatcherConfig> configs) {
        mConfigs = configs;
    }

    private BiometricMatcherConfigs()
    {

    }

    /**
     * Starts from an empty list and assigns the read list only after every item has loaded. If an
     * IOException or ClassNotFoundException occurs, the error is printed and not rethrown, and the
     * object ends up with an empty list.
     */
    private void readObject(ObjectInputStream in) {
        mConfigs = new ArrayList<>();

        try {
            int version = in.readInt();

            int count = in.readInt();
            List<IBiometricMatcherConfig> configs = new ArrayList<>();
            for(int i = 0; i < count; i++) {
                configs.add((IBiometricMatcherConfig) in.readObject());
            }

            mConfigs = configs;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Layout is version int, count, then the objects, with no null flag, so mConfigs must be
     * non-null here. IO errors are printed, not thrown, which can leave a partial stream.
     */
    private void writeObject(ObjectOutputStream out) {
        try {
            out.writeInt(S_VERSION);

            out.writeInt(mConfigs.size());
            for(IBiometricMatcherConfig c : mConfigs) {
                out.writeObject(c);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) throws JSONException {
        mConfigs = new ArrayList<>();

        JSONArray configsArray = jsonObject.getJSONArray("Configs");
        for(int i = 0; i < configsArray.length(); i++) {
            mConfigs.add((IBiometricMatcherConfig) SerializationHelper.Deserialize(configsArray.getJSONObject(i)));
        }
    }

    public List<IBiometricMatcherConfig> getConfigs() { return mConfigs; }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("__typeUUID", TypeUUID.toString());
        jsonObject.put("__version", S_VERSION);

        JSONArray configsArray = new JSONArray();
        for(IBiometricMatcherConfig c : mConfigs) {
            configsArray.put(c.toJsonObject());
        }
        jsonObject.put("Configs", configsArray);

        return jsonObject;
    }
}
