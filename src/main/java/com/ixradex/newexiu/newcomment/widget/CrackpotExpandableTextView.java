/*
 * Wraps an inflated layout holding an ExpandableTextView, a toggle image and a second plain text
 * view, and keeps the two texts in step. When the expandable view reports that it has collapsed,
 * the plain copy is shown and the first text view is hidden. setOpenText also clicks the toggle
 * image once the view's message queue reaches it.
 */
package com.ixradex.newexiu.newcomment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.R;

public class CrackpotExpandableTextView extends FrameLayout {
    TextView expandableText;
    TextView expandableText2;
    ImageView expandCollapse;
    ExpandableTextView tvContentNew;

    public CrackpotExpandableTextView(Context context) {
        super(context);
        init();
    }

    public CrackpotExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public CrackpotExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so the child lookups below are valid only after the layout has
     * been inflated into this frame.
     */
    private void init() {
        inflate(getContext(), R.layout.component_crackpot_expandable_textview, this);
        expandableText = (TextView) findViewById(R.id.expandable_text);
        expandableText2 = (TextView) findViewById(R.id.expandable_text2);
        expandCollapse = (ImageView) findViewById(R.id.expand_collapse);
        tvContentNew = (ExpandableTextView) findViewById(R.id.tv_content_new);
        tvContentNew.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Only the collapse case is handled, so an expand event changes no visibility and
                // the plain copy stays visible once it has been shown.
                if (!isExpanded) {
                    expandableText2.setVisibility(VISIBLE);
                    expandableText.setVisibility(INVISIBLE);
                }
            }
        });

    }

    public void setOpenText(String text) {
        // The trailing spaces go only to the expandable copy, and the plain copy receives the text
        // exactly as given.
        tvContentNew.setText(text + "     ");
        expandableText2.setText(text);
        // Posted rather than called directly, so the click runs on a later turn of the main
        // thread's queue and not inside this call.
        tvContentNew.post(new Runnable() {
            @Override
            public void run() {
                expandCollapse.performClick();
            }
        });
    }

    /**
     * Same text update as setOpenText but with no automatic click, so the current expand state is
     * left unchanged.
     */
    public void setText(String text) {
        tvContentNew.setText(text + "     ");
        expandableText2.setText(text);
    }

}
