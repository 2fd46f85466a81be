/*
 * Vertical-by-default LinearLayout that, on init, inflates a banner layout, appends it and fills
 * its BGABanner with one page per PicStorage. Each page loads the picture path through Glide. The
 * click delegate and the list are passed straight to the banner.
 */
package net.draberex.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;

import java.util.List;

import net.draberex.R;
import net.draberex.component.image.PicStorage;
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

    public void init(final List<PicStorage> imageInfos,
                     BGABanner.Delegate delegate) {
        // When CollectionUtil.isEmpty reports the list empty, no banner view is added and the
        // delegate stays unset.
        if (CollectionUtil.isEmpty(imageInfos)){
            return;
        }

        mDelegate = delegate;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.exiu_banner, null);
        mBanner = (BGABanner) view.findViewById(R.id.banner_main_default);
        // Each call adds another inflated banner at full width and wrapped height. Banners from
        // earlier calls stay in the container.
        addView(view,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        mBanner.setAdapter(new BGABanner.Adapter<ImageView, PicStorage>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, PicStorage info, int position) {
                for (int i=0; i<imageInfos.size(); i++){
                    // The same drawable shows while loading and on failure. dontAnimate skips the
                    // fade, and fitCenter keeps the whole picture inside the item.
                    Glide.with(itemView.getContext()).load(info.getPicPath()).placeholder(R.drawable.exiu_default_3_1)
                            .error(R.drawable.exiu_default_3_1).dontAnimate().fitCenter().into(itemView);
                }

            }
        });
        mBanner.setDelegate(mDelegate);
        // The second argument is null, so no tip texts are passed for the pages.
        mBanner.setData(imageInfos, null);
    }
}
