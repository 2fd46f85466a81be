/*
 * Shows the chosen provinces as text and lets the user change them in a grid dialog. initView must
 * run before the other methods, because it sets tv_area and selectParams. The area list keeps the
 * selection between openings of the dialog. setInputValue fills it from a comma-separated string.
 * The entry at index 0 of selectParams is exclusive: choosing it replaces every other choice, and
 * while it is chosen, other entries are refused with a toast. Closing the dialog with the back
 * button writes the list back into tv_area.
 */
package net.draberex.components;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.sdk.view.Header;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ToastUtil;
import net.draberex.components.validator.IValiator;

public class ExiuSelectProvinceCtrl extends LinearLayout implements IExiuControl<String>
{
	private TextView tv_area;
	private IValiator validator;
	private String[] m_cityName = null;
	private List<String> area = new ArrayList<String>();
	private String[] selectParams;

	public ExiuSelectProvinceCtrl(Context context)
	{
		super(context);
	}

	public ExiuSelectProvinceCtrl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Lists the areas DBHelper.queryAreas01 gives, by name. */
	public void initView(Context context)
	{
		List<String> names = new ArrayList<String>();
		for (Area a : DBHelper.queryAreas01())
		{
			names.add(a.getName());
		}
		// This array becomes selectParams, so the first area returned by the query is the
		// exclusive index-0 entry in the grid.
		m_cityName = names.toArray(new String[names.size()]);
		initView(context, m_cityName);
	}

	/** 初始化省份多选控件 */
	@SuppressLint("InflateParams")
	public void initView(final Context context, String[] selectParam)
	{
		// Passing this as the root attaches the inflated layout to this LinearLayout, and view is
		// that same control.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuselectprovincectrl_layout, this);
		tv_area = (TextView)view.findViewById(R.id.tv_area);
		selectParams = selectParam;
		// Each tap builds a new Dialog and adapter, but area is a field, so earlier picks are
		// still highlighted when the grid reopens.
		view.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				final Dialog m_Dialog = new Dialog(context, R.style.Transparent);
				View view = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuselectprovincectrl_select_layout, null);
				GridView gv_province = (GridView)view.findViewById(R.id.gv_province);
				gv_province.setSelector(new ColorDrawable(Color.TRANSPARENT));
				TitleHeader header = (TitleHeader)view.findViewById(R.id.viewheader);
				final GridViewAdapter adapter = new GridViewAdapter();
				gv_province.setAdapter(adapter);
				gv_province.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						TextView tv_province = (TextView)view.findViewById(R.id.tv_province);
						// Example: with area = [p2, p5], tapping p5 removes it; tapping index 0
						// makes area [p0] and redraws the grid, so p2 loses its highlight; after
						// that, any tap other than index 0 shows the toast.
						if (area != null && area.contains(selectParams[position]))
						{
							area.remove(selectParams[position]);
							// Only the tapped cell changes its background; no full redraw is
							// needed when a single entry is added or removed.
							tv_province.setBackgroundResource(R.drawable.component_exiuselectprovincectrl_province);
						}
						else if (area.contains(selectParams[0]))
						{
							ToastUtil.showShort("亲，您已选择全国不能再选择其它省份");
						}
						else if (position == 0)
						{
							area.clear();
							area.add(selectParams[0]);
							// A full redraw is needed here because every other highlighted cell
							// has to return to its normal background.
							adapter.notifyDataSetChanged();
						}
						else
						{
							area.add(selectParams[position]);
							tv_province.setBackgroundResource(R.drawable.component_exiuselectprovincectrl_province_hover);
						}
					}
				});
				header.setHeaderClickListener(new Header.HeaderClickImpl()
				{
					@Override
					public void clickBack()
					{
						m_Dialog.dismiss();
						// List.toString gives "[a, b]", and subSequence(1, length-1) drops the
						// brackets to leave "a, b"; an empty list gives "" from "[]".
						tv_area.setText(area.toString().subSequence(1, area.toString().length() - 1));
					}
				});
				m_Dialog.setContentView(view);
				m_Dialog.show();
			}
		});
	}

	@Override
	public String getInputValue()
	{
		// Removes every space, so the text "a, b" is returned as "a,b".
		return tv_area.getText() == null ? null : tv_area.getText().toString().replace(" ", "");
	}

	@Override
	public void setInputValue(String v)
	{
		// Null or empty input is ignored, and the current selection and text stay as they are.
		if (!TextUtils.isEmpty(v))
		{
			area.clear();
			if (!v.contains(","))
			{
				area.add(v);
				tv_area.setText(v);
			}
			else
			{
				// Parts are trimmed, so "a, b" adds "a" and "b". They replace the entries in area.
				String[] array = v.split(",");
				for (int i = 0; i < array.length; i++)
				{
					String text = array[i].trim();
					area.add(text);
				}
				// The text is shown exactly as passed, spaces included, while area holds the
				// trimmed parts; getInputValue removes the spaces when reading.
				tv_area.setText(v);
			}
		}
	}

	@Override
	public void cleanInput()
	{
	}

	@Override
	public void setEditable(boolean editable)
	{
	}

	@Override
	public void setValiator(IValiator v)
	{
		validator = v;
	}

	@Override
	public String validateCtrlInput()
	{
		// Without a validator, validation returns null.
		return validator == null ? null : validator.validateInput();
	}

	@Override
	public void setOnEditFinishListener(ExiuEditView.OnEditFinishListener listener)
	{
	}

	/**
	 * Feeds selectParams to the grid, with one cell per entry and the entry's position used as its
	 * id.
	 */
	private class GridViewAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return selectParams.length;
		}

		@Override
		public Object getItem(int position)
		{
			return selectParams[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Each call inflates a new cell with the default background, so only cells in area
			// need the hover background set.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.component_exiuselectprovince_gridview_item, null);
			TextView tv_province = (TextView)view.findViewById(R.id.tv_province);
			if (area.contains(selectParams[position]))
			{
				tv_province.setBackgroundResource(R.drawable.component_exiuselectprovincectrl_province_hover);
			}
			tv_province.setText(selectParams[position]);
			return view;
		}

	}

	
}
