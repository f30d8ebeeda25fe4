package com.zalrinex.android.core.serialization;

import android.util.Base64;
import android.util.Log;

import com.zalrinex.android.core.util.HackedObjectInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for common serialization methods
 */
public class SerializationHelper {

    // PRIVATE VARIABLE DECLARATIONS //

    /**
     * The encoding for manipulating strings as bytes.
     */
    private static final String ENCODING = "ISO-8859-1";

    /**
     * The identifier to use when logging.
     */
    private static String TAG = "Scio";

    /**
     * Internal registry to deserialize JSON objects
     */
    private static HashMap<UUID, IJsonDeserializer> DeserializtationRegistry = new HashMap<>();


    // STATIC METHOD DECLARATIONS

    /**
     * Writes a String to a {@link java.io.ObjectOutputStream}.
     *
     * @param o    stream to write to
     * @param s instance to write
     * @throws IOException
     */
    public static void WriteString(ObjectOutputStream o, String s) throws IOException {
        byte[] bytes = StringToBytes(s);
        o.writeInt(bytes.length);
        o.write(bytes);
    }

    /**
     * Reads a string from a {@link java.io.ObjectInputStream}.
     *
     * @param i stream to read from
     * @return deserialized object or null
     * @throws IOException
     */
    public static String ReadString(ObjectInputStream i) throws IOException {
        int bytesLength = i.readInt();
        byte[] bytes = new byte[bytesLength];
        i.readFully(bytes);
        return BytesToString(bytes);
    }

    /**
     * Writes a {@link Serializable} object to a {@link java.io.ObjectOutputStream}.
     *
     * @param o    stream to write to
     * @param s instance to write
     * @throws IOException
     */
    public static void WriteSerializable(ObjectOutputStream o, Serializable s) throws IOException {
        if (s == null) {
            o.writeBoolean(false);
        } else {
            o.writeBoolean(true);
            o.writeObject(s);
        }
    }

    /**
     * Reads a {@link Serializable} from a {@link java.io.ObjectInputStream}.
     *
     * @param o    stream to read from
     * @return deserialized object or null
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static Serializable ReadSerializable(ObjectInputStream o) throws IOException, ClassNotFoundException {
        if (o.readBoolean()) {
            return (Serializable) o.readObject();
        }
        else {
            return null;
        }
    }

    /**
     * Writes an array of bytes to a {@link java.io.ObjectOutputStream}.
     *
     * @param o    stream to write to
     * @param bytes instance to write
     * @throws IOException
     */
    public static void WriteBytes(ObjectOutputStream o, byte[] bytes) throws IOException {
        if (bytes == null) {
            o.writeBoolean(false);
        } else {
            o.writeBoolean(true);
            o.writeInt(bytes.length);
            o.write(bytes);
        }
    }

    /**
     * Reads an array of bytes from a {@link java.io.ObjectInputStream}.
     *
     * @param i    stream to read from
     * @return deserialized object or null
     * @throws IOException
     */
    public static byte[] ReadBytes(ObjectInputStream i) throws IOException {
        if (!i.readBoolean()) {
            return null;
        }
        int bytesLength = i.readInt();
        byte[] bytes = new byte[bytesLength];
        i.readFully(bytes);
        return bytes;
    }

    /**
     * Converts the specified bytes directly to a string.
     *
     * @param bytes bytes to convert
     * @return result of conversion
     */
    public static String BytesToString(byte[] bytes) {
        String asStr = null;

        if (bytes != null) {
            try {
                asStr = new String(bytes, ENCODING);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return asStr;
    }

    /**
     * Converts the specified string directly to bytes.
     *
     * @param asStr string to convert
     * @return result of conversion
     */
    public static byte[] StringToBytes(String asStr) {
        byte[] bytes = null;

        try {
            if (asStr != null) {
                bytes = asStr.getBytes(ENCODING);
            }
            else {
                bytes = new byte[0];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Converts the specified bytes to a base 64 string.
     *
     * @param bytes bytes to convert
     * @return result of conversion
     */
    public static String BytesToBase64String(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Converts the specified base 64 string to bytes.
     *
     * @param string string to convert
     * @return result of conversion
     */
    public static byte[] Base64StringToBytes(String string) {
        if (string == null) {
            return null;
        }
        return Base64.decode(string, Base64.DEFAULT);
    }

    /**
     * Converts the specified serializable object to bytes.
     *
     * @param object object to serialize
     * @return bytes representing the serializable object
     */
    public static byte[] SerializeToBytes(Serializable object) {
        byte[] outArray = null;
        try {
            if (object instanceof IJsonSerializable) {
                outArray = JsonSerialize((IJsonSerializable) object);
            }
            else {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(os);
                out.writeObject(object);
                out.flush();
                outArray = os.toByteArray();
                out.close();
                os.close();
            }
        } catch (IOException e) {
            System.out.println("IOException is caught");
        }
        catch (JSONException e) {
            System.out.println("JSONException is caught: " + e);
        }
        return outArray;
    }

    /**
     * Converts a serializable object previously converted using {@link SerializationHelper#SerializeToBytes(Serializable)} back into an object.
     *
     * @param bytes bytes to deserialize
     * @return deserialized object
     * @see SerializationHelper#SerializeToBytes(Serializable)
     */
    public static Object Deserialize(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        Object deserialized = null;
        try {
            // Check if we're json
            if (bytes[0] == '{') {
                deserialized = JsonDeserialize(bytes);
            }
            else {
                ObjectInputStream in = new HackedObjectInputStream(new ByteArrayInputStream(bytes));
                deserialized = in.readObject();
                in.close();
            }
        } catch (IOException ex) {
            Log.e(TAG, "IOException is caught: " + ex);
        } catch (ClassNotFoundException ex) {
            Log.e(TAG, "ClassNotFoundException is caught: " + ex);
        } catch (JSONException ex) {
            Log.e(TAG, "JSONException is caught: " + ex);
        }

        return deserialized;
    }

    /**
     * Deserialize a JSON object using the registered deserialization functions.
     * @param jsonObject the object to deserialize
     * @return the object
     * @throws JSONException if there are any problems during deserialization
     */
    public static Object Deserialize(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        UUID typeUUID = UUID.fromString(jsonObject.getString("__typeUUID"));
        IJsonDeserializer jsonDeserializer;
        synchronized(DeserializtationRegistry) {
            jsonDeserializer = DeserializtationRegistry.get(typeUUID);
        }
        if (jsonDeserializer == null) {
            throw new JSONException("JsonDeserialize function: no deserializer registered for UUID " + typeUUID.toString());
        }

        return jsonDeserializer.fromJsonObject(jsonObject);
    }

    /**
     * Register a JSON deserializer
     * @param uuid the ID of the type
     * @param deserializer the deserializer method for the type
     */
    public static void RegisterDeserializer(UUID uuid, IJsonDeserializer deserializer) {
        synchronized(DeserializtationRegistry) {
            DeserializtationRegistry.put(uuid, deserializer);
        }
    }

    /**
     * Deserialize a JSON object in byte form using the registered deserialization functions.
     * @param bytes the object to deserialize
     * @return the object
     * @throws JSONException if there are any problems during deserialization
     */
    public static Object JsonDeserialize(byte[] bytes) throws JSONException {
        if (bytes == null) {
            return null;
        }

        String jsonString = new String(bytes, Charset.forName("UTF-8"));
        return JsonDeserialize(jsonString);
    }

    /**
     * Deserialize a JSON object using the registered deserialization functions.
     * @param jsonStr JSON of the object to deserialize
     * @return the object
     * @throws JSONException if there are any problems during deserialization
     */
    public static Object JsonDeserialize(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);

        UUID typeUUID = UUID.fromString(jsonObject.getString("__typeUUID"));
        IJsonDeserializer jsonDeserializer;
        synchronized (DeserializtationRegistry) {
            jsonDeserializer = DeserializtationRegistry.get(typeUUID);
        }
        if (jsonDeserializer == null) {
            throw new JSONException("JsonDeserialize function: no deserializer registered for UUID " + typeUUID.toString());
        }

        return jsonDeserializer.fromJsonObject(jsonObject);
    }

    /**
     * Serialize an object to JSON.
     * @param jsonSerializable object to serialize
     */
    public static byte[] JsonSerialize(IJsonSerializable jsonSerializable) throws JSONException {
        JSONObject jsonObject = jsonSerializable.toJsonObject();

        return jsonObject.toString().getBytes(Charset.forName("UTF-8"));
    }
}
