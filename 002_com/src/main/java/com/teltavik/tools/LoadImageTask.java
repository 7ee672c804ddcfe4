package com.teltavik.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/** Loads an image from its URL into an ImageView, cut round when asked (as avatars are). */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

    private final ImageView imageView;
    private final boolean round;

    public LoadImageTask(ImageView imageView, boolean round) {
        this.imageView = imageView;
        this.round = round;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            InputStream is = new URL(urls[0]).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap == null || !round ? bitmap : round(bitmap);
        } catch (Exception e) {
            MyApplication.writeLog("image " + urls[0] + ": " + e);
            return null;
        }
    }

    private static Bitmap round(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
    }
}
