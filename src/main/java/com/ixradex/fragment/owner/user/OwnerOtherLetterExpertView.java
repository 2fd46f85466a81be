/*
 * Builds a read-only panel tagged "技能出售" from a consultant model. It shows the category, the
 * joined fee strings, the advantage description and a horizontal row of proof-picture thumbnails.
 * The certificate row and the "no certificate" text swap visibility depending on whether the
 * picture list is empty. Each thumbnail opens the gallery at its own index.
 */
package com.ixradex.fragment.owner.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.draberex.component.ExiuImageGallery;
import com.ixradex.exiucarowner.R;
import com.ixradex.model.consultant.ConsultantAuthViewModel;
import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.util.ImageViewHelper;

import net.draberex.component.image.PicStorage;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ScreenUtil;

public class OwnerOtherLetterExpertView extends FrameLayout {
    public OwnerOtherLetterExpertView(@NonNull Context context, final ConsultantViewModel model) {
        super(context);
        setTag("技能出售");
        inflate(context, R.layout.activity_owner_other_letter_expert_view, this);
        ((TextView) findViewById(R.id.tv_identity)).setText(model.getCategoryName());
        ConsultantAuthViewModel.FeeBean price = model.getFees();
        // The four fee strings are joined with two spaces each and then trimmed. Trimming removes
        // only leading and trailing blanks. For example, "", "a", "b", "c" gives "a  b  c", while
        // gaps left by empty middle parts stay.
        String priceStr = price.getEachTime4Show() + "  " + price.getHourly4Show() + "  " + price.getDaily4Show() + "  " + price.getMonthly4Show();
        ((TextView) findViewById(R.id.tv_price)).setText(priceStr.trim());
        ((TextView) findViewById(com.ixradex.R.id.tv_desc)).setText(model.getAdvantageDesc());
        // The two visibility settings are opposites, so exactly one of the row and the "no
        // certificate" text is visible.
        findViewById(R.id.ll_certificate_img).setVisibility(CollectionUtil.isEmpty(model.getProofPics()) ? GONE : VISIBLE);
        findViewById(R.id.tv_null_certificate).setVisibility(CollectionUtil.isEmpty(model.getProofPics()) ? VISIBLE : GONE);
        LinearLayout llExPhoto = (LinearLayout) findViewById(R.id.ll_certificate_img);
        // A missing proof picture list counts as empty.
        for (int i = 0; model.getProofPics() != null && i < model.getProofPics().size(); i++) {
            // The index is copied into a final local so each click listener opens the gallery at
            // its own picture.
            final int finalI = i;
            PicStorage picStorage = model.getProofPics().get(i);
            final ImageView imageView = new ImageView(context);
            // Each thumbnail is a 75 dp square with a 5 dp left gap, scaled with CENTER_INSIDE so
            // the whole picture stays visible.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(75),
                    ScreenUtil.dp2px(75));
            layoutParams.leftMargin = ScreenUtil.dp2px(5);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The small version of the picture is loaded, with the personal-letter drawable as the
            // placeholder.
            ImageViewHelper.displayImage(imageView, picStorage.getSmallPicPath("85"), R.drawable.car_head_personal_letter);
            llExPhoto.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExiuImageGallery.show(imageView, model.getProofPics(), finalI);
                }
            });
        }
    }

    /**
     * The attribute-set constructors only call super and inflate nothing, so they produce an empty
     * frame.
     */
    public OwnerOtherLetterExpertView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OwnerOtherLetterExpertView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
