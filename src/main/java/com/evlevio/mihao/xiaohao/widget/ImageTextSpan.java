/*
 * Inline image span for contact chips in editable text; it also carries the text it covers and a
 * label. getDrawable returns the constructor's drawable when there is one. Otherwise it tries to
 * decode an image from uri through the content resolver, or else loads resourceId from resources.
 * Both fallback paths set bounds to the intrinsic size and yield null when loading fails.
 */
package com.evlevio.mihao.xiaohao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.InputStream;

public class ImageTextSpan extends DynamicDrawableSpan {

    private Drawable drawable;
    private Uri uri;
    private int resourceId;
    private Context context;
    private String text;

    private String label;

    /**
     *
     * @param drawable
     * @param text  完整的联系人片段(名字,电话)
     * @param label 联系人电话
     */
    public ImageTextSpan(Drawable drawable, String text,String label) {
        // Defaults to bottom alignment, so the image lines up with the bottom of the surrounding
        // line rather than its baseline.
        this(drawable, text, DynamicDrawableSpan.ALIGN_BOTTOM,label);
    }

    public ImageTextSpan(Drawable drawable, String text, int verticalAlignment,String label) {
        super(verticalAlignment);
        this.drawable = drawable;
        this.text = text;
        this.label = label;
    }

    @Override
    public Drawable getDrawable() {
        // Every branch leaves this null on failure, so callers get null rather than an exception.
        Drawable drawable = null;
        if (this.drawable != null) {
            drawable = this.drawable;
        }
        else if (uri != null) {
            // Load drawable through uri
            Bitmap bitmap = null;
            InputStream is = null;

            // Only drawables loaded here or in the resource branch get bounds. A constructor
            // drawable is returned with whatever bounds the caller set, which is why MyEdittext
            // sets them itself.
            try {
                is = context.getContentResolver().openInputStream(uri);
                bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
                drawable = new BitmapDrawable(context.getResources(), bitmap);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                is.close();
            }
            catch (Exception e) {
                Log.e("sms", "Failed to loaded content " + uri, e);
            }
        }
        else {
            // Load drawable through resource
            drawable = null;
            try {
                drawable = context.getResources().getDrawable(resourceId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            catch (Exception e) {
                Log.e("sms", "Unable to find resource: " + resourceId);
            }

        }

        return drawable;
    }

    /**
     * The full token text the span covers, exactly as passed to the constructor.
     */
    public String getText() {
        return text;
    }

    public String getLabel(){
        return label;
    }



}
