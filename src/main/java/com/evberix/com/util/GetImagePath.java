/*
 * Resolves a picked image's Uri to a file path through three checks in order: file scheme,
 * document Uri, then any other content Uri. The last two query the media store's DATA column.
 */
package com.evberix.com.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把相册返回的Uri转成图片文件的路径，找不到时返回null
 */
public class GetImagePath {

    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Must come before the generic content check, since document Uris also use the content
        // scheme.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 媒体文档：id 形如 "image:123"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // An id without a colon splits into one element, so there is nothing to look up;
            // otherwise the second piece becomes the _ID argument.
            if (split.length < 2) return null;
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // The cursor closes through try-with-resources. A query error, such as a missing DATA
        // column, returns null instead of throwing.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
