/*
 * Extends ExpandableTextView and inflates an extra layout with a user-type label and an edit icon
 * into itself. Callers set the label and the info text, enable or hide the edit icon, attach its
 * click handler, and may register a callback that fires on each visibility change this view
 * receives.
 */
package com.ixradex.newexiu.newcomment.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;

public class EditNearbyallUserInfo extends ExpandableTextView {
    private ImageView iv_edit;

    private TextView tv_user_type;

    public EditNearbyallUserInfo(Context context) {
        super(context);
        init();
    }

    public EditNearbyallUserInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditNearbyallUserInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Uses View's static inflate with this as the root, so the label and icon become children
        // of this view before the lookups below.
        inflate(getContext(), R.layout.component_edit_nearbyall_view, this);
        tv_user_type = (TextView) findViewById(R.id.tv_user_type);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);

    }


    public void setTvUserType(String string) {
        // Replaces this view's own layout params with LinearLayout ones that fill the parent's
        // width and wrap the height, on every call.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_user_type.setText(string);
    }

    public void setTvUserInfo(String string) {
        // Null or empty text becomes a single space, so setText never receives empty text; for
        // example "" is shown as " ".
        string = TextUtils.isEmpty(string) ? " " : string;
        this.setText(string);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Android calls this when this view or any of its ancestors changes visibility, so the
        // callback can fire for changes made higher up the tree.
        super.onVisibilityChanged(changedView, visibility);
        // The callback is optional, and nothing happens when none has been set.
        if (onVisivilityChanged != null) {
            onVisivilityChanged.onVisivility();
        }
    }

    public void setEditOnClickListener(OnClickListener onClickListener) {
        iv_edit.setOnClickListener(onClickListener);
    }


    public void setIvEditEnable(boolean isEnable) {
        iv_edit.setEnabled(isEnable);
        // A disabled icon becomes INVISIBLE rather than GONE, so it keeps its space and the label
        // does not shift.
        iv_edit.setVisibility(isEnable ? VISIBLE : View.INVISIBLE);
    }


    private OnVisivilityChanged onVisivilityChanged;

    public void setOnVisivilityChanged(OnVisivilityChanged onVisivilityChanged) {
        this.onVisivilityChanged = onVisivilityChanged;
    }

    public interface OnVisivilityChanged {
        void onVisivility();
    }
}
