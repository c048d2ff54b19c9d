/*
 * Resolves a content, document or file Uri to a filesystem path, and copies Uri content into files
 * under the app's data directory. getPath chooses a lookup from the Uri authority and document id,
 * and most branches end in getDataColumn. getDataColumn reads the "_data" column, and if the
 * provider rejects that query it copies the Uri last passed to getPath into a cache file instead.
 * The static filePathUri is the only state the two share, so getPath has to run before
 * getDataColumn for that fallback to copy the intended content. copyFile separately streams any
 * readable Uri into a fixed file in the tmp folder beside the app's files directory.
 */
package io.elteza.finlyapp.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import io.elteza.finlyapp.application.EltezaApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Set by getPath and read only by the fallback in getDataColumn. It is static, so a later
     * getPath call from anywhere replaces it.
     */
    private static Uri filePathUri;

    public static String getPath(Context context, Uri selectedAttachment) {
        // Remembered here because the nested getDataColumn calls receive a rewritten Uri, while
        // their copy fallback must open the Uri the caller selected.
        filePathUri = selectedAttachment;
        // DocumentProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, selectedAttachment)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(selectedAttachment)) {
                final String docId = getDocumentId(DocumentsContract.getDocumentId(selectedAttachment));
                // Example: doc id "primary:Download/a.pdf" splits into "primary" and
                // "Download/a.pdf", giving the external storage directory plus "/Download/a.pdf".
                // A non-primary volume falls through to the null at the end.
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(selectedAttachment)) {
                // A numeric downloads id is parsed by Long.valueOf as a row id under
                // public_downloads; any other id is queried through the document Uri itself.
                final String id = getDocumentId(DocumentsContract.getDocumentId(selectedAttachment));
                final Uri contentUri;
                try {
                    contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return getDataColumn(context, selectedAttachment, null, null);
                }
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(selectedAttachment)) {
                // Example: "image:42" selects the Images external table and queries it with _id=?
                // and the argument "42".
                final String docId = getDocumentId(DocumentsContract.getDocumentId(selectedAttachment));
                final String[] split = docId.split(":");
                final String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any media type other than image, video or audio is asked for its path
                    // through the document Uri itself.
                    return getDataColumn(context, selectedAttachment, null, null);
                }
                final String path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                return path;
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(selectedAttachment.getScheme())) {
            return getDataColumn(context, selectedAttachment, null, null);
        }
        // File
        else if ("file".equalsIgnoreCase(selectedAttachment.getScheme())) {
            return selectedAttachment.getPath();
        }
        return null;
    }

    /**
     * Strips a leading "raw:" so a downloads id such as "raw:/storage/x.pdf" becomes
     * "/storage/x.pdf". That value then fails Long.valueOf in getPath and is looked up through the
     * document Uri. Null, empty and unprefixed ids are returned as given.
     */
    private static String getDocumentId(final String documentId) {
        if (!TextUtils.isEmpty(documentId)) {
            if (documentId.startsWith("raw:")) {
                return documentId.replaceFirst("raw:", "");
            }
        }
        return documentId;
    }

    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            // An empty cursor returns nothing here and ends in the null at the bottom.
            if (cursor != null && cursor.moveToFirst()) {
                // Throws IllegalArgumentException when the provider has no "_data" column, which
                // sends control to the copy fallback below. A query that itself rejects the
                // projection lands there too.
                final int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            // Fall back to copying the content of the last resolved uri into a local cache file
            final String localCacheDir = new File(context.getCacheDir(), "tmp").getAbsolutePath();
            try {
                ParcelFileDescriptor parcelFd = context.getContentResolver().openFileDescriptor(filePathUri, "r");
                if (parcelFd != null) {
                    FileInputStream input = null;
                    FileOutputStream output = null;
                    try {
                        FileDescriptor fd = parcelFd.getFileDescriptor();
                        input = new FileInputStream(fd);
                        output = new FileOutputStream(localCacheDir);

                        int read;
                        byte[] bytes = new byte[4096];
                        while ((read = input.read(bytes)) != -1) {
                            output.write(bytes, 0, read);
                        }
                        // Closing again in the finally block is harmless because closeQuietly
                        // ignores the repeated close.
                        input.close();
                        output.close();
                        return new File(localCacheDir).getAbsolutePath();
                    } finally {
                        closeQuietly(input);
                        closeQuietly(output);
                        closeQuietly(parcelFd);
                    }

                } else {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            // Runs on every exit, including the returns inside the try and catch blocks.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static String getInternalTmpFolderPath() {
        // getRootPath ends with a separator, so this is "<app data dir>/tmp". mkdir creates only
        // that one level.
        File tmpDir = new File(getRootPath() + "tmp");
        if (!tmpDir.exists())
            tmpDir.mkdir();
        return tmpDir.getPath();
    }

    public static String getRootPath() {
        // The parent of the files directory, which is the app's own data directory.
        return EltezaApplication.getInstance().getFilesDir().getParent() + File.separator;
    }

    /**
     * Copies the Uri's content into <tmp folder>/Elteza and returns that file, or null if it cannot
     * be opened, created or fully copied. The name is fixed, so each call replaces the previous copy.
     */
    public static File copyFile(Uri uri, Context context) {

        File localFile = null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            String tmpFilePath = FileUtils.getInternalTmpFolderPath() + File.separator + "Elteza";
            localFile = new File(tmpFilePath);
            // Deleting before createNewFile means a copy never appends to an older one.
            if (localFile.exists()) {
                localFile.delete();
            }
            localFile.createNewFile();
            // Ownership of fout passes to copyFileFromStream, which closes it whether the copy
            // succeeds or fails.
            FileOutputStream fout = new FileOutputStream(localFile);
            copyFileFromStream(in, fout);
            return localFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            if (localFile != null) {
                localFile.delete();
            }
        } finally {
            closeQuietly(in);
        }
        return null;
    }

    /**
     * Accepts null and swallows close errors, so finally blocks can close streams that were never
     * opened or are already closed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Copies until read returns 0 or less, then closes both streams. An IOException is printed
     * and rethrown as IllegalStateException, and both streams are closed either way.
     */
    private static void copyFileFromStream(InputStream in, OutputStream out) {
        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }
}
