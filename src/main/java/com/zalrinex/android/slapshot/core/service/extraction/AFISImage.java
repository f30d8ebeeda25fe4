/*
 * Wraps one fingertip image (an OpenCV Mat) with the FingertipLocation it came from, an optional
 * parent image source string and an optional list of child locations. It can be stored two ways:
 * Java serialization via writeObject/readObject, or JSON via toJsonObject/fromJsonObject. Both
 * formats encode the Mat as PNG bytes and decode it through the shared getMat(rows, cols, bytes)
 * helper. A static block registers a factory under TypeUUID, so the JSON produced here can be
 * rebuilt by SerializationHelper.Deserialize. Child locations only enter through setChildLocations
 * and are not part of either format.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

import android.util.Log;

import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.core.opencv.MatHelper;
import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.activity.camera.StringBuilderHelper;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.core.imaging.RotateCodes;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfInt;
import org.opencv.imgcodecs.Imgcodecs;

@JsonSerializable
public class AFISImage implements IAFISImage, IProvidesMat, Serializable
{
    /**
     * Written as the first int of the Java stream and as "__version" in JSON.
     */
    private static int S_VERSION = 1;
    public static UUID TypeUUID = UUID.fromString("55450376-119f-4d6d-8e72-568528dc8213");
    static
    {
        // Runs once at class load. The factory uses the private no-arg constructor and then fills
        // every field from the JSON object.
        SerializationHelper.RegisterDeserializer(TypeUUID, (jsonObject) ->
        {
            AFISImage result = new AFISImage();
            result.fromJsonObject(jsonObject);
            return result;
        });
    }
    private static String TAG = "Scio";

    private FingertipLocation mLocation;
    private Mat               mImage;
    private String            mParentImageSrc;
    /**
     * Stays null unless setChildLocations is called.
     */
    private List<FingertipLocation> mChildLocations;

    /**
     * Only for the registered JSON factory, which populates the fields right after construction.
     */
    private AFISImage() { }

    //region Serialization through raw Java Serialization
    private byte[] getMatBytes()
    {
        final MatOfByte mob = new MatOfByte();
        final MatOfInt matOfInt = new MatOfInt(Imgcodecs.IMWRITE_PNG_COMPRESSION, 70);
        // The third argument holds encoder parameter pairs, here a single PNG compression setting;
        // the result is a complete PNG file held in memory.
        Imgcodecs.imencode(".png", mImage, mob, matOfInt);
        return mob.toArray();
    }

    /**
     * Reads fields in exactly the order writeObject writes them: version, location object, rows,
     * cols, byte count, the PNG bytes, then the parent source string. Changing either method alone
     * breaks existing streams.
     */
    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException
    {
        try
        {
            final int version = input.readInt();
            mLocation = (FingertipLocation)input.readObject();
            final int rows = input.readInt();
            final int cols = input.readInt();
            final int size = input.readInt();
            final byte byteBuffer[] = new byte[size];
            // readFully blocks until all size bytes arrive, or throws on early end of stream, so a
            // short read cannot leave part of the buffer unfilled.
            input.readFully(byteBuffer);

            mImage = getMat(rows, cols, byteBuffer);
            mParentImageSrc = SerializationHelper.ReadString(input);
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (ClassNotFoundException e)
        {
            throw e;
        }
    }

    // Decodes the encoded image bytes; rows and cols are not needed for decoding
    private Mat getMat(final int rows, final int cols, final byte[] byteBuffer)
    {
        // imdecode takes the encoded bytes as a Mat, so the buffer is wrapped as one row of
        // unsigned bytes, e.g. a 5000-byte PNG becomes a 1x5000 CV_8UC1 Mat.
        final Mat temp = new Mat(1, byteBuffer.length, CvType.CV_8UC1); // 8u
        temp.put(0, 0, byteBuffer);
        // IMREAD_COLOR always yields a three-channel BGR Mat, whatever channel count the PNG
        // stored.
        return Imgcodecs.imdecode(temp, Imgcodecs.IMREAD_COLOR);
    }

    private void writeObject(ObjectOutputStream output) throws IOException
    {
        try
        {
            output.writeInt(S_VERSION);
            output.writeObject(mLocation);

            // Encoded before the header ints are written because its length must be written ahead
            // of the bytes.
            byte[] backedByteBuffer = getMatBytes();

            output.writeInt(mImage.rows());
            output.writeInt(mImage.cols());

            output.writeInt(backedByteBuffer.length);
            output.write(backedByteBuffer);

            SerializationHelper.WriteString(output, mParentImageSrc);
        } catch (IOException e) {
            throw e;
        }
    }
    //endregion

    //region JsonObject Serialization
    @Override
    public void fromJsonObject(JSONObject obj) throws JSONException
    {
        mLocation = (FingertipLocation)SerializationHelper.Deserialize(obj.getJSONObject("Location"));

        int rows = obj.getInt("ImageRows");
        int cols = obj.getInt("ImageCols");
        String base64EncodedString = obj.getString("ImageBytes");
        byte[] backedByteBuffer = SerializationHelper.Base64StringToBytes(base64EncodedString);

        mImage = getMat(rows, cols, backedByteBuffer);
        // optString returns an empty string when the key is absent, so a null parent source
        // written by putOpt comes back as "".
        mParentImageSrc = obj.optString("ParentImageSrc");
    }

    @Override
    public JSONObject toJsonObject() throws JSONException
    {
        JSONObject result = new JSONObject();
        // This key is what lets SerializationHelper.Deserialize find the factory registered in the
        // static block.
        result.put("__typeUUID", TypeUUID.toString());
        result.put("__version", S_VERSION);

        result.put("Location", mLocation.toJsonObject());

        byte[] backedByteBuffer = getMatBytes();

        result.put("ImageRows", mImage.rows());
        result.put("ImageCols", mImage.cols());
        String base64EncodedString = SerializationHelper.BytesToBase64String(backedByteBuffer);
        result.put("ImageBytes", base64EncodedString);

        // putOpt skips a null value, so the key is simply absent when there is no parent source.
        result.putOpt("ParentImageSrc", mParentImageSrc);

        // Logs rows, cols, PNG byte count and Base64 length, which shows how much the encoding
        // adds to the JSON size.
        Log.d(TAG, StringBuilderHelper.wrapInBuilder("AFISImage.toJsonObject ")
                .append(mImage.rows()).append(" ")
                .append(mImage.cols()).append(" ")
                .append(backedByteBuffer.length).append(" ")
                .append(base64EncodedString.length()).toString());

        return result;
    }
    //endregion

    //region Implementation of IAFISImage
    @Override
    public List<FingertipLocation> getChildLocations()
    {
        return mChildLocations;
    }

    @Override
    public float getDpi()
    {
        return mLocation.getDpi();
    }

    @Override
    public String getFingerType()
    {
        return mLocation.getFingerType();
    }

    @Override
    public Object getImage()
    {
        return mImage;
    }

    @Override
    public Mat getMat()
    {
        return mImage;
    }

    @Override
    public String getParentImgSrc()
    {
        return mParentImageSrc;
    }

    @Override
    public FingertipLocation getSourceLocation()
    {
        return mLocation;
    }

    @Override
    public void setChildLocations(List<FingertipLocation> value)
    {
        mChildLocations = value;
    }
    //endregion

    //region Implementation of IProvidesMat
    @Override
    public IProvidesMat getMat(RotateCodes rotateCode)
    {
        Mat rotatedMat = new Mat();
        // MatHelper maps the project's RotateCodes value to the OpenCV rotate flag; mImage itself
        // is left unchanged.
        Core.rotate(mImage, rotatedMat, MatHelper.convertRotateCode(rotateCode));
        // The rotated copy keeps only the Mat and the location; the parent source and child
        // locations are not carried over.
        return new AFISImage(rotatedMat, mLocation);
    }
    //endregion

    //region Constructor(s)
    public AFISImage(Mat image, FingertipLocation location)
    {
        mImage = image;
        mLocation = location;
    }

    public AFISImage(Mat image, FingertipLocation location, String parentImageSrc)
    {
        mImage = image;
        mLocation = location;
        mParentImageSrc = parentImageSrc;
    }
}
