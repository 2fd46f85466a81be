/*
 * Lays out images in a horizontal strip. The constructor sets padding and a horizontal
 * LinearLayoutManager, and initView installs a GalleryAdapter over the given images; a click on an
 * item opens ExiuImageGallery at the tapped position.
 */
package com.ixradex.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import net.draberex.component.ExiuImageGallery;
import com.ixradex.fragment.BaseFragment;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class RecyclerViewRealizeGallery extends RecyclerView{

    public RecyclerViewRealizeGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding values are in raw pixels.
        setPadding(5, 10, 5, 10);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
    }

    public void initView(BaseFragment fragment , final List<PicStorage> imgs ){
        GalleryAdapter adapter = new GalleryAdapter(getContext(), imgs);
        setAdapter(adapter);
        adapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Passes the whole list together with the clicked position, so the viewer opens on
                // that image.
                ExiuImageGallery.show(view,imgs,position);
            }
        });
    }
}
