package com.evlevio.mihao.xiaohao.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 文字头像：在纯色圆上居中画出标签（如号码前 3 位或名字首字母）。
 */
public class LetterAvatarFactory {

    public static Bitmap createAvatar(Context context, String label, int color) {
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / (label.length() > 1 ? 3f : 2f));
        float baseline = size / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(label, size / 2f, baseline, paint);
        return bitmap;
    }
}
