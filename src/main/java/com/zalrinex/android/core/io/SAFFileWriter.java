/*
 * Pairs a ParcelFileDescriptor with the FileOutputStream opened on it, so a caller writing through
 * getOutputStream can release both with a single close call.
 */
package com.zalrinex.android.core.io;

import android.os.ParcelFileDescriptor;

import com.zalrinex.core.io.IFileWriter;

import java.io.FileOutputStream;
import java.io.IOException;

public class SAFFileWriter implements IFileWriter {

	private ParcelFileDescriptor mPfd;
	private FileOutputStream mFileOutputStream;

	public SAFFileWriter(ParcelFileDescriptor parcelFileDescriptor, FileOutputStream fileOutputStream) {
		mPfd = parcelFileDescriptor;
		mFileOutputStream = fileOutputStream;
	}

	@Override
	public FileOutputStream getOutputStream() {
		return mFileOutputStream;
	}

	@Override
	public void close() {
		// The null checks let a writer missing either resource still close, and IOExceptions are
		// printed rather than thrown.
		try {
			if (mPfd != null) {
				mPfd.close();
			}
			if (mFileOutputStream != null) {
				mFileOutputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
