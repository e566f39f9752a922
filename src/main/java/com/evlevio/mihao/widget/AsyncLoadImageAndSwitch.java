/*
 * Inflates the same async_image_view layout as AsyncLoadImage and reads the same XML attributes,
 * but offers no loading methods. The image starts blank, because its background and drawable are
 * cleared before the attributes are read. A public switchOn flag starts as false and is left for
 * callers to set and read.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlevio.mihao.R;

public class AsyncLoadImageAndSwitch extends RelativeLayout {
    private ImageView imageView;
    private View loadingView;
    public boolean switchOn=false;
    /**
     * Both constructors store this before initView runs.
     */
    private Context context;
    
    public AsyncLoadImageAndSwitch(Context context) {
    	        super(context);
                this.context=context;
    	        if(!isInEditMode()){
    	            initView(context, null);
    	        }
    }
    public AsyncLoadImageAndSwitch(Context context,AttributeSet attrs) {
    	        super(context, attrs);
                this.context=context;
    	        if(!isInEditMode()){
    	            initView(context, attrs);
    	        }
    }
    
    private void initView(Context context, AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.async_image_view, this);
        imageView = (ImageView)findViewById(R.id.iv_target_image);
        loadingView = findViewById(R.id.ll_loading);
        // Clearing these here means the view shows nothing until a caller sets an image, whatever
        // the layout supplies.
        imageView.setBackgroundResource(0);    
        imageView.setImageDrawable(null);
        if (attrs != null) {
            // The attributes are read as in AsyncLoadImage, but only a "transparent" background
            // changes anything, by hiding the loading view. The drawable is already null, so
            // clearing it again has no visible effect.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyCustomWidget);
            String loadingStyle = ta.getString(12);
            boolean showTitleAndDescription = ta.getBoolean(13, true);
            String background = ta.getString(14);
            ta.recycle();
            
            
            if (loadingStyle != null) {
                getResources().getString(R.string.loading_short);
                if (loadingStyle.equals("normal")) {
                } else if (loadingStyle.equals("small")) {
                }
                if (!showTitleAndDescription) {
                    this.imageView.setImageDrawable(null);                
                }
                
            }
            if(background!=null){
                if(background.equals("transparent")){
                    loadingView.setVisibility(View.GONE);
                    imageView.setBackgroundResource(0);
                }
            }
        }
    }
   
    
}
