/*
 * Builds a home grid icon cell: an overridable inflateLayout fills the view, content is centred,
 * and outside edit mode the icon, name, web image and two new-marker views are looked up. When
 * built from XML, the title and icon resource come from the shared custom attributes; code
 * construction passes null and skips them.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;

public class WidgetHomeIcon extends RelativeLayout {

    private ImageView iconView;
    private TextView nameText;
    private AsyncLoadImage webImage;
    private ImageView newIcon;
    private ImageView newPlusIcon;
    private Context context;
    
    public WidgetHomeIcon(Context context) {
        super(context);
        this.context = context;
        init(context, null);
    }
    
    public WidgetHomeIcon(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        init(context, attr);
    }
    
    /**
     * Called first by init; a subclass may swap the layout, but any child id missing from it
     * leaves the matching field null.
     */
    protected void inflateLayout(Context context, AttributeSet attr) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); //取得管理服务
        inflater.inflate(R.layout.grideview_item_homeicon, this);
    }
    
    private void init(Context context, AttributeSet attr) {
        inflateLayout(context, attr);
        // Centres the inflated children inside this RelativeLayout.
        this.setGravity(Gravity.CENTER);
        if (!isInEditMode()) {
            iconView = (ImageView) findViewById(R.id.ItemImage);
            webImage = (AsyncLoadImage) findViewById(R.id.ItemImageWeb);
            nameText = (TextView) findViewById(R.id.ItemText);
            newIcon = (ImageView) findViewById(R.id.ItemImageNew);
            newPlusIcon = (ImageView) findViewById(R.id.ItemImageNewPlus);
            // Only XML construction carries attributes.
            if (attr != null) {
                TypedArray array = context.obtainStyledAttributes(attr, R.styleable.MyCustomWidget);
                String title = array.getString(7);
                int iconResId = array.getResourceId(8, 0);
    
                // 初始化控件
                if (nameText != null && title != null)
                    nameText.setText(title);
                // The null checks allow layouts without these children; id 0 means no icon
                // attribute, so the layout's default image stays.
                if (iconView != null && iconResId != 0)
                    iconView.setImageResource(iconResId);
                // Recycled only after every read; the TypedArray must not be used after this call.
                array.recycle();
            }
            
        }
    }

}
