/*
 * Holds a label, a bitmap and a click listener as public fields, with no behaviour of its own.
 */
package com.evlevio.mihao.kefu.share;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 这个logo包含icon和label。
 *
 */
public class CustomerLogo  {

    public String label;

    public Bitmap logo;

    public View.OnClickListener listener;

}
