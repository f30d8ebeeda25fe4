/*
 * Identifies a directory reached through the Storage Access Framework, either by a tree URI or by
 * an already resolved DocumentFile. SAFFileAccessor uses the DocumentFile when one is present and
 * otherwise resolves the URI.
 */
package com.zalrinex.android.core.io;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.core.io.IDirectory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SAFDirectory implements IDirectory {

	private Uri mUri;
	private DocumentFile mDocumentFile;

	public SAFDirectory(Uri uri) {
		mUri = uri;
	}

	public SAFDirectory(DocumentFile documentFile) {
		mDocumentFile = documentFile;
	}

	public Uri getUri() {
		return mUri;
	}

	public DocumentFile getDocumentFile() {
		return mDocumentFile;
	}

	/**
	 * A custom serialization hook that writes only the URI, so a restored instance has no
	 * DocumentFile and is resolved from its URI.
	 */
	private void writeObject(ObjectOutputStream out) {
		try {
			SerializationHelper.WriteString(out, mUri.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readObject(ObjectInputStream in) {
		try {
			mUri = Uri.parse(SerializationHelper.ReadString(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
