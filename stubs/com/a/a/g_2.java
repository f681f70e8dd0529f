/*
 * Stand-in for the outside image loader that the widget calls under these names. It keeps only
 * the members that the widget calls and decodes with Android's own BitmapFactory, on the calling
 * thread.
 */
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class g_2 {

    private final Context context;

    private g_2(Context context) {
        this.context = context;
    }

    /** The loader for this context. */
    public static g_2 b(Context context) {
        return new g_2(context.getApplicationContext());
    }

    /** A request for an image behind a content or file uri. */
    public Request a(Uri uri) {
        return new Request(context, uri, 0);
    }

    /** A request for a drawable resource. */
    public Request a(Integer resourceId) {
        return new Request(context, null, resourceId);
    }

    public static class Request {
        private final Context context;
        private final Uri uri;
        private final int resourceId;
        private int width;
        private int height;
        private boolean centerCrop;

        Request(Context context, Uri uri, int resourceId) {
            this.context = context;
            this.uri = uri;
            this.resourceId = resourceId;
        }

        /** Asks for a Bitmap, the only kind this loader gives. */
        public Request j() {
            return this;
        }

        /** The size the result is cut to by a(). */
        public Request a(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Scales the image to cover the size and cuts away the overhang on both sides. */
        public Request a() {
            centerCrop = true;
            return this;
        }

        /** Decodes now and hands the bitmap, or the failure, to the target. */
        public void a(com.a.a.h.b.g_2<Bitmap> target) {
            Bitmap bitmap;
            try {
                bitmap = decode();
            } catch (IOException e) {
                target.a(e, null);
                return;
            }
            target.a(centerCrop && width > 0 && height > 0 ? crop(bitmap) : bitmap, null);
        }

        private Bitmap decode() throws IOException {
            Bitmap bitmap;
            if (uri == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            } else {
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new FileNotFoundException(uri.toString());
                }
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode " + (uri == null ? "resource " + resourceId : uri));
            }
            return bitmap;
        }

        private Bitmap crop(Bitmap bitmap) {
            float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(width, Math.round(bitmap.getWidth() * scale)),
                    Math.max(height, Math.round(bitmap.getHeight() * scale)), true);
            return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2,
                    (scaled.getHeight() - height) / 2, width, height);
        }
    }

}
