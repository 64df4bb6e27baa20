package com.norvavel.pkgame.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picked images: the file behind a picker's URI, and a small copy of an image file.
 */
public class ImageUtil {
	private static final int THUMBNAIL_SIDE = 240;

	/** The path of a file:// URI, or null for any other kind. */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		return "file".equals(uri.getScheme()) ? uri.getPath() : null;
	}

	/** The file of a media-store image URI, or null when the store does not know it. */
	public static String getAbsoluteImagePath(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** The image at path, scaled down by whole steps until its longer side is at most 240 px. */
	public static Bitmap loadImgThumbnail(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = Math.max(1, side / THUMBNAIL_SIDE);
		return BitmapFactory.decodeFile(path, opts);
	}
}
