/*
 * Builds one label entry from a layout resource and appends it as a child of this horizontal or
 * vertical container. The type passed to inflate picks the content: TYPE_ALL hides the image and
 * shows a fixed, space-padded text at 85dp width, while any other type loads the label's first
 * picture URL into the image and its name into the text. Each call adds another child.
 */
package com.ixradex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.storelabel.StoreLabelViewModel;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.PicStoragesHelper;

import net.draberex.components.utils.ScreenUtil;

public class ExiuLabelView extends LinearLayout{

    public ExiuLabelView(Context context) {
        super(context);
    }

    public ExiuLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExiuLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds the type of the most recent inflate call; it defaults to TYPE_NORMAL.
     */
    private int mType = TYPE_NORMAL;
    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_ALL = 2;
    
    /**
     * The label is read only in the non-ALL branch, so it may be null when type is TYPE_ALL.
     */
    public void inflate(int type, StoreLabelViewModel label){
        View view = View.inflate(getContext(), R.layout.component_label_view, null);
        
        this.mType = type;
        
        ImageView iv = (ImageView) view.findViewById(R.id.label_iv);
        TextView tv = (TextView) view.findViewById(R.id.label_tv);
        if(this.mType == TYPE_ALL){
            // The MATCH_PARENT width is replaced with 85dp converted to pixels, so the text gets a
            // fixed width while the height wraps.
            LayoutParams lp = new  LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.width = ScreenUtil.dp2px(getContext(), 85);
            
            iv.setVisibility(View.GONE);
            tv.setText("     全部+     ");
            tv.setLayoutParams(lp);
        }else{
            ImageViewHelper.displayImage(iv, PicStoragesHelper.getFirstUrlFromPicStorages(label.getPic()), null);
            tv.setText(label.getName());
        }
        // The view is inflated without a parent and attached here, so it takes this container's
        // layout rules.
        addView(view);
    }
    
    

}
