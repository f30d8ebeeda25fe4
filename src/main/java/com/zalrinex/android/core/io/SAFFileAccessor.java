/*
 * Implements the shared file-access interface on top of the Storage Access Framework by turning
 * IDirectory and IFile handles into DocumentFile objects. Directory operations resolve a tree
 * through getDirectoryTree. File reads and writes resolve a single document through
 * getDocumentFile and then open streams or descriptors via the Context's content resolver. Both
 * resolvers throw a RuntimeException for handles that are not this package's SAF types. IO
 * failures are printed and swallowed: writes return silently and readFile returns null.
 */
package com.zalrinex.android.core.io;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.zalrinex.core.helpers.IOHelper;
import com.zalrinex.core.io.FileType;
import com.zalrinex.core.io.IDirectory;
import com.zalrinex.core.io.IFile;
import com.zalrinex.core.io.IFileAccessor;
import com.zalrinex.core.io.IFileWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class SAFFileAccessor implements IFileAccessor {

	private Context mContext;

	public SAFFileAccessor(Context context) {
		mContext = context;
	}

	public IDirectory getDirectory(Uri uri) {
		return new SAFDirectory(uri);
	}

	@Override
	public IDirectory getDirectory(String directory) {
		File directoryFile = new File(directory);
		// The path is wrapped as a raw DocumentFile, which is used directly for later IO.
		return new SAFDirectory(DocumentFile.fromFile(directoryFile));
	}

	@Override
	public IDirectory createSubDirectory(IDirectory parent, String directoryName) {
		DocumentFile parentDirectoryTree = getDirectoryTree(parent);

		// An existing child with the same name is reused, so repeated calls give the same
		// directory instead of a duplicate. findFile matches by name only, so an existing file
		// with that name is returned too.
		DocumentFile existingDirectory = parentDirectoryTree.findFile(directoryName);
		if (existingDirectory != null) {
			return new SAFDirectory(existingDirectory);
		}

		DocumentFile newDirectory = parentDirectoryTree.createDirectory(directoryName);
		return new SAFDirectory(newDirectory);
	}

	@Override
	public boolean directoryExists(IDirectory directory) {
		DocumentFile directoryTree = getDirectoryTree(directory);
		return directoryTree.exists();
	}

	@Override
	public boolean directoryExists(IDirectory parentDirectory, String subDirectory) {
		DocumentFile parentDirectoryTree = getDirectoryTree(parentDirectory);
		DocumentFile existingDirectory = parentDirectoryTree.findFile(subDirectory);
		return existingDirectory != null;
	}

	@Override
	public IFile createFile(IDirectory directory, String name, FileType fileType) {
		DocumentFile directoryTree = getDirectoryTree(directory);
		// The MIME type from convertFileTypeToMimeType tells the provider what kind of document to
		// create. The returned URI, not the requested name, is what later reads and writes use.
		DocumentFile createdFile = directoryTree.createFile(convertFileTypeToMimeType(fileType), name);
		return new SAFFile(createdFile.getUri());
	}

	@Override
	public boolean fileExists(IDirectory directory, String filename) {
		DocumentFile directoryTree = getDirectoryTree(directory);
		DocumentFile fileToFind = directoryTree.findFile(filename);
		return fileToFind != null;
	}

	@Override
	public void writeToFile(byte[] data, IFile file) {
		DocumentFile documentFile = getDocumentFile(file);
		Uri uri = documentFile.getUri();
		// Mode "wt" opens for writing and truncates, so shorter data leaves no old bytes at the
		// end. Try-with-resources closes the stream before the descriptor.
		try (ParcelFileDescriptor pfd = mContext.getContentResolver().openFileDescriptor(uri, "wt")) {
			try (FileOutputStream fileOutputStream
						 = new FileOutputStream(pfd.getFileDescriptor())) {
				fileOutputStream.write(data);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void writeToFile(InputStream inputStream, IFile file) {
		try {
			// The whole stream is buffered in memory and then handed to the byte-array overload.
			byte[] data = IOHelper.streamToBytes(inputStream);
			writeToFile(data, file);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public IFileWriter getFileoutputStream(IFile file) throws FileNotFoundException {
		DocumentFile documentFile = getDocumentFile(file);
		// Ownership of both the descriptor and the stream passes to the returned SAFFileWriter,
		// and its close releases them. The mode here is "w", without the explicit truncate flag
		// used by writeToFile.
		ParcelFileDescriptor pfd = mContext.getContentResolver().openFileDescriptor(documentFile.getUri(), "w");
		FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
		return new SAFFileWriter(pfd, fileOutputStream);
	}

	@Override
	public byte[] readFile(IFile file) {
		DocumentFile documentFile = getDocumentFile(file);
		try (InputStream stream = mContext.getContentResolver().openInputStream(documentFile.getUri())) {
			return IOHelper.streamToBytes(stream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void copyFile(File originalFile, IFile copyFile) {
		DocumentFile documentFile = getDocumentFile(copyFile);
		// Channels let transferFrom copy the full source size from position 0 in one call. Nested
		// try-with-resources closes the channels, stream and descriptor in reverse order of
		// opening.
		try (FileChannel in = new FileInputStream(originalFile).getChannel()) {
			try (ParcelFileDescriptor pfd = mContext.getContentResolver()
						 .openFileDescriptor(documentFile.getUri(), "w")) {
				try (FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {
					try (FileChannel out = fileOutputStream.getChannel()) {
						out.transferFrom(in, 0, in.size());
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Retrieves the base SAF document file for the given IDirectory that allows internal IO.
	private DocumentFile getDirectoryTree(IDirectory directory) {
		if (!(directory instanceof SAFDirectory)) {
			throw new RuntimeException("directory expected to be of type SAFDirectory");
		}

		SAFDirectory safDirectory = (SAFDirectory) directory;
		DocumentFile documentFile = safDirectory.getDocumentFile();
		// A directory built from a DocumentFile is used as is. One built from a URI is resolved
		// with fromTreeUri, so that URI is expected to be a document tree URI.
		if (documentFile != null) {
			return documentFile;
		}

		Uri uri = safDirectory.getUri();
		return DocumentFile.fromTreeUri(mContext, uri);
	}

	private DocumentFile getDocumentFile(IFile file) {
		if (!(file instanceof SAFFile)) {
			throw new RuntimeException("file expected to be of type SAFFile");
		}

		SAFFile safFile = (SAFFile) file;
		Uri uri = safFile.getUri();
		// fromSingleUri treats the URI as one document, which is enough for opening streams on it.
		return DocumentFile.fromSingleUri(mContext, uri);
	}

	private String convertFileTypeToMimeType(FileType fileType) {
		// Any file type without a case here falls back to a generic binary MIME type.
		switch (fileType) {
			case JPG:
				return "image/jpeg";
			case PNG:
				return "image/png";
			case TXT:
				return "text/plain";
			default:
				return "application/octet-stream";
		}
	}
}
