/*
 * A dialog-hosted single-choice list over the child nodes of a select-item model. initView stores
 * the model, sets the dialog's window animation, hands the dialog this view and the model, builds
 * the list content, and then shows it through the base class. Tapping a row replaces the model's
 * selection with that one child; both header buttons only close the dialog, so the choice already
 * written to the model stays either way.
 */
package net.draberex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixradex.R;

public class ExiuSpinnerView extends ExiuSelectViewBase {

	public ExiuSpinnerView(Context context) {
		super(context);
	}

	public ExiuSpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ListView mlistview;

	public void initView(IExiuSelectView.SelectItemModel mSelectItemModel) {
		m_ItemModel = mSelectItemModel;
		defaultAnimationForShow();
		displayDialog.setContentSelectView(this, mSelectItemModel);
		createView(m_ItemModel);
		displayView();
	}
	/**
	 * Runs the base setup first and then sets animstyle on the dialog window, so this style is the
	 * one in effect.
	 */
	protected void defaultAnimationForShow() {
		super.defaultAnimationForShow();
		displayDialog.getWindow().setWindowAnimations(R.style.animstyle);
	}

	protected void createView(IExiuSelectView.SelectItemModel selectItemModel) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View contentView = inflater.inflate(R.layout.spinner_iteam, null);
		ImageView cancel = (ImageView)contentView.findViewById(R.id.cancel);
		ImageView sure=(ImageView)contentView.findViewById(R.id.sure);
		TextView view=(TextView)contentView.findViewById(R.id.title);
		mlistview=(ListView)contentView.findViewById(R.id.mlistview);
		mlistview.setAdapter(new MySpinnerAdapter());
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Clearing before adding keeps at most one selected node; the list is then
				// redrawn.
				m_ItemModel.clearSelectList();
				m_ItemModel.addSelectNode(m_ItemModel.getChildList().get(position));
				((BaseAdapter)mlistview.getAdapter()).notifyDataSetChanged();
			
			}
		
		});
		sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayDialog.dismiss();
				
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				displayDialog.dismiss();
				
			}
		});

		// The content fills the dialog's width and takes only the height it needs.
		displayDialog.addContentView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private class MySpinnerAdapter extends BaseAdapter{

		/**
		 * One row per child node of the model; row ids are their positions.
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public int getCount() {
			return m_ItemModel.getChildList().size();
		}

		@Override
		public Object getItem(int position) {
			return m_ItemModel.getChildList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated anew and labeled with the child's node as text; convertView is
			// not reused.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_view,null);
			TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
			tv_select.setText(m_ItemModel.getChildList().get(position).getNode().toString());
			return view;
		}
		
	}
	
}
