/*
 * Builds a form container that inflates its layout and then scans every descendant's content
 * description for '#'-separated directives (property binding, click handler, visibility, value,
 * init), recording each in a per-view map. When a model is set, restoreFromModel uses reflection
 * to copy getter results into the bound views, fill value views from methods on this class, and
 * show or hide views. A second, keyed path uses m_ViewMap (property name to view id) to clean,
 * validate, save back to the model, toggle editability and wire listeners, casting each found view
 * to IExiuControl. Subclasses supply the layout through createView and resolve '$' indirections
 * through getRealProp, getMethodCmd and isExiuCtrlVisibile.
 */
package net.draberex.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import net.draberex.components.utils.StringUtil;
import net.draberex.components.validator.IValiator;

@Deprecated
public class ExiuEditView<W> extends LinearLayout implements View.OnClickListener {
	/**
	 * Maps a view id to the name of a public no-argument method that MyOnclickListener invokes
	 * when that view is clicked.
	 */
	@Deprecated
	@SuppressLint("UseSparseArrays")
	protected Map<Integer, String> m_BtnlistnerMap = new HashMap<Integer, String>();
	/**
	 * Maps a model property name to the id of an IExiuControl view; the key also forms accessor
	 * names, e.g. "name" gives getName and setName, and every keyed operation iterates this map.
	 */
	@Deprecated
	protected Map<String, Integer> m_ViewMap = new HashMap<String, Integer>();
	
	/**
	 * Model being edited; restoreFromModel does nothing while it is null, and saveToModel requires
	 * it to be set.
	 */
	protected W m_ViewModel;
	private MyOnclickListener m_OnclickListener;

	/**
	 * Field initializers run after the superclass constructor and before this constructor's body,
	 * so the inflater is ready when init uses it.
	 */
	protected LayoutInflater inflater = LayoutInflater.from(getContext());

	/**
	 * Filled by treeWalk with the directive text after its prefix; a view with two directives of
	 * the same prefix keeps the last one.
	 */
	private Map<View, String> properties = new HashMap<View, String>();
	private Map<View, String> visibility = new HashMap<View, String>();
	private Map<View, String> values = new HashMap<View, String>();
	private Map<View, String> click = new HashMap<View, String>();



	/**
	 * bindId runs first so subclasses can fill m_ViewMap, then init inflates and scans; both are
	 * called from this constructor, so subclass field initializers have not run yet when overrides
	 * execute.
	 */
	public ExiuEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		bindId();
		init(attrs);
	}

	public ExiuEditView(Context context) {
		this(context,null);
	}

	public ExiuEditView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected void init(AttributeSet attrs) {
		// 布局资源为0时由createView(LayoutInflater)自行创建视图
		int layout = createView();
		if (layout==0) {
			createView(inflater);
		} else {
			inflater.inflate(layout, this);
		}


		// Must follow inflation or createView so the children exist to be scanned.
		treeWalk(this);
	}


	/**
	 * Hook for "exiuProp=$name"; the base returns null, and restoreFromModel skips views whose
	 * resolved property is empty.
	 */
	protected String getRealProp(String ctrlProp) {
		return null;
	}
	
	/**
	 * Hook for "exiuClick=$cmd"; with the base null result the method lookup in onClick throws and
	 * the error is only logged.
	 */
	protected String getMethodCmd(String ctrlProp){
		return null;
	}
	/**
	 * Hook for "exiuVisibility=$name"; the base keeps every such view visible.
	 */
	protected boolean isExiuCtrlVisibile(String ctrlProp){
		return true;
	}

	/**
	 * Depth-first over this view and all descendants; e.g. a description
	 * "exiuProp=user.name#exiuClick=onSave" records property "user.name" and click method "onSave"
	 * for one view.
	 */
	private void treeWalk(View v) {
		if(v!=null){
			String contentDescription = (String) v.getContentDescription();
			if(!TextUtils.isEmpty(contentDescription)){
				String[] descriptions = contentDescription.split("#");
				for (String description:descriptions){
					if(description.startsWith("exiuProp=")){
						properties.put(v,description.replace("exiuProp=",""));
					}else if (description.startsWith("exiuClick=")){
						click.put(v,description.replace("exiuClick=",""));
						// Clicks on these views go to this class's onClick(View), which looks the
						// handler up in click.
						v.setOnClickListener(this);
					}else if (description.startsWith("exiuVisibility=")){
						visibility.put(v,description.replace("exiuVisibility=",""));
					}else if(description.startsWith("exiuValue=")){
						values.put(v,description.replace("exiuValue=",""));
					} else if(description.startsWith("exiuInit=")) {
						// Runs during the walk: the named public no-arg method of the runtime
						// class is invoked, and its result becomes the adapter of a BaseListView
						// or the Integer paint flags of a TextView; a failed call leaves obj null,
						// and any other view type throws.
						String methodInit = description.replace("exiuInit=", "");
						Object obj = null;
						try {
							Method edit_fields_method = getClass()
									.getMethod(methodInit);
							obj = edit_fields_method.invoke(this);
						} catch (Exception e) {
							e.printStackTrace();
							ExiuLogger.error(e.toString());
						}
						if(v instanceof BaseListView){
							((BaseListView) v).initAdapter((BaseListView.ExiuCellAdapter) obj);
						}else if(v instanceof TextView){
							if (obj != null) {
								((TextView) v).getPaint().setFlags((Integer)obj);
							}
						}else {
							throw new RuntimeException("暂时不支持"+methodInit+"::::"+v.getClass());
						}
					}
				}
			}
			// Children are visited after the view's own directives, in child index order.
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					treeWalk(((ViewGroup) v).getChildAt(i));
				}
			}
		}
	}

	/**
	 * Called only when createView() returns 0; views built here are still scanned by treeWalk.
	 */
	protected void createView(LayoutInflater inflater) {
	}
	/**
	 * Returns a layout resource inflated into this view; 0 selects createView(LayoutInflater).
	 */
	protected int createView(){
		return 0;
	}

	@Deprecated
	protected void bindId (){}

	/**
	 * Each mapped id must resolve to an IExiuControl; an id not found gives null and cleanInput
	 * throws NullPointerException.
	 */
	public void clean() {
		Set<String> listkeys = m_ViewMap.keySet();
		for (String key : listkeys) {
			@SuppressWarnings("unchecked")
			IExiuControl<Object> editView = (IExiuControl<Object>) findViewById(m_ViewMap
					.get(key));
			editView.cleanInput();
		}
	}

	/**
	 * Same as clean but over a caller-supplied map, which shadows the field.
	 */
	public void cleanListView(Map<String, Integer> m_ViewMap) {
		Set<String> listkeys = m_ViewMap.keySet();
		for (String key : listkeys) {
			@SuppressWarnings("unchecked")
			IExiuControl<Object> editView = (IExiuControl<Object>) findViewById(m_ViewMap
					.get(key));
			editView.cleanInput();
		}
	}
	/**
	 * Inflates layoutRes into this view on top of whatever init already added, stores the model,
	 * runs doAfterViewReady, then attaches validators; it neither scans the new views nor restores
	 * values from the model.
	 */
	@Deprecated
	public void initView(W modle, int layoutRes){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutRes, this);
		m_ViewModel = modle;
		doAfterViewReady();		
		initValidator();
	}

	
	/**
	 * Stores a mode such as STATE_ADD (0), STATE_UPDATE (1) or STATE_SEE (2).
	 */
	public void setState(int state){
		mCunrrentState = state;
	}
	
	protected void doAfterViewReady() {		
	}
	
	/**
	 * A null listener is ignored and any previous one kept; otherwise it is stored and handed to
	 * every keyed control present now.
	 */
	public void setOnEditFinishListener(final OnEditFinishListener listener) {
		if (listener != null) {
			this.listener = listener;
			Set<String> listkeys = m_ViewMap.keySet();
			for (String key : listkeys) {
				@SuppressWarnings({ "rawtypes", "unchecked" })
				IExiuControl<Object> editView = (IExiuControl) findViewById(m_ViewMap
						.get(key));
				editView.setOnEditFinishListener(listener);
			}
		}
	}

	/**
	 * 校验输入数据
	 * 
	 * @param propList
	 *            校验的属性列表
	 * @return 第一条校验失败信息，全部通过时为null
	 */
	protected String doValidate(List<String> propList) {
		// A null propList means every key of m_ViewMap in HashMap order, so which message counts
		// as first is not fixed; an empty list returns null.
		List<String> list = null;
		String ret = null;
		if (propList != null)
			list = propList;
		else {
			list = new ArrayList<String>(m_ViewMap.keySet());
		}
		for (String key : list) {
			@SuppressWarnings("unchecked")
			IExiuControl<Object> ctrl = (IExiuControl<Object>) findViewById(m_ViewMap
					.get(key));
			ret = ctrl.validateCtrlInput();
			if (ret != null)
				break;
		}

		return ret;
	}
	
	/**
	 * One shared MyOnclickListener is attached to each mapped id; every id must exist in the
	 * hierarchy or setOnClickListener hits null.
	 */
	@Deprecated
	protected void registerBtnListener() {
		m_OnclickListener = new MyOnclickListener();
		Set<Integer> keys = m_BtnlistnerMap.keySet();
		for (Object key : keys) {
			final View btn = findViewById((Integer) key);
			btn.setOnClickListener(m_OnclickListener);
		}
	}
	
	/**
	 * Replaces the model and immediately refreshes all bound views from it.
	 */
	public void setExiuViewModel(W modle) {
		m_ViewModel = modle;		
		restoreFromModel();		
	}
	
	public void setExiuViewModel(W modle,int excludeProp) {
		setExiuViewModel(modle);
	}

	protected void restoreFromModel() {
		List<String> list = new ArrayList<String>(m_ViewMap.keySet());
		restoreFromModel(list);
	}

	/**
	 * Four passes run in order: keyed controls via getters, exiuProp bindings, exiuValue methods,
	 * then exiuVisibility; each failure in the first pass is logged and the loop moves on.
	 */
	protected void restoreFromModel(List<String> propList) {
		if (m_ViewModel != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Object> modelClass = (Class<? extends Object>) m_ViewModel
					.getClass();
			for (String key : propList) {
				String getterName,newstr;
				newstr = "";
				newstr = UpperFirst(key);
				getterName = "get" + newstr;
				try {
					// getMethod throws when no public getter exists, so that property is logged
					// and skipped.
					Method getter = modelClass.getMethod(getterName);
					@SuppressWarnings("unchecked")
					IExiuControl<Object> view = (IExiuControl<Object>) findViewById(m_ViewMap
							.get(key));
					Object obj = null;
					if(getter!=null){
						obj = getter.invoke(m_ViewModel);
					}else{
						Field field =modelClass.getField(key);
						field.setAccessible(true);
						obj = field.get(m_ViewModel);
					}
					view.setInputValue(obj);
				} catch (Exception e) {
					e.printStackTrace();
					ExiuLogger.error(e.toString());
				}
			}

			for(View view:properties.keySet()){
				String prop = properties.get(view);
				// A leading "$" defers to getRealProp, e.g. "$title" calls getRealProp("title"); a
				// null or empty result skips the view.
				if(prop.startsWith("$")){
					prop = getRealProp(prop.substring(1));
				}
				if(!TextUtils.isEmpty(prop)) {
					// IExiuControl views get the raw value; plain TextViews show a CharSequence as
					// is, other objects via string concatenation, and null as empty text; any
					// other view type throws.
					Object obj = getObject(prop,m_ViewModel);
					if (view instanceof IExiuControl) {
						((IExiuControl) view).setInputValue(obj);
					} else if (view instanceof TextView) {
						CharSequence str = "";
						if (obj != null) {
							if (obj instanceof CharSequence) {
								str = (CharSequence) obj;
							} else {
								str = obj + "";
							}
						}

						(TextView.class.cast(view)).setText(str);
					} else {
						throw new RuntimeException("暂时不支持"+view.getClass());
					}
				}
			}

			// Each value names a public no-arg method of this class; its result goes to an
			// IExiuControl, or to an ImageView as an Integer drawable id, where null leaves the
			// image unchanged.
			for(View view:values.keySet()){
				Object obj = null;
				try {
					Method edit_fields_method = getClass()
							.getMethod(values.get(view));
					obj = edit_fields_method.invoke(this);
				} catch (Exception e) {
					e.printStackTrace();
					ExiuLogger.error(e.toString());
				}

				if (view instanceof IExiuControl) {
					((IExiuControl) view).setInputValue(obj);
				}else if (view instanceof ImageView) {
					if (obj != null) {
						ImageView.class.cast(view).setImageResource((Integer) obj);
					}
				}
				else{
					throw new RuntimeException("暂时不支持"+view.getClass());
				}
			}

			// "$name" defers to isExiuCtrlVisibile; otherwise a public no-arg Boolean method on
			// the model decides, and if that call throws the view stays visible. False gives GONE,
			// which also frees the view's space.
			for(View view:visibility.keySet()){
				boolean visibilityB = true;
				String visibility_str = visibility.get(view);
				if(visibility_str.startsWith("$")){
					visibility_str = visibility_str.substring(1);
					visibilityB = isExiuCtrlVisibile(visibility_str);
				}else {
					try {
						Method edit_fields_method = m_ViewModel.getClass().getMethod(visibility_str);
						visibilityB = (Boolean) edit_fields_method.invoke(m_ViewModel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(visibilityB){
					view.setVisibility(View.VISIBLE);
				}else {
					view.setVisibility(View.GONE);
				}

			}
		}
	}

	@Nullable
	private Object getObject(String prop,Object obj) {
		String childProp = "";
		if(prop.contains(".")){
			String[] props = prop.split("\\.");
			// Everything after the first dot is kept, so deeper segments are left for the
			// recursive call.
			childProp=prop.substring(props[0].length()+1);
			prop = props[0];
		}
		String np,newstr;
		newstr = UpperFirst(prop);
		np = "get" + newstr;
		Object obj2 = null;
		try {
			Method edit_fields_method = obj.getClass()
					.getMethod(np);
			obj2 = edit_fields_method.invoke(obj);
		} catch (Exception e) {
			e.printStackTrace();
			ExiuLogger.error(e.toString());
		}
		if(!TextUtils.isEmpty(childProp)&&obj2!=null){
			return getObject(childProp,obj2);
		}else{
			return obj2	;
		}
	}

	/**
	 * For each key, finds getX and a setX taking getX's return type, then passes the control's
	 * value; a value of the wrong type makes invoke throw, which is logged before the next key.
	 */
	protected void saveToModel() {
		Set<String> listkeys = m_ViewMap.keySet();
		for (String key : listkeys) {
			@SuppressWarnings("unchecked")
			Class<? extends Object> modelClass = (Class<? extends Object>) m_ViewModel
					.getClass();
			String setterName,getterName,newstr;
			newstr = "";
			newstr = UpperFirst(key);
			setterName = "set" + newstr;
			getterName = "get" + newstr;
			try {
				Method getter = modelClass.getMethod(getterName);
				Method setter = modelClass.getMethod(setterName, getter.getReturnType());
				@SuppressWarnings("unchecked")
				IExiuControl<Object> control = (IExiuControl<Object>) findViewById(m_ViewMap.get(key));
				if (getter != null && setter != null){
					setter.invoke(m_ViewModel, control.getInputValue());
				}else{
					Field field =modelClass.getField(key);
					field.setAccessible(true);
					field.set(m_ViewModel, control.getInputValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
				ExiuLogger.error(e.toString());
			}
		}
	}

	/**
	 * Passes the flag to every keyed control.
	 */
	protected void setEditable(boolean editable) {
		Set<String> listkeys = m_ViewMap.keySet();
		for (String key : listkeys) {
			@SuppressWarnings("unchecked")
			IExiuControl<Object> control = (IExiuControl<Object>) findViewById(m_ViewMap
					.get(key));
			control.setEditable(editable);
		}

	}



	/**
	 * Loads "<SimpleClassName>_validator.properties" relative to the runtime class's package; a
	 * missing resource gives empty Properties, null comes back only when loading throws, and the
	 * stream is closed in finally.
	 */
	protected Properties getValidateConfig(){
		InputStream in = null;
		try {
			Properties p = new Properties();

			String className;
			className = getClass().getSimpleName();
			in = getClass().getResourceAsStream(className+"_validator.properties");
			if (in != null) {
				p.load(in);
			}
			return p;
		} catch (Exception e) {
			e.printStackTrace();
			ExiuLogger.error(e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return null;
	}
	
	/**
	 * An empty property makes substring throw StringIndexOutOfBoundsException.
	 */
	@SuppressLint("DefaultLocale")
	private String UpperFirst(String property) {
		// For example, "name" becomes "Name". Uppercasing uses the root locale.
		return property.substring(0, 1).toUpperCase(Locale.ROOT) + property.substring(1);
	}
	
	/**
	 * Per key, reads key.class, key.info, key.config and key.reg; when class, info and config are
	 * all non-empty, the class is created through its no-arg constructor, configured and linked
	 * both ways with the control, otherwise the control's validator is cleared. Any exception
	 * stops the remaining keys.
	 */
	private void initValidator() {
		Properties p = getValidateConfig();
		if (p != null) {
			try {
				for (String key : m_ViewMap.keySet()) {
					@SuppressWarnings("unchecked")
					IExiuControl<Object> vctrl = (IExiuControl<Object>) findViewById(m_ViewMap
							.get(key));
					String validateclass = p.getProperty(key + ".class");
					String validateinfo = p.getProperty(key + ".info");
					String config = p.getProperty(key + ".config");
					String regular = p.getProperty(key + ".reg");
					if (!StringUtil.isEmpty(config)
							&& !StringUtil.isEmpty(validateinfo)
							&& !StringUtil.isEmpty(validateclass)) {
						Class<?> validator_cla = Class.forName(validateclass);
						IValiator validator = (IValiator) validator_cla
								.newInstance();
						validator.setConfig(config);
						validator.setValidateInfo(validateinfo);
						validator.setRegular(regular);
						validator.setIExiuCtrl(vctrl);
						vctrl.setValiator(validator);
					} else {
						vctrl.setValiator(null);
					}
				}
			} catch (Exception e) {
				ExiuLogger.error(e.toString());
				e.printStackTrace();
			}

		}
	}

	/**
	 * Mode last passed to setState.
	 */
	protected int mCunrrentState;
	/**
	 * Returns this, so MyOnclickListener looks handlers up on the concrete subclass.
	 */
	private Object getActivityClass() {
		return this;
	}
	public static final int STATE_ADD = 0;
	public static final int STATE_UPDATE = 1;
	public static final int STATE_SEE = 2;
	private OnEditFinishListener listener;

	/**
	 * Listener last accepted by setOnEditFinishListener, or null.
	 */
	public OnEditFinishListener OnEditFinishListener() {
		return listener;

	}

	public interface OnEditFinishListener {
		void onEditFinish(Object v);
	}



	/**
	 * Matches the clicked view's id against the map keys and invokes the mapped public no-arg
	 * method on this view; failures are logged.
	 */
	private class MyOnclickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			Set<Integer> keys = m_BtnlistnerMap.keySet();
			
			for (Object key : keys) {				
				if (v.getId() == (Integer) key) {
					@SuppressWarnings("unchecked")
					Class<? extends Object> class1 = (Class<? extends Object>) getActivityClass()
							.getClass();
					try {
						Method m1 = class1.getMethod(m_BtnlistnerMap.get(key));
						m1.invoke(getActivityClass());
					} catch (Exception e) {
						e.printStackTrace();
						ExiuLogger.error(e.toString());
					}
				}
			}
			
		}

	}

	@Override
	public void onClick(View v) {
		@SuppressWarnings("unchecked")
		Class<? extends ExiuEditView> aClass = (Class<? extends ExiuEditView>) getClass();
		String clickMethod = click.get(v);
		if(clickMethod.startsWith("$")){
			clickMethod=getMethodCmd(clickMethod.substring(1));
		}
		try {
			Method method = aClass.getMethod(clickMethod,View.class);
			method.invoke(this,v);
		} catch (Exception e) {
			e.printStackTrace();
			ExiuLogger.error(e.toString());
		}
	}
}
