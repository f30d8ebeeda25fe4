/*
 * Holds a list of IAFISImage and serializes it as a whole, either as a Java stream or as JSON. The
 * Java format writes a presence flag and a count, then each element through writeObject. The JSON
 * format writes one array in which each element carries its own type UUID, so the concrete class
 * can be rebuilt through SerializationHelper. The type's own factory is registered in the static
 * block under TypeUUID.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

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
public class AFISImages implements Serializable, IJsonSerializable {

    private final int S_VERSION = 1;
    public static UUID TypeUUID = UUID.fromString("0ef08161-b605-4cec-a49a-9ad4cc8d44a4");

    static {
        // Registration pairs with the "__typeUUID" written by toJsonObject.
        SerializationHelper.RegisterDeserializer(TypeUUID, (jsonObject) ->
        {
            AFISImages result = new AFISImages();
            result.fromJsonObject(jsonObject);
            return result;
        });
    }

    private List<IAFISImage> mAFISImages;

    /**
     * Only the registered factory uses this; fromJsonObject then always assigns a list.
     */
    private AFISImages() {
        // for json deserialization
    }

    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
        try {
            final int version = input.readInt();
            // The flag separates a null list from an empty one: null writes false and reads back
            // as null, while an empty list writes true with a count of 0.
            final boolean hasValues = input.readBoolean();

            if (hasValues) {
                final int count = input.readInt();
                final ArrayList<IAFISImage> tempList = new ArrayList<>();

                for (int cIter = 0; cIter < count; ++cIter) {
                    final IAFISImage afisImage = (IAFISImage) input.readObject();
                    tempList.add(afisImage);
                }

                // The field is assigned only after every element has been read, so a failure
                // partway through leaves it unchanged.
                mAFISImages = tempList;
            }
        } catch (IOException e) {
            throw e;
        } catch (ClassNotFoundException e) {
            throw e;
        }
    }

    private void writeObject(ObjectOutputStream output) throws IOException {
        try {
            output.writeInt(S_VERSION);

            if (mAFISImages == null) {
                output.writeBoolean(false);
            } else {
                output.writeBoolean(true);
                output.writeInt(mAFISImages.size());

                for (IAFISImage afisImage : mAFISImages) {
                    // Each element goes through writeObject, so its concrete class must be
                    // Serializable, as AFISImage is.
                    output.writeObject(afisImage);
                }
            }
        } catch (IOException e) {
            throw e;
        }
    }

    @Override
    public void fromJsonObject(final JSONObject obj) throws JSONException {
        final JSONArray jsonArray = obj.getJSONArray("AFISImages");
        // Always a new list, so after a JSON round trip a null list becomes an empty one.
        mAFISImages = new ArrayList<>();

        for (int cIter = 0; cIter < jsonArray.length(); ++cIter) {
            final JSONObject jsonObject = jsonArray.getJSONObject(cIter);
            // Each element's "__typeUUID" picks its factory, e.g. an AFISImage entry is rebuilt by
            // the factory that AFISImage registers.
            final IAFISImage afisImage = (IAFISImage) SerializationHelper.Deserialize(jsonObject);
            mAFISImages.add(afisImage);
        }
    }

    public List<IAFISImage> getAFISImages() {
        return mAFISImages;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject toReturn = new JSONObject();
        toReturn.put("__typeUUID", TypeUUID.toString());
        toReturn.put("__version", S_VERSION);

        final JSONArray jsonArray = new JSONArray();
        // A null list is written as an empty array rather than omitted, so fromJsonObject always
        // finds the "AFISImages" key.
        if (mAFISImages != null) {
            for (IAFISImage afisImage : mAFISImages) {
                jsonArray.put(afisImage.toJsonObject());
            }
        }

        toReturn.put("AFISImages", jsonArray);
        return toReturn;
    }

    public AFISImages(List<IAFISImage> afisImages) {
        mAFISImages = afisImages;
    }
}
