/*
 * Wraps a single document's content URI so SAFFileAccessor can open it.
 */
package com.zalrinex.android.core.io;

import android.net.Uri;

import com.zalrinex.core.io.IFile;

public class SAFFile implements IFile {

	Uri mUri;

	public SAFFile(Uri uri) {
		mUri = uri;
	}

	public Uri getUri() {
		return mUri;
	}
}
