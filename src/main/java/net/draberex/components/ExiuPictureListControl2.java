/*
 * A LinearLayout control that edits an ordered list mixing text entries (String) and pictures
 * (PicStorage), shown in a ListView through an inner adapter with one row layout per kind of
 * entry. initView has to be called first: it builds the views, wires the add button to the
 * PhotoHandler menu and wires the complete button to the OnclickCompleteListen callback. Photos
 * come back through onPhotoChange, which either appends a picture plus an empty text row or
 * replaces the row whose change button was pressed, tracked through mposition and IsChange. The
 * control and the adapter hold the same list object, so row edits, deletions, setInputValue and
 * getInputValue all act on one shared list.
 */
package net.draberex.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixradex.R;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.image.PicStorage;
import net.draberex.component.utils.ExiuGlideUtil;
import net.draberex.components.interfaces.PhotoChangeListener;
import net.draberex.components.interfaces.PhotoHandler;
import net.draberex.components.validator.IValiator;

public class ExiuPictureListControl2 extends LinearLayout implements IExiuControl<List<Object>>,PhotoChangeListener {

    private static final int GETPHOTO_OK = 1;
    private static final int TAKEPHOTO_OK = 2;
    private static final int ZOOMPHOTO_OK = 3;

    /**
     * Consulted by validateCtrlInput; while it is null, validation reports no error.
     */
    private IValiator validator;
    private ListView listView;
    /**
     * Shared by reference with the adapter; each entry is either a String (text row) or a
     * PicStorage (picture row). It starts empty, and initView either replaces it with the caller's
     * list or appends one blank String so a text row shows.
     */
    private List<Object> listpictureWord = new ArrayList<Object>();
    private PhotoHandler mPhotoHandler;
    public OnclickCompleteListen onclickCompleteListen;
    /**
     * Root view inflated by initView; null until then, so setEditable depends on initView having
     * run.
     */
    private View m_mainView;
    private PictureItemAdapter pictureItemAdapter;
    /**
     * Index of the picture row whose change button was pressed last; it is read only while
     * IsChange is true.
     */
    private int mposition = -1;
    /**
     * True from a change-button click until the next onPhotoChange, telling it to overwrite the
     * entry at mposition instead of appending; the add button sets it back to false.
     */
    private boolean IsChange = false;
    /**
     * Applied to each row as getView binds it, so rows bound after setEditable follow the same
     * state.
     */
    private boolean mEditable = true;

    public ExiuPictureListControl2(Context context, AttributeSet attrs) {

        super(context, attrs);
        // The styled attributes are obtained and recycled without reading any value.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExiuPictureListEdit, 0, 0);
        a.recycle();
    }

    @SuppressLint("InflateParams")
    public void initView(final PhotoHandler photoHandler, final boolean isEdit, List<Object> list) {
        // The caller's list is adopted, by reference, only in edit mode and only when it is
        // non-empty. Otherwise a blank text row is appended to the current list: for example,
        // initView(h, false, anything) on a fresh control yields [""].
        if (isEdit && list != null && list.size() > 0) {
            listpictureWord = list;
        } else {
            listpictureWord.add("");//显示控件需要
        }
        mPhotoHandler = photoHandler;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        m_mainView = inflater.inflate(R.layout.component_listview, null);
        listView = (ListView) m_mainView.findViewById(R.id.listView1);
        pictureItemAdapter = new PictureItemAdapter(getContext(), listpictureWord);
        pictureItemAdapter.setDataList(listpictureWord);
        listView.setAdapter(pictureItemAdapter);
        Button addPictureBtn = (Button) m_mainView.findViewById(R.id.buttonpicture);
        Button completeButton = (Button) m_mainView.findViewById(R.id.buttonComplete);
        // Clearing IsChange here makes the photo that comes back get appended rather than written
        // over an earlier row.
        addPictureBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                IsChange = false;
                photoHandler.showMenu(ExiuPictureListControl2.this);
            }
        });
        // getInputValue's result is discarded; the shared list is then handed to the listener. The
        // listener is called without a null check, so it has to be set before this button is
        // pressed.
        completeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                getInputValue();
                onclickCompleteListen.getListData(listpictureWord);

            }
        });
        addView(m_mainView, layoutParams);
    }

    public void setOnclickCompleteListen(OnclickCompleteListen onclickCompleteListen) {
        this.onclickCompleteListen = onclickCompleteListen;
    }

    /**
     * Receives the shared list of text and picture entries when the complete button is pressed.
     */
    public interface OnclickCompleteListen {
        public void getListData(List<Object> Listpictures);
    }

    @Override
    public void onPhotoChange(PicStorage exiuBitmap) {
        if (exiuBitmap != null) {
            if (!IsChange) {
                listpictureWord.add(exiuBitmap);
                listpictureWord.add("");//显示控件需要
                pictureItemAdapter.setDataList(listpictureWord);
                pictureItemAdapter.notifyDataSetChanged();
            } else {
                listpictureWord.set(mposition, exiuBitmap);
                pictureItemAdapter.notifyDataSetChanged();
                IsChange = false;
            }
        }
    }


    @SuppressWarnings("unused")
    private class PictureItemAdapter extends BaseAdapter {

        private final static int TYPE_STRING = 0;
        private final static int TYPE_BITMAP = 1;
        /**
         * Scratch field holding the view type of the row that getView is currently building.
         */
        private int type = -1;
        private boolean IsShow;
        List<Object> dataList;

        public PictureItemAdapter(Context context, List<Object> mdataList) {

            dataList = mdataList;

        }

        /**
         * Strings map to 0, PicStorage entries map to 1, and any other object maps to 100.
         */
        public int getItemViewType(int position) {
            return dataList.get(position) instanceof String ? TYPE_STRING : (dataList.get(position) instanceof PicStorage ? TYPE_BITMAP : 100);
        }

        public int getViewTypeCount() {
            return 5;
        }

        /**
         * Swaps the list the adapter reads and refreshes the ListView at once.
         */
        public void setDataList(List<Object> mdataList) {

            dataList = mdataList;
            this.notifyDataSetChanged();
        }

        public int getCount() {
            return dataList.size();
        }

        public Object getItem(int position) {
            return dataList.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever rows are removed.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            type = getItemViewType(position);
            if (type == TYPE_BITMAP) {
                final ViewHolder holder;
                // A new picture row is inflated once, and its child views are cached in a
                // ViewHolder stored as the view's tag; a recycled view reuses that holder.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(ExiuPictureListControl2.this.getContext()).inflate(R.layout.component_exiupicturelistcontrol2, null);
                    holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.frame1);
                    holder.Imageview = (ImageView) convertView.findViewById(R.id.imageViewphotos);
                    holder.changeButton = (Button) convertView.findViewById(R.id.imageViewchange);
                    holder.deleteButton = (Button) convertView.findViewById(R.id.imageViewdelete);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                PicStorage bm = (PicStorage) dataList.get(position);
                ExiuGlideUtil.display(holder.Imageview, bm, null);
                // Listeners are bound again on every getView call, so they capture the row's
                // current position rather than the position from when the view was first inflated.
                holder.changeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mposition and IsChange mark this row, so the next onPhotoChange replaces
                        // it instead of appending a new picture.
                        mPhotoHandler.showMenu(ExiuPictureListControl2.this);
                        mposition = position;
                        IsChange = true;
                    }
                });
                holder.deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the picture, then the text row that slid into its index, normally
                        // the one appended after it in onPhotoChange. The bounds check covers a
                        // picture that was last in the list.
                        dataList.remove(position);
                        if (dataList != null && dataList.size() > 0) {
                            // Example: deleting pic at index 1 of ["", pic, "note"] leaves ["",
                            // "note"], and then "note" at index 1 is also removed, giving [""].
                            if (position < dataList.size() && dataList.get(position) instanceof String) {
                                dataList.remove(position);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            } else if (type == TYPE_STRING) {
                // A text row caches its EditText, its delete button and a single TextWatcher per
                // inflated view.
                final ViewHolder2 viewHolder2;
                if (convertView == null) {
                    viewHolder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(ExiuPictureListControl2.this.getContext()).inflate(R.layout.component_editview, null);
                    viewHolder2.wordEditText = (EditText) convertView.findViewById(R.id.editText1);
                    viewHolder2.deleteButton = (Button) convertView.findViewById(R.id.detele);
                    // The watcher is created once per inflated view and only retargeted
                    // afterwards, so a recycled EditText never gains a second watcher.
                    viewHolder2.watcher = new EtTextChanged(position);
                    viewHolder2.wordEditText.addTextChangedListener(viewHolder2.watcher);
                    convertView.setTag(viewHolder2);
                } else {
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                }
                // The position has to be updated before setText, because setText fires
                // afterTextChanged, which writes into dataList at the watcher's position; with a
                // stale position the text would land on another row.
                viewHolder2.watcher.setPosition(position);
                viewHolder2.wordEditText.setText((String) dataList.get(position));
                viewHolder2.deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes only this text row; neighbouring picture rows stay, and every
                        // later row shifts up by one.
                        dataList.remove(position);
                        IsShow = false;
                        notifyDataSetChanged();
                    }
                });
            }

            // Enables or disables the row's children according to the control's editable flag each
            // time the row is bound.
            setChildrenEnabled(convertView, mEditable);
            return convertView;
        }

        class ViewHolder {
            FrameLayout frameLayout;
            ImageView Imageview;
            Button changeButton;
            Button deleteButton;
            Button editButton;
        }
        class ViewHolder2 {
            EditText wordEditText;
            EtTextChanged watcher;
            Button deleteButton;
        }
        /**
         * Writes edited text back into dataList at its current position, trimmed.
         */
        class EtTextChanged implements TextWatcher {

            private int position;

            public EtTextChanged(int position) {
                this.position = position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // getItem returns dataList.get(position), and the cast expects a String at that
                // index. The write happens only when the trimmed text differs: for a stored "a",
                // typing "a " trims to "a" and nothing is set, while a stored "a " is replaced by
                // "a".
                Object object = getItem(position);
                String strNumber = (String) object;
                if (!strNumber.equals(s.toString().trim())) {
                    dataList.set(position, s.toString().trim());
                }
            }
        }
    }

    @Override
    public void setEditable(boolean etidable) {
        m_mainView.setEnabled(etidable);
        mEditable = etidable;
        setChildrenEnabled(m_mainView, etidable);
    }

    /**
     * Depth-first walk that changes only descendants, never the view passed in. A ListView keeps
     * its own enabled state, but its children, the currently bound rows, are still walked; a
     * non-ViewGroup ends the recursion.
     */
    private static void setChildrenEnabled(View view, boolean enabled) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!(child instanceof ListView)) {
                    child.setEnabled(enabled);
                }
                setChildrenEnabled(child, enabled);
            }
        }
    }

    @Override
    public List<Object> getInputValue() {
        return listpictureWord;
    }

    @Override
    public void setInputValue(List<Object> v) {
        if (v != null) {
            listpictureWord = v;
            if (pictureItemAdapter != null) {
                pictureItemAdapter.setDataList(v);
            }
        }
    }

    @Override
    public void cleanInput() {
    }

    @Override
    public void setValiator(IValiator validator) {
        this.validator = validator;
    }

    @Override
    public String validateCtrlInput() {
        // Returns null when no validator is set; otherwise it returns whatever the validator
        // reports.
        return validator != null ? validator.validateInput() : null;
    }

    @Override
    public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener) {
    }

}
