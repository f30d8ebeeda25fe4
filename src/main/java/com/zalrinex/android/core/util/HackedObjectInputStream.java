package com.zalrinex.android.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An ObjectInputStream that reads objects written by an older build of a class whose
 * serialVersionUID has changed since: when the local class exists, its descriptor is used in
 * place of the stream's, so the read does not fail with InvalidClassException. The fields must
 * still agree.
 */
public class HackedObjectInputStream extends ObjectInputStream {

    public HackedObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        ObjectStreamClass streamDescriptor = super.readClassDescriptor();
        Class<?> localClass;
        try {
            localClass = Class.forName(streamDescriptor.getName(), false, getClass().getClassLoader());
        } catch (ClassNotFoundException ex) {
            // resolveClass reports the missing class as usual.
            return streamDescriptor;
        }
        ObjectStreamClass localDescriptor = ObjectStreamClass.lookup(localClass);
        if (localDescriptor != null && localDescriptor.getSerialVersionUID() != streamDescriptor.getSerialVersionUID()) {
            return localDescriptor;
        }
        return streamDescriptor;
    }
}
