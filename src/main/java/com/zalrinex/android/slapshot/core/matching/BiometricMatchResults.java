/*
 * Holds a list of match results and a list of error strings, and converts them both through Java
 * serialization and through JSON. The static block registers a JSON factory under TypeUUID, and
 * toJsonObject writes that UUID as "__typeUUID", so SerializationHelper can rebuild an instance
 * from the JSON later. writeObject and readObject use a matching hand-written stream layout, and
 * each element is written with its own serialization. getBest treats the first result as the best.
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
public class BiometricMatchResults implements IBiometricMatchResults, Serializable, IJsonSerializable {

    /**
     * Written first by both writeObject and toJsonObject; readObject reads it only to move past it
     * in the stream.
     */
    private static final int S_VERSION = 1;
    private static final long serialVersionUID = -536119202995658231L;
    public static UUID TypeUUID = UUID.fromString("625fee0e-c07c-4e8f-b28d-7557ba1b675f");

    static {
        // This runs once, when the class is initialized; until then this UUID has no factory. The
        // factory builds an empty instance and fills it with fromJsonObject.
        SerializationHelper.RegisterDeserializer(TypeUUID, d -> {
            BiometricMatchResults r = new BiometricMatchResults();
            r.fromJsonObject(d);
            return r;
        });
    }

    /**
     * getBest returns index 0, so whatever fills this list decides which result counts as best by
     * putting it first.
     */
    private List<IBiometricMatchResult> mMatchResults;
    private List<String> mErrors;

    public BiometricMatchResults(List<IBiometricMatchResult> results, List<String> errors)
    {
        mMatchResults = results;
        mErrors = errors;
    }

    /**
     * Used only by the registered JSON factory, which fills both fields straight afterwards
     * through fromJsonObject.
     */
    private BiometricMatchResults()
    {

    }

    /**
     * Reads the layout writeObject produces: version int, then for each list a presence boolean
     * followed, when true, by a count and that many items. A list written as null comes back as an
     * empty list, so a null errors list becomes empty after a round trip.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            int version = in.readInt();

            mMatchResults = new ArrayList<>();
            if (in.readBoolean()) {
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    mMatchResults.add((IBiometricMatchResult) in.readObject());
                }
            }

            mErrors = new ArrayList<>();
            if (in.readBoolean()) {
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    mErrors.add(SerializationHelper.ReadString(in));
                }
            }

        } catch (IOException e) {
            throw e;
        } catch (ClassNotFoundException ex) {
            throw ex;
        }
    }

    /**
     * The write order here must match readObject exactly, because the stream has no field names.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            out.writeInt(S_VERSION);

            // This flag lets a null list be written without calling size() on it; false means no
            // count follows.
            out.writeBoolean(mMatchResults != null);
            if (mMatchResults != null) {
                out.writeInt(mMatchResults.size());
                for (int i = 0; i < mMatchResults.size(); i++) {
                    out.writeObject(mMatchResults.get(i));
                }
            }

            out.writeBoolean(mErrors != null);
            if (mErrors != null) {
                out.writeInt(mErrors.size());
                for (int i = 0; i < mErrors.size(); i++) {
                    SerializationHelper.WriteString(out, mErrors.get(i));
                }
            }

        } catch (IOException e) {
            throw e;
        }
    }

    @Override
    public void fromJsonObject(JSONObject jsonObject) throws JSONException {
        JSONArray resultsArray = jsonObject.getJSONArray("MatchResults");
        mMatchResults = new ArrayList<>();
        for(int i = 0; i < resultsArray.length(); i++) {
            IBiometricMatchResult r = (IBiometricMatchResult) SerializationHelper.Deserialize(resultsArray.getJSONObject(i));
            mMatchResults.add(r);
        }

        JSONArray errorsArray = jsonObject.getJSONArray("Errors");
        mErrors = new ArrayList<>();
        for(int i = 0; i < errorsArray.length(); i++) {
            mErrors.add(errorsArray.getString(i));
        }
    }

    @Override
    public IBiometricMatchResult getBest() {
        // Both a null list and an empty list give null, so callers must check for null before
        // using the result.
        if (mMatchResults == null || mMatchResults.size() == 0)
            return null;

        return mMatchResults.get(0);
    }

    @Override
    public boolean getHasErrors() {
        // Null and empty both count as no errors.
        return mErrors != null && mErrors.size() > 0;
    }

    @Override
    public List<String> getMatchErrors() {
        return mErrors;
    }

    @Override
    public List<IBiometricMatchResult> getMatchResults() {
        return mMatchResults;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("__typeUUID", TypeUUID.toString());
        jsonObject.put("__version", S_VERSION);

        JSONArray resultsArray = new JSONArray();
        for(int i = 0; i < mMatchResults.size(); i++) {
            JSONObject resultObj = mMatchResults.get(i).toJsonObject();
            resultsArray.put(resultObj);
        }
        jsonObject.put("MatchResults", resultsArray);

        JSONArray errorsArray = new JSONArray();
        for(int i = 0; i < mErrors.size(); i++) {
            errorsArray.put(mErrors.get(i));
        }
        jsonObject.put("Errors", errorsArray);

        return jsonObject;
    }
}
