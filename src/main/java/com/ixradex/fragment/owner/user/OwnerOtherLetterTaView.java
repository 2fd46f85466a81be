/*
 * Fills a personal-info panel, tagged "个人信息", with the hobby, city and constellation given to the
 * constructor.
 */
package com.ixradex.fragment.owner.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixradex.exiucarowner.R;

public class OwnerOtherLetterTaView extends FrameLayout {
    public OwnerOtherLetterTaView(@NonNull Context context, String hobby, String city, String constellation) {
        super(context);
        setTag("个人信息");
        inflate(context, R.layout.activity_owner_other_letter_ta_view, this);
        // A null or empty value leaves the text from the layout unchanged, so only the fields that
        // were supplied are overwritten.
        if (!TextUtils.isEmpty(hobby)){
            ((TextView) findViewById(R.id.tv_hobby)).setText(hobby);
        }
        if (!TextUtils.isEmpty(city)){
            ((TextView) findViewById(R.id.tv_city)).setText(city);
        }
        if (!TextUtils.isEmpty(constellation)){
            ((TextView) findViewById(R.id.tv_constellation)).setText(constellation);
        }
    }

    /**
     * The attribute-set constructors only call super and do not inflate the info layout.
     */
    public OwnerOtherLetterTaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OwnerOtherLetterTaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
