/*
 * A LinearLayout that hosts a BGABanner carousel. The constructors build nothing; init inflates
 * the banner layout and adds it as a full-width child. It loads each ImageInfo's picture into its
 * page with Glide and passes the caller's delegate to the banner. When CollectionUtil reports the
 * list empty, init adds nothing.
 */
package net.draberex.components;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.ixradex.R;

import java.util.List;

import net.draberex.components.image.ImageInfo;
import net.draberex.components.utils.CollectionUtil;

public class ExiuBanner extends LinearLayout {
    private BGABanner mBanner;
    private BGABanner.Delegate mDelegate;

    public ExiuBanner(Context context) {
        super(context);
    }

    public ExiuBanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(final List<ImageInfo> imageInfos, BGABanner.Delegate delegate) {
        if (CollectionUtil.isEmpty(imageInfos)) {
            return;
        }
        // Stored only after the empty check, so an empty list also leaves the delegate unset.
        this.mDelegate = delegate;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.exiu_banner, null);
        mBanner = (BGABanner) view.findViewById(R.id.banner_main_default);
        // Each call to init adds another banner view below any earlier one.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBanner.setAdapter(new BGABanner.Adapter<ImageView, ImageInfo>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, ImageInfo info, int position) {
                for (int i = 0; i < imageInfos.size(); i++) {
                    Glide.with(itemView.getContext())
                            .load(info.getPicPath())
                            .placeholder(R.drawable.exiu_default_3_1)
                            .error(R.drawable.exiu_default_3_1)
                            .dontAnimate()
                            .fitCenter()
                            .into(itemView);
                }
            }
        });
        mBanner.setDelegate(mDelegate);
        // The list becomes the banner's page models, and each fillBannerItem call receives one
        // ImageInfo.
        mBanner.setData(imageInfos, null);
    }
}
