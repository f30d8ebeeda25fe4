/*
 * Holds a region drawn as strokes, where each stroke is an ordered list of circles, plus an
 * integer capture type. Callers build it step by step: addRegion appends circles to the open
 * stroke and starts one when needed, while finishRegion, clear and removeLastStroke close it. The
 * data round-trips through two formats: Java object serialization with a hand-written stream
 * layout, wrapped by ToBytes and FromBytes, and a flat JSON object. The JSON deserializer is
 * registered with SerializationHelper under TypeUUID when the class loads. Every field is
 * transient, so only readObject and writeObject decide what reaches the byte stream.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.core.serialization.IJsonSerializable;
import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.core.math.Circle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class RegionOfInterest implements Serializable, IJsonSerializable {
    private static final int S_VERSION = 1;

    /**
     * Strokes in drawing order; the open stroke, when there is one, is the last element because
     * addRegion appends it when the stroke is created.
     */
    private transient List<List<Circle>> mStrokeCircles;
    /**
     * Stroke currently receiving circles, or null when none is open; it is the same list object
     * stored in mStrokeCircles, so adding to it updates the stroke list directly.
     */
    private transient List<Circle> mCurrentStrokeCircles;
    private transient int mCaptureType;

    public static UUID TypeUUID = UUID.fromString("e78216d2-45d4-483f-ad47-b9f3f9913d71");

    static {
        // The static block registers the deserializer once the class is loaded; it builds a fresh
        // instance whose empty stroke list fromJsonObject then fills.
        SerializationHelper.RegisterDeserializer(TypeUUID, (JSONObject jso) -> {
            RegionOfInterest regionOfInterest = new RegionOfInterest();
            regionOfInterest.fromJsonObject(jso);
            return regionOfInterest;
        });
    }

    public RegionOfInterest() {
        Initialize();
    }

    /**
     * Restores an instance written by ToBytes; returns null if the bytes cannot be read or the
     * class cannot be resolved, so callers must check for null.
     */
    public static RegionOfInterest FromBytes(byte[] bytes) {
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        RegionOfInterest regionOfInterest = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            regionOfInterest = (RegionOfInterest) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
            } catch (IOException e) {
            }
        }
        return regionOfInterest;
    }

    /**
     * Shared by the constructor and readObject, because Java deserialization does not run this
     * class's constructor and the list would otherwise be null; capture type defaults to 3.
     */
    private void Initialize() {
        mStrokeCircles = new ArrayList<>();
        mCaptureType = 3;
    }

    /**
     * Reads the layout writeObject produces, in the same order: version, capture type, stroke
     * count, then for each stroke its circle count followed by x, y and r floats per circle. No
     * stroke is left open after reading.
     */
    private void readObject(ObjectInputStream ois) throws IOException {
        try {
            Initialize();
            int version = ois.readInt();
            mCaptureType = ois.readInt();
            int strokesSize = ois.readInt();
            for(int i = 0; i < strokesSize; i++) {
                ArrayList<Circle> currentStrokeCircles = new ArrayList<>();
                int circlesSize = ois.readInt();
                for (int j = 0; j < circlesSize; j++) {
                    float x = ois.readFloat();
                    float y = ois.readFloat();
                    float r = ois.readFloat();
                    Circle circle = new Circle(x, y, r);
                    currentStrokeCircles.add(circle);
                }
                mStrokeCircles.add(currentStrokeCircles);
            }
        } catch (IOException e) {
            throw e;
        }

    }

    /**
     * An IOException here is printed rather than rethrown.
     */
    private void writeObject(ObjectOutputStream oos) {
        try {
            oos.writeInt(S_VERSION );
            oos.writeInt(mCaptureType);
            oos.writeInt(mStrokeCircles.size());
            for(List<Circle> currentStrokeCircles : mStrokeCircles) {
                oos.writeInt(currentStrokeCircles.size());
                for(Circle value : currentStrokeCircles) {
                    oos.writeFloat(value.getX());
                    oos.writeFloat(value.getY());
                    oos.writeFloat(value.getR());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes through writeObject into a byte array; returns null if writing fails.
     */
    public byte[] ToBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] result = null;
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            oos.flush();
            result = baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * Opens a new stroke on the first call after construction, clear, finishRegion or
     * removeLastStroke, then appends the circle to it; for example two calls, finishRegion, then
     * one call give strokes of sizes 2 and 1.
     */
    public void addRegion(float x, float y, float r) {
        if(mCurrentStrokeCircles == null) {
            mCurrentStrokeCircles = new ArrayList<>();
            mStrokeCircles.add(mCurrentStrokeCircles);
        }
        Circle circle = new Circle(x, y, r);
        mCurrentStrokeCircles.add(circle);
    }

    public void clear() {
        mStrokeCircles.clear();
        mCurrentStrokeCircles = null;
    }

    public int getCaptureType() {
        return mCaptureType;
    }

    public boolean getIsStrokeStarted() {
        return mCurrentStrokeCircles != null;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this region.
     */
    public List<List<Circle>> getStrokes() {
        return mStrokeCircles;
    }

    public int numberOfStrokes() {
        return mStrokeCircles.size();
    }

    /**
     * Drops the last stroke, which is the open one if a stroke is in progress, and closes any open
     * stroke; does nothing when there are no strokes.
     */
    public void removeLastStroke() {
        if(mStrokeCircles.size() > 0) {
            mStrokeCircles.remove(mStrokeCircles.size() - 1);
            mCurrentStrokeCircles = null;
        }
    }

    public void finishRegion() {
        mCurrentStrokeCircles = null;
    }

    public void setCaptureType(int value) {
        mCaptureType = value;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("__typeUUID", TypeUUID.toString());
        result.put("__version", S_VERSION);
        result.put("CaptureType", mCaptureType);
        result.put("StrokeCirclesSize", mStrokeCircles.size());
        // Circle keys use a counter j that runs across all strokes instead of restarting for each
        // stroke: strokes of 2 and 3 circles give RegionsSize0=2, RegionsSize1=3 and CircleX0
        // through CircleX4.
        int i = 0;
        int j = 0;
        for (List<Circle> regions : mStrokeCircles) {
            result.put("RegionsSize" + i, regions.size());
            for (Circle circle : regions) {
                result.put("CircleX" + j, circle.getX());
                result.put("CircleY" + j, circle.getY());
                result.put("CircleR" + j, circle.getR());
                ++j;
            }
            ++i;
        }
        return result;
    }

    @Override
    public void fromJsonObject(JSONObject jso) throws JSONException {
        // Mirrors the key scheme of toJsonObject, reading circles with the same running index j
        // and casting the stored doubles back to float; strokes are appended to the existing list,
        // and a missing key throws JSONException.
        mCaptureType = jso.getInt("CaptureType");
        int strokesSize = jso.getInt("StrokeCirclesSize");
        int i = 0;
        int j = 0;
        for (int k = 0; k < strokesSize; k++) {
            int regionsSize = jso.getInt("RegionsSize" + i);
            ArrayList<Circle> regions = new ArrayList<>();
            for (int l = 0; l < regionsSize; l++) {
                float x = (float) jso.getDouble("CircleX" + j);
                float y = (float) jso.getDouble("CircleY" + j);
                float r = (float) jso.getDouble("CircleR" + j);
                regions.add(new Circle(x, y, r));
                j++;
            }
            mStrokeCircles.add(regions);
            i++;
        }
    }
}
