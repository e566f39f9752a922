/*
 * Image view with a loading spinner that fills itself from a URL through AsyncBitmapLoader.
 * Construction inflates the async_image_view layout and applies optional XML attributes. loadImage
 * or loadBackgroundImage then starts a load, and its listener hides the spinner and shows the
 * bitmap as either the image or the background, depending on the shared asBackground flag. In the
 * layout editor nothing is inflated, so the child view fields stay null there.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.AsyncBitmapLoader;

public class AsyncLoadImage extends RelativeLayout {
    private ImageView imageView;
    private ProgressBar loadingBar;
    /**
     * This flag is read when a load completes, not when it starts. If both load methods are called
     * before a result arrives, the last call decides how every pending bitmap is shown.
     */
    private boolean asBackground=false;
    public AsyncLoadImage(Context context) {
        super(context);
        if(!isInEditMode()){
            initView(context, null);
        }
    }
    public AsyncLoadImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            initView(context, attrs);
        }
    }

    private void initView(Context context, AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.async_image_view, this);
        imageView = (ImageView) findViewById(R.id.iv_target_image);
        loadingBar = (ProgressBar)findViewById(R.id.ll_loading);
        if (attrs != null) {
            // Indexes 12, 13 and 14 of MyCustomWidget feed loadingStyle, showTitleAndDescription
            // (default true) and background. The array is recycled before any of these values is
            // used.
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
                // A false value here clears the image drawable only when a loading style is also
                // given.
                if (!showTitleAndDescription) {
                    this.imageView.setImageDrawable(null);                
                }
                
            }
            if(background!=null){
                // Only the exact value "transparent" has an effect: it hides the spinner and
                // removes the image background. Any other value is ignored.
                if(background.equals("transparent")){
                    loadingBar.setVisibility(View.GONE);
                    imageView.setBackgroundResource(0);
                }
            }
        }
    }
    public void setImageLayoutParams(LayoutParams params){
        this.imageView.setLayoutParams(params);
    }
    public void loadImage(String url) {
        this.asBackground=false;
        // A null or empty URL starts nothing, so the spinner and the image stay as they are.
        if (url != null && url.length() > 0) {
            AsyncBitmapLoader loader = new AsyncBitmapLoader();
            ImageLoadListener imagelistener = new ImageLoadListener();
            // Each call builds a new loader and listener and uses the default display options from
            // AsyncBitmapLoader.
            com.nostra13.universalimageloader.core.DisplayImageOptions options = AsyncBitmapLoader.buildDefaultOptions().build();
            loader.loadImage(url, imageView, options, imagelistener);
        }
    }
    public void loadBackgroundImage(String url) {
        // The flag is set before the URL check, so even an empty URL switches later completions to
        // background mode.
        this.asBackground=true;
        if (url != null && url.length() > 0) {
            AsyncBitmapLoader loader = new AsyncBitmapLoader();
            ImageLoadListener imagelistener = new ImageLoadListener();
            com.nostra13.universalimageloader.core.DisplayImageOptions options = AsyncBitmapLoader.buildDefaultOptions().build();
            loader.loadImage(url, imageView, options, imagelistener);
        }
    }
    /**
     * Used for a local resource instead of a URL: it hides the spinner and sets the resource as
     * the image background, and 0 removes the background.
     */
    public void setLoadedBackground(int resid){
        loadingBar.setVisibility(View.GONE);
        imageView.setBackgroundResource(resid);
    }
    
    private class ImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            super.onLoadingStarted(imageUri, view);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // The spinner is hidden only on success. This listener overrides no failure callback,
            // so after a failed load the spinner keeps showing.
            loadingBar.setVisibility(GONE);
            BitmapDrawable bd = new BitmapDrawable(getResources(), loadedImage); 
            // Without asBackground, the bitmap becomes the image drawable. With it set, it becomes
            // the view background, stretched to the view's bounds.
            if(!asBackground){
                imageView.setImageDrawable(bd);
            }else{
                imageView.setBackgroundDrawable(bd);
            }
        
        }
    }

}
