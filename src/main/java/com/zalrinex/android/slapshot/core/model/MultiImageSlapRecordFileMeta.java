/*
 * Extends SlapRecordFileMeta with a count of images and fixes the capture routine type to
 * MULTI_FINGER. In both the JSON and the Java stream forms it adds its own version and field after
 * the base class's data. It registers a JSON deserializer under its own TypeUUID, so stored
 * objects come back as this subclass.
 */
package com.zalrinex.android.slapshot.core.model;

import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class MultiImageSlapRecordFileMeta extends SlapRecordFileMeta
{
    //region Static

    //region Static Fields

    private static final int S_VERSION = 1;

    public static UUID TypeUUID;

    //endregion

    //region Static Initialization

    static
    {
        // toJsonObject replaces any "__typeUUID" the base object wrote with this UUID, so
        // SerializationHelper routes such JSON to this factory.
        SerializationHelper.RegisterDeserializer( TypeUUID = UUID.fromString( "95a700a8-4bce-4e01-a9dc-d5d588573ce3" ), ( JSONObject jsonObj ) ->
        {
            MultiImageSlapRecordFileMeta rv = new MultiImageSlapRecordFileMeta();
            rv.fromJsonObject( jsonObj );
            return rv;
        } );
    }

    //endregion

    //endregion

    //region Fields

    private int mNumberOfImages;

    //endregion

    //region Constructors

    public MultiImageSlapRecordFileMeta( String identityId, CaptureOrientation watchOrientation, CaptureOrientation imageOrientation, int version, int numberOfImages, String captureDeviceName, String captureSourceUri )
    {
        // The routine type is always MULTI_FINGER for this class, whatever the caller captured.
        super(identityId, watchOrientation, imageOrientation, version, SlapCaptureRoutineType.MULTI_FINGER, captureDeviceName, captureSourceUri);

        mNumberOfImages = numberOfImages;
    }

    private MultiImageSlapRecordFileMeta()
    {}

    //endregion

    //region Methods

    @Override
    public void fromJsonObject( JSONObject jObj ) throws JSONException
    {
        super.fromJsonObject( jObj );

        // Required key: JSONException if absent. The "__version2" value is not read here.
        mNumberOfImages = jObj.getInt( "NumberOfImages" );
    }

    public int getNumberOfImages()
    {
        return mNumberOfImages;
    }

    @Override
    public void readObject( ObjectInputStream inputStream )
    {
        try
        {
            // Base data first, then this class's version int, then the count; this order must
            // mirror writeObject.
            super.readObject( inputStream );
            // version of this class's data, not needed yet
            inputStream.readInt();

            mNumberOfImages = inputStream.readInt();
        }
        catch ( IOException e )
        {
            // Read errors are printed and not rethrown, so the caller gets no exception and
            // mNumberOfImages keeps its previous value.
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJsonObject() throws JSONException
    {
        JSONObject jObj = super.toJsonObject();

        jObj.put( "__typeUUID", TypeUUID.toString() );
        // Its own version goes under a separate key so it does not replace the base object's
        // version entry.
        jObj.put( "__version2", S_VERSION );

        jObj.put( "NumberOfImages", mNumberOfImages );

        return jObj;
    }

    @Override
    public void writeObject( ObjectOutputStream outputStream )
    {
        try
        {
            // Base data first, then this class's version and count, the order readObject expects.
            super.writeObject( outputStream );
            outputStream.writeInt( S_VERSION );

            outputStream.writeInt( mNumberOfImages );
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
    }

    //endregion
}
