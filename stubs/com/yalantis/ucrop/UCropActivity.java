/* Stand-in for uCrop's crop screen: decodes the source image, shows the centred crop at the requested aspect ratio, and on "确定" writes the cropped bitmap (long side at most 2048 px) to the destination Uri and returns it as UCrop.EXTRA_OUTPUT_URI. Views are built in code. */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    private static final int MAX_SIDE = 2048;

    private Bitmap cropped;
    private Uri output;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri input = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        String formatName = in.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
        if (formatName != null) {
            format = Bitmap.CompressFormat.valueOf(formatName);
        }
        try {
            cropped = crop(decode(input), in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0),
                    in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0));
        } catch (IOException e) {
            Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setAdjustViewBounds(true);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(cropped);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
    }

    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no source");
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        InputStream is = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(is, null, opts);
        } finally {
            is.close();
        }
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        is = getContentResolver().openInputStream(uri);
        try {
            Bitmap b = BitmapFactory.decodeStream(is, null, opts);
            if (b == null) {
                throw new IOException("cannot decode " + uri);
            }
            return b;
        } finally {
            is.close();
        }
    }

    /** Largest centred rectangle of ratio x:y (the whole image when no ratio), scaled to MAX_SIDE. */
    private static Bitmap crop(Bitmap src, float x, float y) {
        int w = src.getWidth();
        int h = src.getHeight();
        int cw = w;
        int ch = h;
        if (x > 0 && y > 0) {
            if (w * y > h * x) {
                cw = Math.max(1, Math.round(h * x / y));
            } else {
                ch = Math.max(1, Math.round(w * y / x));
            }
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(cw, ch));
        int ow = Math.max(1, Math.round(cw * scale));
        int oh = Math.max(1, Math.round(ch * scale));
        Bitmap part = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        Bitmap out = (ow == cw && oh == ch) ? part : Bitmap.createScaledBitmap(part, ow, oh, true);
        if (out != src) {
            src.recycle();
        }
        return out;
    }

    private void save() {
        try {
            OutputStream os = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output);
            try {
                cropped.compress(format, 90, os);
            } finally {
                os.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
