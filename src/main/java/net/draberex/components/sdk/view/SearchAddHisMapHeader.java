/*
 * Header with a search box that works as a button, plus three icons: add, history view and map
 * view. init reads no attributes and inflates the layout. initView then sends each tap to its own
 * header click listener callback: the search box to clickSearch(null), add to clickRight, history
 * to clickRightIcon and map to clickRightIcon2.
 */
package net.draberex.components.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.R;

/**
 * 搜索，新建，不同浏览形式
 */
public class SearchAddHisMapHeader extends Header{
    /**
     * The whole search area, which is tapped rather than typed into.
     */
    private View searchView;
    private TextView searchTvView; //搜索框显示文本

    private ImageView addIvView; //新建图标
    private ImageView hisIvView; //浏览形式-历史
    private ImageView mapIvView; //浏览形式-地图


    public SearchAddHisMapHeader(Context context) {
        super(context);
    }

    public SearchAddHisMapHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAddHisMapHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchAddHisMapHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(AttributeSet attrs) {
        // No styled attributes are read, so all content comes from the layout or from
        // setSearchTvView.
        inflate(getContext(), R.layout.view_header_search_add_his_map_type, this);

        initView();

    }

    private void initView() {
        searchView = findViewById(R.id.search);
        searchTvView = (TextView) findViewById(R.id.search_tv);

        addIvView = (ImageView) findViewById(R.id.iv_add);
        hisIvView = (ImageView) findViewById(R.id.iv_his);
        mapIvView = (ImageView) findViewById(R.id.iv_map);

        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null because nothing is typed here; the box only shows text.
                getHeaderClickListener().clickSearch(null);
            }
        });
        addIvView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getHeaderClickListener().clickRight();
            }
        });

        hisIvView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getHeaderClickListener().clickRightIcon();
            }
        });

        mapIvView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getHeaderClickListener().clickRightIcon2();
            }
        });


    }



    //搜索框显示文本
    public TextView getSearchTvView() {
        return searchTvView;
    }

    /**
     * Changes only the shown text; a tap still reports null to clickSearch.
     */
    public void setSearchTvView(String search) {
        this.searchTvView.setText(search);
    }

}
