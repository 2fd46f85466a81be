/*
 * A compound view that shows a scrolling list of car model series beside a letter index. It
 * inflates its layout into itself and wires the two lists to their adapters. setData stores the
 * list and records each distinct initial; the index shows only those letters. Tapping an index
 * letter scrolls the content list to the first item with that initial and shows the letter in an
 * overlay for two seconds. Tapping a content row reports the item's id, type and name to the
 * SelectedLitener.
 */
package com.ixradex.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.model.account.CarModelSeriesVO;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.CollectionUtil;

public class ExiuOBDLetterLisetView extends LinearLayout implements AdapterView.OnItemClickListener{

	/**
	 * Content list; its rows come from contentAdapter.
	 */
	private ListView mListView;
	/**
	 * Letter index list; onItemClick positions are indexes into LETTER.
	 */
	private ListView mLetterList;
	private LinearLayout loading;
	/**
	 * Both adapters exist before init() runs, so init can attach them right away.
	 */
	private MyLetterAdapter letterAdapter =new MyLetterAdapter();
	private MyListAdapter contentAdapter = new MyListAdapter();
	private static final int TYPE_LETTER = 1;//字母类型
	private static final int TYPE_CONTENT = 2;//内容类型

	//首字母表
	private static String[] LETTER = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
										"J", "K", "L", "M", "N", "O", "P", "Q", "R",
										"S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Distinct initials gathered by setData; entries add up across calls and nothing here removes
	 * them.
	 */
	private List<String> initialeds=new ArrayList<String>();
	private TextView mtextView;
	/**
	 * Created on the constructing thread; it only carries the delayed hide of the overlay letter.
	 */
	private Handler mHideHandler = new Handler();
	/**
	 * Replaced by reference in setData; both adapters read it directly.
	 */
	private List<CarModelSeriesVO> data=new ArrayList<CarModelSeriesVO>();
	/**
	 * Must be set before any content row is tapped, because the row click handlers call it without
	 * a null check.
	 */
	private SelectedLitener selectedLitener;
	public void setSelectedLitener(SelectedLitener selectedLitener) {
		this.selectedLitener = selectedLitener;
	}
	public interface SelectedLitener{
		public void afterSelected(String modelSeriesId,String type,String name);
	}


	public ExiuOBDLetterLisetView(Context context) {
        this(context, null);
    }

    public ExiuOBDLetterLisetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExiuOBDLetterLisetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view, so later lookups find the children. Letter taps are
     * routed to onItemClick.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.component_exiuletter_exobd_view_letter_list, this);
	   mListView=(ListView) view.findViewById(R.id.viewVLetterList);
	   mLetterList=(ListView) view.findViewById(R.id.viewVLetterScroller);
	   mLetterList.setAdapter(letterAdapter);
	   mLetterList.setOnItemClickListener(this);
	   mListView.setAdapter(contentAdapter);
	   mtextView=(TextView)view.findViewById(R.id.txSelectIndex);
	   loading=(LinearLayout) view.findViewById(R.id.loading);

	    }

    /**
     * Always has 27 rows, "#" plus A to Z. A letter missing from initialeds keeps its row, but its
     * text is GONE.
     */
    private class MyLetterAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return LETTER.length;
		}

		@Override
		public Object getItem(int position) {
			return LETTER[position];
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built on every call; convertView is never reused.
			LinearLayout layout=new LinearLayout(getContext());
			TextView textView=new TextView(getContext());
			layout.addView(textView);
			layout.setPadding(3,3,3,3);
			textView.setText(LETTER[position]);

			// contains matches exactly and is case-sensitive, so an initial "a" does not reveal
			// the "A" row.
			if(initialeds.contains(LETTER[position])){
				textView.setVisibility(VISIBLE);

			}else{
				textView.setVisibility(GONE);
			}
			return layout;
		}
	}
	private class MyListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Gives 0 for null or empty data, so the list then shows no rows.
			return data!=null&&data.size()>0?data.size():0;
		}


		@Override
		public Object getItem(int i) {
			return data!=null&&data.size()>0?data.get(i):null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
				LinearLayout layout=new LinearLayout(getContext());
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER_VERTICAL);
				layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

				// Type "1" rows get an optional initial header plus a 40dp name row. getType()
				// must not be null here.
				if(data.get(i).getType().equals("1")) {
					String catalog = data.get(i).getInitialed();
					// A header appears only at the first index with this initial. For initials [A,
					// A, B], rows 0 and 2 get headers and row 1 does not. The lookup ignores case.
					if (i == getPositionForSection(catalog)) {
						LinearLayout layoutCatalog = new LinearLayout(getContext());
						layoutCatalog.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
						layoutCatalog.setOrientation(LinearLayout.HORIZONTAL);
						layoutCatalog.setGravity(Gravity.CENTER_VERTICAL);
						layoutCatalog.setBackgroundColor(Color.parseColor("#CCCCCC"));
						TextView m_textView=new TextView(getContext());
						m_textView.setPadding(20,10,0,10);
						m_textView.setText(data.get(i).getInitialed().toString());
						layoutCatalog.addView(m_textView);
						layout.addView(layoutCatalog);
					}
					LinearLayout layoutContent = new LinearLayout(getContext());
					layoutContent.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp2px(40)));
					TextView m_textView=new TextView(getContext());
					m_textView.setPadding(20,10,0,10);
					m_textView.setText(data.get(i).getName().toString());
					layoutContent.addView(m_textView);
					layoutContent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Reports the item at the position captured when this row was built.
							selectedLitener.afterSelected(data.get(i).getId(),data.get(i).getType(), data.get(i).getName());
						}
					});
					layout.addView(layoutContent);
				}else{
					// 非 "1" 类型的条目不显示字母表
					mLetterList.setVisibility(View.GONE);
					// These rows have no header; the outer layout itself is the 40dp row.
					layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp2px(40)));
					TextView m_textView=new TextView(getContext());
					m_textView.setPadding(20,10,0,10);
					m_textView.setText(data.get(i).getName().toString());
					layout.addView(m_textView);
					layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							selectedLitener.afterSelected(data.get(i).getId(),data.get(i).getType(),data.get(i).getName());
						}
					});
				}
			return layout;
		}
		/**
		 * Linear scan that returns the first index whose initial equals catalog ignoring case, or
		 * -1 when none does. catalog must be non-null.
		 */
		public int getPositionForSection(String catalog) {
			for (int i = 0; i < this.getCount(); i++) {
				String sortStr = data.get(i).getInitialed();
				if (catalog.equalsIgnoreCase(sortStr)) {
					return i;
				}
			}
			return -1;
		}
	}
	private int dp2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;//获取缩放比例 
		// Rounds to the nearest pixel. For example, 40dp at density 1.5 gives 60 + 0.5, which
		// truncates to 60.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, View view, int position, long l) {
		int postion=0;
               boolean hit=false;
               // Finds the first item whose initial equals the letter exactly. Every scanned item
               // needs a non-null initial.
               for(int i=0;data!=null&&i<data.size();i++){
                    if(LETTER[position].equals(data.get(i).getInitialed().toString())) {
					hit=true;
					postion = i;
					break;
			}
               }
               // Tapping a letter with no matching item changes nothing.
               if(hit){
                    mtextView.setText(LETTER[position]);
                    mtextView.setVisibility(View.VISIBLE);
                    // Clears any pending hide so that rapid taps keep the overlay up for a full
                    // 2000 ms after the last tap.
                    mHideHandler.removeCallbacksAndMessages(null);
                    mHideHandler.postDelayed(new Runnable() {
                         @Override
                         public void run() {
                              mtextView.setVisibility(View.GONE);
                         }
                    }, 2000);
                    // Jumps straight to the first item with this initial.
                    mListView.setSelection(postion);
               }
	}
	/**
	 * The list is kept by reference, not copied. Loading is hidden even for null or empty input.
	 * The letter adapter is notified only when the list has items; the content adapter always is.
	 */
	public void setData(List<CarModelSeriesVO> data) {
		this.data = data;
		loadingFinish();
		if(!CollectionUtil.isEmpty(data)){
			for(int i=0;i<data.size();i++){
				String letter=data.get(i).getInitialed();
				// Keeps each initial once. Display order still follows LETTER.
				if(!initialeds.contains(letter)){
					initialeds.add(letter);
				}
			}
			letterAdapter.notifyDataSetChanged();
		}
		contentAdapter.notifyDataSetChanged();
	}
	/**
	 * Swaps the loading panel for the content list.
	 */
	private void loadingFinish(){
		mListView.setVisibility(VISIBLE);
		loading.setVisibility(GONE);
	}
}
