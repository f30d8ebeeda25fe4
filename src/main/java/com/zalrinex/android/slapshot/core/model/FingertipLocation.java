/*
 * Holds a rectangle for one finger type, with dpi, category, notes, source, an optional quality
 * score, a spread flag and parent state and id. It round-trips three ways. The first is versioned
 * JSON, registered with SerializationHelper under TypeUUID. The second is versioned Java
 * serialization through the private readObject and writeObject pair. The third is a compact
 * '%'-separated string from toString, which fromString parses back without the parent fields or
 * quality score. getState gives a comparable snapshot of location, dpi and parent fields, and
 * clone gives a copy with its own Rect.
 */
package com.zalrinex.android.slapshot.core.model;

import android.graphics.Point;
import android.graphics.Rect;

import com.zalrinex.android.core.serialization.IJsonSerializable;
import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.data.entities.FingerTypes;
import com.zalrinex.android.slapshot.core.service.extraction.FPQualityScore;
import com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScore;
import com.zalrinex.core.util.Strings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class FingertipLocation implements Serializable, IJsonSerializable
{
    //region Static

    //region Static Fields

    private static final long serialVersionUID = -1832360852677572069L;

    /**
     * Assigned in the static block and written as "__typeUUID" by toJsonObject.
     */
    public static UUID        TypeUUID;
    /**
     * Current format version written by toJsonObject and writeObject. Readers add fields by
     * version: above 1 the quality score, above 2 the spread flag, above 3 the parent state and
     * id.
     */
    private static int        S_VERSION        = 4;

    //endregion

    //region Static Initialization

    static
    {
        // Runs once when the class is initialized. It assigns TypeUUID and registers a factory
        // that builds an empty instance and fills it from JSON, so an object whose "__typeUUID"
        // matches can be turned back into a FingertipLocation.
        SerializationHelper.RegisterDeserializer( TypeUUID = UUID.fromString( "5b8fcb45-e154-41ba-a086-3c579400fe34" ), ( JSONObject jsonObj ) ->
        {
            FingertipLocation rv = new FingertipLocation();
            rv.fromJsonObject( jsonObj );
            return rv;
        } );
    }

    /**
     * Leaves mLocation null, so anything using this constructor must assign a Rect first;
     * fromJsonObject and clone both do.
     */
    private FingertipLocation() {}

    //endregion

    //region Static Methods

    /**
     * Parses the '%' separated form written by toString. Parent fields are not included.
     *
     * @param str
     * @return
     */
    public static FingertipLocation fromString( String str )
    {
        // Null or empty input gives null instead of throwing.
        if ( ( str == null ) || ( str.length() == 0 ) )
        {
            return null;
        }

        // String.split drops trailing empty strings, so a trailing field written empty by toString
        // (for example a null source) just makes parts shorter and its setter is skipped.
        final String[] parts = str.split( "%" );
        int             metaIndex = 5;
        float           rot = 0;

        // Index 5 holds the dpi written by toString. If it parses as a float it becomes the dpi
        // and the later fields move one place right. Otherwise dpi stays 0 and the meta category
        // is read from index 5. Example: "X%1%2%3%4%500.0%cat" gives dpi 500.0 and category "cat"
        // from index 6.
        if ( parts.length > 5 )
        {
            try
            {
                rot = Float.parseFloat( parts[ 5 ] );
                metaIndex++;
            }
            catch ( Exception e ) {}
        }

        // Fewer than five parts, or a non-integer coordinate, throws from the array access or
        // Integer.parseInt. The float parsed from index 5 is passed as the dpi argument.
        FingertipLocation rv = new FingertipLocation(
                parts[0],
                new Rect( Integer.parseInt( parts[ 1 ] ),
                    Integer.parseInt( parts[ 2 ] ),
                    Integer.parseInt( parts[ 3 ] ),
                    Integer.parseInt( parts[ 4 ] ) ),
                rot,
                null,
                null);

        // Each optional field is set only if its slot exists; otherwise the constructor's default
        // category and null notes and source remain.
        if ( parts.length > metaIndex )
        {
            rv.setMetaCategory( parts[ metaIndex ] );
        }

        if ( parts.length > metaIndex + 1 )
        {
            rv.setNotes( parts[ metaIndex + 1 ] );
        }

        if ( parts.length > metaIndex + 2 )
        {
            rv.setSource( parts[ metaIndex + 2 ] );
        }

        return rv;
    }

    //endregion

    //endregion

    //region Types

    public class State
    {
        //region Fields

        public final float dpi;
        /**
         * When built by getState this is the owner's own mLocation Rect, so a later setLocation on
         * the owner changes it too.
         */
        public final Rect  location;
        public final String parentState;
        public final String parentId;

        //endregion

        //region Constructors

        public State( Rect location, float dpi, String parentState, String parentId )
        {
            this.location = location;
            this.dpi = dpi;
            this.parentState = parentState;
            this.parentId = parentId;
        }

        //endregion

        //region Methods

        @Override
        public boolean equals( Object obj )
        {
            if ( obj == this )
            {
                return true;
            }
            // The exact class is compared, so a subclass instance never equals a State.
            if ( ( obj == null ) || ( obj.getClass() != this.getClass() ) )
            {
                return false;
            }

            State rhs = (State) obj;

            // Equal only when location, dpi and both parent strings all match; Strings.equals
            // handles the nullable strings and dpi is compared exactly.
            return ( ! location.equals( rhs.location ) ) ||
                       ( dpi != rhs.dpi ) ||
                       ( ! Strings.equals( parentState, rhs.parentState ) ) ||
                       ( ! Strings.equals( parentId, rhs.parentId ) ) ?
                       false :
                       true;
        }

        @Override
        public int hashCode()
        {
            // Hashes the same four fields that equals compares, so equal states hash alike.
            return Objects.hash( location, dpi, parentState, parentId );
        }

        //endregion
    }
    //endregion

    //region Fields

    private float              mDpi;
    private String             mFingerType;
    private Rect               mLocation;
    private String             mMetaCategory;
    private String             mNotes;
    /**
     * Null when no score is attached; both serialized forms record whether it is present.
     */
    private IFPQualityScore    mQualityScore     = null;
    private String             mSource;
    private boolean            mFingersSpread    = false;
    private String             mParentState      = null;
    private String             mParentId         = null;

    //endregion

    //region Constructors

    public FingertipLocation( int type, int left, int top, int right, int bot, float dpi, boolean isSpread)
    {
        // Passes null parent state and id, then sets the spread flag; the other constructors leave
        // it false.
        this(type, left, top, right, bot, dpi, null, null);
        this.mFingersSpread = isSpread;
    }

    public FingertipLocation( int type, int left, int top, int right, int bot, float dpi, String parentState, String parentId)
    {
        // FingerTypes.convert turns the int type into the string form stored in mFingerType.
        this(FingerTypes.convert(type), new Rect( left, top, right, bot ), dpi, parentState, parentId);
    }

    public FingertipLocation( String fingerType, Rect loc, float dpi, String parentState, String parentId)
    {
        mFingerType = fingerType;
        mLocation = loc;
        mDpi = dpi;
        // Each new instance starts with the first entry of SlapRecordFileMeta.META_CATEGORIES;
        // fromString and fromJsonObject may replace it.
        mMetaCategory = SlapRecordFileMeta.META_CATEGORIES[0];
        mParentState = parentState;
        mParentId = parentId;
    }

    //endregion

    //region Methods

    @Override
    public void fromJsonObject( JSONObject jObj ) throws JSONException
    {
        int version = jObj.getInt( "__version" );

        setFingerType( jObj.getString( "FingerType" ) );

        // setLocation changes the Rect in place, and the factory's instance has none yet, so a new
        // Rect is created first.
        mLocation = new Rect();
        setLocation( jObj.getInt( "Location.left" ),
                     jObj.getInt( "Location.top" ),
                     jObj.getInt( "Location.right" ),
                     jObj.getInt( "Location.bottom" ) );

        // Category, notes and source use optString, so a missing key does not throw. Finger type,
        // the four coordinates and Dpi use getters that throw JSONException when the key is
        // absent.
        setMetaCategory( jObj.optString( "MetaCategory" ) );
        setNotes( jObj.optString( "Notes" ) );
        setDpi( (float) jObj.getDouble( "Dpi" ) );
        setSource( jObj.optString( "Source" ) );

        if ( version > 1 )
        {
            // Present only from version 2 on; optJSONObject gives null when the key is missing,
            // and the result is passed to SerializationHelper.Deserialize.
            mQualityScore = (IFPQualityScore) SerializationHelper.Deserialize( jObj.optJSONObject( "FPQualityScore" ) );
        }

        if( version > 2 )
        {
            // Required from version 3 on; older data keeps the default false.
            mFingersSpread = jObj.getBoolean( "FingersSpread" );
        }

        if( version > 3)
        {
            // Read with optString because toJsonObject leaves these keys out when the fields are
            // null.
            mParentState = jObj.optString( "ParentState" );
            mParentId = jObj.optString( "ParentId" );
        }
    }

    public float getDpi()
    {
        return mDpi;
    }

    public String getFingerType()
    {
        return mFingerType;
    }

    public boolean getFingersSpread() { return mFingersSpread; }

    public Rect getLocation()
    {
        return mLocation;
    }

    public String getMetaCategory()
    {
        return mMetaCategory;
    }

    public String getNotes()
    {
        return mNotes;
    }

    public String getParentId()
    {
        return mParentId;
    }

    public String getParentState()
    {
        return mParentState;
    }

    public IFPQualityScore getQualityScore()
    {
        return mQualityScore;
    }

    public String getSource()
    {
        return mSource;
    }

    public State getState()
    {
        // Builds a new State each call from the current fields; equal snapshots compare equal
        // through State.equals.
        return new State( mLocation, mDpi, mParentState, mParentId);
    }

    public boolean isValid()
    {
        // Needs a non-negative top-left corner and a strictly positive width and height; for
        // example (10,20,10,60) fails because right equals left.
        return ( mLocation.left >= 0 && mLocation.right > mLocation.left && mLocation.top >= 0 && mLocation.bottom > mLocation.top );
    }

    /**
     * Reads the object from the stream
     *
     * @param outputStream
     */
    private void readObject( ObjectInputStream outputStream ) throws IOException, ClassNotFoundException
    {
        try
        {
            // Reads fields in the same order writeObject writes them. The version comes first, so
            // streams in older formats skip the blocks they lack.
            int version = outputStream.readInt();

            setFingerType( SerializationHelper.ReadString(outputStream) );

            mLocation = new Rect();
            setLocation( outputStream.readInt(),
                         outputStream.readInt(),
                         outputStream.readInt(),
                         outputStream.readInt() );

            setMetaCategory( SerializationHelper.ReadString(outputStream) );
            setNotes( SerializationHelper.ReadString(outputStream) );
            setDpi( outputStream.readFloat() );
            setSource( SerializationHelper.ReadString(outputStream) );

            if ( version > 1 )
            {
                // The presence flag written by writeObject tells whether a quality score object
                // follows.
                boolean hasQualityScore = outputStream.readBoolean();

                if ( hasQualityScore )
                {
                    // The stored object is cast to the concrete FPQualityScore class.
                    mQualityScore = (FPQualityScore) outputStream.readObject();
                }
            }

            if( version > 2)
            {
                mFingersSpread = outputStream.readBoolean();
            }

            if (version > 3)
            {
                mParentState = SerializationHelper.ReadString(outputStream);
                mParentId = SerializationHelper.ReadString(outputStream);
            }
        }
        catch ( IOException e )
        {
            // A read error is passed on to the caller.
            throw e;
        }
        catch ( ClassNotFoundException e )
        {
            throw e;
        }
    }

    public void setDpi( float dpi )
    {
        mDpi = dpi;
    }

    public void setFingerType( String fingerType )
    {
        mFingerType = fingerType;
    }

    public void setLocation( int left, int top, int right, int bottom )
    {
        mLocation.set( left, top, right, bottom );
    }

    public void setLocation( Point topleft )
    {
        // Moves the rectangle so its top-left sits at the point, keeping width and height:
        // (10,20,40,60) moved to (5,5) becomes (5,5,35,45).
        mLocation.set( topleft.x, topleft.y, topleft.x + mLocation.width(), topleft.y + mLocation.height() );
    }

    public void setMetaCategory( String metaCategory )
    {
        mMetaCategory = metaCategory;
    }

    public void setNotes( String notes )
    {
        mNotes = notes;
    }

    public void setParentId( final String parentId )
    {
        mParentId = parentId;
    }

    public void setParentState( final String parentState )
    {
        mParentState = parentState;
    }

    public void setQualityScore( IFPQualityScore qualityScore )
    {
        mQualityScore = qualityScore;
    }

    public void setSource( String source )
    {
        mSource = source;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException
    {
        JSONObject jObj = new JSONObject();

        // "__typeUUID" lets SerializationHelper pick the registered factory, and "__version" tells
        // fromJsonObject which later fields to expect.
        jObj.put( "__typeUUID", TypeUUID.toString() );
        jObj.put( "__version", S_VERSION );

        jObj.put( "FingerType", mFingerType );
        jObj.put( "Location.left", mLocation.left );
        jObj.put( "Location.top", mLocation.top );
        jObj.put( "Location.right", mLocation.right );
        jObj.put( "Location.bottom", mLocation.bottom );

        jObj.put( "MetaCategory", mMetaCategory );
        jObj.put( "Notes", mNotes );
        jObj.put( "Dpi", mDpi );
        jObj.put( "Source", mSource );

        // putOpt adds nothing for a null value, so a missing quality score or parent field
        // produces no key.
        jObj.putOpt( "FPQualityScore", mQualityScore == null ? null : mQualityScore.toJsonObject() );
        jObj.put( "FingersSpread", mFingersSpread );
        jObj.putOpt( "ParentState", mParentState );
        jObj.putOpt( "ParentId", mParentId );

        return jObj;
    }

    @Override
    public String toString()
    {
        String out = mFingerType +
                "%" +
                mLocation.left +
                "%" +
                mLocation.top +
                "%" +
                mLocation.right +
                "%" +
                mLocation.bottom;

        // Dpi always goes at index 5, where fromString looks for it.
        out += "%" + Float.toString( mDpi );

        // A null category, notes or source is written as an empty segment so later fields keep
        // their positions.
        if ( mMetaCategory != null )
        {
            out += "%" + mMetaCategory;
        }
        else
        {
            out += "%";
        }

        if ( mNotes != null )
        {
            out += "%" + mNotes;
        }
        else
        {
            out += "%";
        }

        if ( mSource != null )
        {
            out += "%" + mSource;
        }
        else
        {
            out += "%";
        }

        return out;
    }

    /**
     * Writes the object to the stream
     *
     * @param outputStream
     */
    private void writeObject( ObjectOutputStream outputStream ) throws IOException
    {
        try
        {
            // The version is written first so readObject can decide which blocks to read.
            outputStream.writeInt( S_VERSION );

            SerializationHelper.WriteString(outputStream, mFingerType);
            outputStream.writeInt( mLocation.left );
            outputStream.writeInt( mLocation.top );
            outputStream.writeInt( mLocation.right );
            outputStream.writeInt( mLocation.bottom );
            SerializationHelper.WriteString(outputStream, mMetaCategory);
            SerializationHelper.WriteString(outputStream, mNotes);
            outputStream.writeFloat( mDpi );
            SerializationHelper.WriteString(outputStream, mSource);

            // A presence flag goes before the optional object so readObject knows whether to read
            // one.
            if ( mQualityScore == null )
            {
                outputStream.writeBoolean( false );
            }
            else
            {
                outputStream.writeBoolean( true );
                outputStream.writeObject( mQualityScore );
            }
            // These are always written because S_VERSION is 4, matching readObject's branches for
            // versions above 2 and above 3.
            outputStream.writeBoolean( mFingersSpread);
            SerializationHelper.WriteString(outputStream, mParentState);
            SerializationHelper.WriteString(outputStream, mParentId);
        }
        catch ( IOException e )
        {
            throw e;
        }
    }

    @Override
    public FingertipLocation clone()
    {
        FingertipLocation rv = new FingertipLocation();

        rv.mFingerType = this.mFingerType;
        // A new Rect keeps the clone's location separate, so moving one does not move the other.
        rv.mLocation = new Rect( this.mLocation.left, this.mLocation.top, this.mLocation.right, this.mLocation.bottom );
        rv.mDpi = this.mDpi;
        rv.mSource = this.mSource;
        rv.mMetaCategory = this.mMetaCategory;
        rv.mNotes = this.mNotes;
        rv.mFingersSpread = this.mFingersSpread;
        // The quality score is shared by reference, not copied.
        rv.mQualityScore = this.mQualityScore;
        rv.mParentState = this.mParentState;
        rv.mParentId = this.mParentId;
        return rv;
    }

    //endregion
}
