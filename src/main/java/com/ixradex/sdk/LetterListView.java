/*
 * Side index for a long list: a narrow ListView of letters sits beside the main ListView. Touching
 * or dragging over the letters scrolls the main list to the position tied to the letter under the
 * finger, while a bubble shows that letter. init inflates the layout and looks up the three views.
 * setAdapter fills the main list. setLetterDatas fills the letter strip and installs the touch
 * handling that maps a touch height to a LetterData entry.
 */
package com.ixradex.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;

import java.util.List;

import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;

public class LetterListView extends MyLinearLayout {
    /**
     * Bubble showing the letter under the finger, visible from ACTION_DOWN until ACTION_UP or
     * ACTION_CANCEL.
     */
    private TextView selectName;
    private ListView letter;
    private ListView listview;
    public LetterListView(Context context) {
        super(context);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterListView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LetterListView(Context context, AttributeSet attrs,
                          int defStyleAttr,
                          int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Relies on init having already assigned listview.
     */
    public void setAdapter(ListAdapter adapter) {
        listview.setAdapter(adapter);
    }
    public void setLetterDatas(final List<LetterData> datas) {
        // The same list backs both the touch mapping and the strip's adapter, so position i in the
        // strip is entry i of datas.
        letter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // v is the whole letter strip, so this is the strip's height, not a row's height.
                // The touch position is scaled as index = size * y / height.
                int itemheight = v.getHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        selectName.setVisibility(View.VISIBLE);
                        int y = (int) event.getY();
                        // Example: 26 letters on a strip 520 high, touched at y = 130, gives 26 *
                        // 130 / 520 = 6, the seventh letter. Drags above or below the strip give
                        // negative or oversized values, which the clamp pins to the first or last
                        // entry.
                        int index = datas.size() * y / itemheight;
                        if (index < 0) {
                            index = 0;
                        } else if (index > datas.size() - 1) {
                            index = datas.size() - 1;
                        }
                        selectName.setText(datas.get(index).getLetter());
                        // getIndex is the main-list position to jump to, not the letter's place in
                        // the strip.
                        listview.setSelection(datas.get(index).getIndex());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        y = (int) event.getY();
                        index = datas.size() * y / itemheight;
                        if (index < 0) {
                            index = 0;
                        } else if (index > datas.size() - 1) {
                            index = datas.size() - 1;
                        }
                        selectName.setText(datas.get(index).getLetter());
                        listview.setSelection(datas.get(index).getIndex());
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release the bubble hides, but the final position is still applied, so
                        // lifting the finger over a letter also jumps to it.
                        selectName.setVisibility(View.GONE);
                        y = (int) event.getY();
                        index = datas.size() * y / itemheight;
                        if (index < 0) {
                            index = 0;
                        } else if (index > datas.size() - 1) {
                            index = datas.size() - 1;
                        }
                        selectName.setText(datas.get(index).getLetter());
                        listview.setSelection(datas.get(index).getIndex());
                        break;
                    // A cancelled gesture only hides the bubble; the main list stays where the
                    // last move left it.
                    case MotionEvent.ACTION_CANCEL:
                        selectName.setVisibility(View.GONE);
                        break;
                }
                // Consuming every event keeps the strip from scrolling itself and keeps the drag
                // events coming to this listener.
                return true;
            }
        });
        letter.setAdapter(new MyBaseAdapter<LetterData>(datas) {
            @Override
            public MyViewHolder<LetterData> getMyViewHolder() {
                return new MyViewHolder<LetterData>() {
                    private TextView name;

                    @Override
                    public View getView() {
                        // Inflated with a null parent, so the row gets default layout params. name
                        // is kept on this holder for setData to fill.
                        View inflate =
                                LayoutInflater.from(getContext()).inflate(
                                        R.layout.sdk_carbrand_select_detail_lv2,
                                        null);
                        name =  inflate.findViewById(R.id.name);
                        return inflate;
                    }

                    @Override
                    public void setData(LetterData data, int position,
                                        View convertView,
                                        ViewGroup parent) {
                        name.setText(data.getLetter());
                    }
                };
            }
        });
    }

    public ListView getListview() {
        return listview;
    }

    /**
     * Inflates sdk_letter_listview into this view with the inflater from MyLinearLayout, then
     * binds the bubble, the letter strip and the main list that the other methods use.
     */
    @Override protected void init(AttributeSet attrs) {
        super.init(attrs);
        View inflate =
                inflater.inflate(R.layout.sdk_letter_listview, this);
        selectName = (TextView) inflate.findViewById(R.id.selectName);
        letter = (ListView) inflate.findViewById(R.id.letter);
        listview = (ListView) inflate.findViewById(R.id.listview);
    }

    /**
     * One index entry: the letter shown and the main-list position it jumps to. toString returns
     * the letter, so the entry prints as that letter.
     */
    public static class LetterData {
        private String letter;

        private  int index;

        public LetterData(String letter,int index) {
            this.letter = letter;
            this.index=index;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        @Override
        public String toString() {
            return getLetter();
        }
    }
}
