package com.belrofen.friendsmobile.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shares a product: the image is stored in the shared pictures, then a chooser offers every app
 * that takes an image with text.
 */
public class ImageShareClass {

    public ImageShareClass(Context context, Bitmap bitmap, String message) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Product", null);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        share.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(share, "Share Product"));
    }
}
