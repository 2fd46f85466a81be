/*
 * Builds a horizontal bar of sort and menu buttons from the children of a root MenuItem tree and
 * reports the chosen values as key/value maps. buildHeader creates one SortHeaderButton per root
 * child and links child and button both ways. It wires two internal listeners: one tells every
 * button which one was selected, and the buttons call the other when a choice is done. On that
 * call the children's non-empty values are split into a sort map and a menu map for the
 * IHeaderResultListener. MenuItem is the tree node, with lazy child loading and selection lists
 * that propagate upward.
 */
package net.draberex.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.draberex.components.sortheader.SortHeaderButton;
import net.draberex.components.utils.StringUtil;

/**
 * <p>Description: ExiuListSortHeader</p>
 */
public class ExiuListSortHeader {
	
	/**
	 * These type codes are compared with MenuItem.getType in selectDone; only SORT_TYPE, MENU_TYPE
	 * and USER_DEFINE feed the result maps.
	 */
	public static final int ROOT_TYPE = 0;
	/**
	 * 排序规则
	 */
	public static final int SORT_TYPE = 1;
	/**
	 * 菜单规则，如下拉列表
	 */
	public static final int MENU_TYPE = 2;
	/**
	 * 用户定义，用于特殊id标识固定选项
	 */
	public static final int USER_DEFINE = 3;
	
	/**
	 * 未排序
	 */
	public static final int SORT_NO = 0;
	/**
	 * 升序
	 */
	public static final int SORT_ASC = 1;
	/**
	 * 降序
	 */
	public static final int SORT_DESC = -1;
	
	/**
	 * 排序升序时的默认值
	 */
	public static final String SORT_VALUE_ASC = "0";
	/**
	 * 排序降序时的默认值
	 */
	public static final String SORT_VALUE_DESC = "1";
	
	/**
	 * 单个列表的显示
	 */
	public static final String SINGLE_LIST_DISPLAY = "";
	
	/**
	 * 二级联动的显示
	 */
	public static final String TWO_LEVEL_DISPLAY = "";
	
	/**
	 * Used to create the layout and the buttons, and to read the screen density.
	 */
	private Context mContext;
	/**
	 * 根节点
	 */
	private MenuItem mRootNode = null;

	/**
	 * 结果监听者
	 */
	private IHeaderResultListener mHeaderResultListener = null;
	
	/**
	 * 是否改变标题，默认为false，不改变标题
	 */
	private boolean isChangeTitle = false;
	
	/**
	 * 隐藏2个Item之间的分割线，默认不隐藏。
	 */
	private boolean isHideLine;

	/**
	 * Only stores the tree; no views exist until buildHeader is called.
	 */
	public ExiuListSortHeader(MenuItem root, Context context) {
		// 传入的跟节点
		mRootNode = root;
		this.mContext = context;
	}
	
	/**
	 * 是否改变标题
	 * @param change true为改变
	 */
	public void setChangeTitle(boolean change) {
		this.isChangeTitle = change;
	}
	
	/**
	 * 设置是否隐藏2个Item之间的分割线。
	 * 
	 * @param isHide
	 * 		    true为隐藏
	 * 
	 */
	public void setHideLine(boolean isHide) {
		this.isHideLine = isHide;
	}

	/**
	 * 建立头部.
	 * 
	 * @param listener
	 *            监听
	 */
	public View buildHeader(IHeaderResultListener listener, int titleColor, Drawable[] indicator) {
		// Stays null, and null is returned, when the root has no child list.
		LinearLayout li = null;
		// 设置监听
		mHeaderResultListener = listener;
		// 获取根节点的子列表
		List<MenuItem> list = mRootNode.getChildList();
		// 如果子列表长度大于等于0则新建一个线性布局
		if (list != null && list.size() >= 0) {
			// 新建线性布局
			li = new LinearLayout(mContext);
			// The height is 40dp converted to pixels and the weight is 1; the orientation is left
			// at LinearLayout's default, which is horizontal.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					getSortHeaderHight(), 1f);
			lp.gravity = Gravity.CENTER_VERTICAL;
			li.setLayoutParams(lp);
			
			// Each button keeps the header layout and the done listener so it can report back.
			// Each item keeps its button so selectDone can retitle it.
			for (MenuItem item : list) {
				SortHeaderButton bt = new SortHeaderButton(mContext, item, li, mInsideDoneListener);
				bt.setColor(titleColor);
				bt.setIndicator(indicator);
				bt.setSelectedListener(sortBtSelectedListener);
				li.addView(bt);
				item.setSortHeaderBt(bt);
				if(isHideLine) {
					bt.hideLine();  //   隐藏右边分割线
				}
				mSortBtList.add(bt);
			}
		}

		return li;
	}
	
	/**
	 * Declared after buildHeader, but field initialisers run before the constructor body, so the
	 * list already exists when buildHeader uses it. Each buildHeader call appends to it, and
	 * nothing here clears it.
	 */
	private List<SortHeaderButton> mSortBtList = new ArrayList<SortHeaderButton>();
	
	private SortBtSelectedListener sortBtSelectedListener = new SortBtSelectedListener() {
		
		@Override
		public void onSelected(SortHeaderButton bt) {
			// Calls changeUI on every registered button, passing true only for the one equal to
			// the reported button and false for all others.
			for (SortHeaderButton temp : mSortBtList) {
				if (bt.equals(temp)) {
					temp.changeUI(true, bt);
				} else {
					temp.changeUI(false, bt);
				}
			}
		}
	};
	
	/**
	 * @return 获取排序头部按钮的高度
	 */
	private int getSortHeaderHight() {
		// Converts dp to px with rounding: density 1.5 gives 40*1.5+0.5=60.5, which casts to 60,
		// and density 2.75 gives 110.5, which casts to 110.
		float tmep = mContext.getResources().getDisplayMetrics().density;
		return (int)(40 * tmep + 0.5f);
	}

	/**
	 * 最后完成的监听
	 */
	private ISelectDone mInsideDoneListener = new ISelectDone() {

		// Called by a button when a choice is finished. Both maps are rebuilt from every root
		// child, so each report carries the current values of all buttons. Items of other types,
		// or with an empty value, are left out. A MENU_TYPE item and a USER_DEFINE item with the
		// same key overwrite each other in menuMap.
		@Override
		public void selectDone() {
			// 获取根节点的子列表
			List<MenuItem> list = mRootNode.getChildList();

			// 新建结果列表(有俩个列表，一个是排序，一个是选择列表)
			List<HashMap<String, Object>> resultList = new ArrayList<HashMap<String, Object>>();

			// 新建排序结果
			HashMap<String, Object> sortMap = new HashMap<String, Object>();
			// 新建菜单选择结果
			HashMap<String, Object> menuMap = new HashMap<String, Object>();
			
			// 遍历子项
			for (MenuItem item : list) {
				// 如果是排序类型
				if(item.getType() == SORT_TYPE && !StringUtil.isEmpty(item.getValue())) {
					// 获取Key
					sortMap.put(item.getKey(), item.getValue());
				} else if (item.getType() == MENU_TYPE && !StringUtil.isEmpty(item.getValue())) {
					// With title changing on, a menu button shows the chosen value; sort and
					// user-defined items are never retitled.
					if (isChangeTitle) {
						item.getSortHeaderBt().setTitle(item.getValue());
					}
					// 获取Key
					menuMap.put(item.getKey(), item.getValue());
				} else if (item.getType() == USER_DEFINE && !StringUtil.isEmpty(item.getValue())) {
					// 获取Key
					menuMap.put(item.getKey(), item.getValue());
				}
			}

			// 把排序结果放入结果列表（索引0）
			resultList.add(sortMap);
			// 把菜单结果放入结果列表（索引1）
			resultList.add(menuMap);
			
			// 选择完成后，返回选择列表
			if (mHeaderResultListener != null)
				mHeaderResultListener.getResult(resultList);
		}
	};

	/**
	 * <p>Description: 结果监听</p>
	 */
	public interface IHeaderResultListener {
		/**
		 * 获得结果
		 * @param modelList 选择路径列表
		 */
		void getResult(List<HashMap<String, Object>> modelList);
	}
	
	/**
	 * <p>Description: 一旦选择完成，执行该操作</p>
	 */
	public interface ISelectDone {
		/**
		 * Handed to each SortHeaderButton in buildHeader as the point where it reports a finished
		 * choice.
		 */
		void selectDone();
	}
	
	/**
	 * 排序选项按钮的选中监听
	 */
	public interface SortBtSelectedListener {
		/**
		 * 当按钮选中时的处理
		 * @param bt 
		 * 		  当前选中的按钮
		 */
		void onSelected(SortHeaderButton bt);
	}

	/**
	 * <p>Description: 选择项目对象类，需要以树形式表现</p>
	 */
	public static class MenuItem {
		
		/**
		 * 个性化节点，在初始化View的时候传入，比如，节点是用户，创建时尽心个性化的自定义
		 */
		private Object node = null;
		/**
		 * 该节点对应的标题，用来快速构建Button
		 */
		private String groupName;
		/**
		 * 一旦调用获取子列表，而当前列表为null，便调用该函数，获取结果
		 */
		private SelectListener listener;
		/**
		 * 该节点的子列表
		 */
		private List<MenuItem> childList = null;
		/**
		 * 节点类型，用于判断按照何种规则显示（1是排序规则，2是下拉列表）
		 */
		private int type;
		/**
		 * 当前项选中的子对象列表
		 */
		private List<MenuItem> selectList = new ArrayList<MenuItem>();

		/**
		 * 显示的控件类
		 */
		private Class displayClassName = null;

		/**
		 * 是否在小屏幕、竖屏时也支持切换，默认为false
		 */
		private boolean supportModeSwitch = false;
		/**
		 * 节点对应的层级，为默认-1。
		 * <br>便于区分二级联动的各层次。
		 */
		private int nodeLevel = -1;
		/**
		 * 当前排序状态。
		 */
		private int sortState = SORT_NO;
		/**
		 * 对应Bt排序结果Key。
		 */
		private String key = "";
		/**
		 * 对应Bt排序结果值。
		 */
		private String value = "";
		/**
		 * 父节点
		 */
		private MenuItem parentItem;
		/**
		 * 当前节点对应的Button对象。
		 */
		private SortHeaderButton sortHeaderBt;
		
		/**
		 * 清空选项，包括清空父节点
		 */
		public void clearSelectList() {
			// 有父节点，找到父节点，清空
			if (getParentItem() != null) {
				// Delegates to the topmost ancestor, so clearing any node clears the selection
				// from the root.
				getParentItem().clearSelectList();
			} else {
				// 没有父节点了，说明自己是最高级
				for (MenuItem model : selectList) {
					// Clears the select list of each child the root holds as selected, then the
					// root's own list; lists one level further down are not visited.
					model.getSelectList().clear();
				}
				selectList.clear();
			}
		}
		
		/**
		 * 递归添加所选项目
		 * 
		 * @param node
		 */
		public void addSelectNode(MenuItem node) {
			// 如果列表中不包含，添加到列表
			if (!selectList.contains(node))
				selectList.add(node);
			
			// 如果有父节点，找到父节点，添加
			if (getParentItem() != null) {
				// Adds this node to its parent, recursively. Selecting leaf C under B under A puts
				// C in B's list and B in A's list; the contains check keeps each list free of
				// duplicates.
				getParentItem().addSelectNode(this);
			}
		}

		/**
		 * 递归移除选择项目
		 * 
		 * @param node
		 */
		public void removeSelectNode(MenuItem node) {
			// 如果列表中包含，移除列表
			selectList.remove(node);
			
			// 如果有父节点，找到父节点
			if (getParentItem() != null) {
				// A parent drops this node only once this node has no selected children left, so B
				// leaves A's list when its last selected child is removed.
				if (selectList.isEmpty()) {
					getParentItem().removeSelectNode(this);
				} 
			}
		}

		/**
		 * 判断节点是否已经被选择过
		 * 
		 * @param menuItem
		 * @return
		 */
		public boolean isNodeSelected(MenuItem menuItem) {
			// MenuItem does not override equals, so this is an identity check.
			return selectList.contains(menuItem) ? true : false;
		}

		/**
		 * @return 选中项目
		 */
		public List<MenuItem> getSelectList() {
			return selectList;
		}

		/**
		 * @param selectList
		 *            要设置的 selectList
		 */
		public void setSelectList(List<MenuItem> selectList) {
			// Replaces the list reference; later add and remove calls change the list that is
			// passed in.
			this.selectList = selectList;
		}

		/**
		 * @return 节点
		 */
		public Object getNode() {
			return node;
		}

		/**
		 * @param node
		 *            要设置的 node
		 */
		public void setNode(Object node) {
			this.node = node;
		}

		/**
		 * @return 获取Button上显示的组名称。
		 */
		public String getGroupName() {
			return groupName;
		}

		/**
		 * 设置Button上的组名称。
		 * @param groupName
		 * 		  组名称
		 */
		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}

		/**
		 * @return 子列表
		 */
		public List<MenuItem> getChildList() {
			if(childList == null && listener != null) {
				// Loaded once through the listener with this node's level, its node object and the
				// item itself, then cached. A non-null list set by setChildList is never replaced,
				// and without a listener a null list stays null.
				childList = listener.getChildList(getNodeLevel(), getNode(), this);
			}
			return childList;
		}

		/**
		 * @param childList
		 *            要设置的 childList
		 */
		public void setChildList(List<MenuItem> childList) {
			this.childList = childList;
		}

		/**
		 * @return 是否在小屏幕、竖屏时也支持切换
		 */
		public boolean isSupportModeSwitch() {
			return supportModeSwitch;
		}

		/**
		 * @param supportModeSwitch
		 *            是否在小屏幕、竖屏时也支持切换
		 */
		public void setSupportModeSwitch(boolean supportModeSwitch) {
			this.supportModeSwitch = supportModeSwitch;
		}

		/**
		 * @return 类型
		 */
		public int getType() {
			return type;
		}

		/**
		 * @param type
		 *            要设置的 type
		 */
		public void setType(int type) {
			this.type = type;
		}

		public Class getDisplayClassName() {
			return displayClassName;
		}

		public void setDisplayClassName(Class viewClassName) {
			this.displayClassName = viewClassName;
		}

		/**
		 * @return 当前节点对应的层级,默认-1表示该节点没有设定层级。
		 */
		public int getNodeLevel() {
			return nodeLevel;
		}

		/**
		 * 当前节点所在的层级
		 * @param nodeLevel 
		 * 		  当前节点所在的层级
		 */
		public void setNodeLevel(int nodeLevel) {
			this.nodeLevel = nodeLevel;
		}

		/**
		 * @return 获取当前项目的排序状态。
		 */
		public int getSortState() {
			return sortState;
		}

		/**
		 * @param sortState 
		 * 		  当前项目的排序状态。
		 */
		public void setSortState(int sortState) {
			this.sortState = sortState;
		}

		public MenuItem getParentItem() {
			return parentItem;
		}

		public void setParentItem(MenuItem parentItem) {
			this.parentItem = parentItem;
		}

		/**
		 * @return 获取对应的Button对象。
		 */
		public SortHeaderButton getSortHeaderBt() {
			return sortHeaderBt;
		}

		/**
		 * 设置对应的Button对象。
		 * @param sortHeaderBt 
		 * 		 Button对象。
		 */
		public void setSortHeaderBt(SortHeaderButton sortHeaderBt) {
			this.sortHeaderBt = sortHeaderBt;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public SelectListener getListener() {
			return listener;
		}
		
		/**
		 * <p>Description: 自动获取子列表的监听</p>
		 */
		public interface SelectListener {
			/**
			 * Called with the requesting item's own nodeLevel, its node object and that item.
			 */
			List<MenuItem> getChildList(int childNodeLevel, Object parentNode, MenuItem parent);
		}

		/**
		 * 当子类列表为空是，自动调用该监听方法获取子节点列表。
		 * 如果为null，那么如果调用getChilList()将一直为null。
		 */
		public void setListener(SelectListener listener) {
			this.listener = listener;
		}
		
	}
	
	/**
	 * <p>Description: 排序菜单View必须实现的接口</p>
	 */
	public interface IDisplayView {
		/**
		 * 每创建一个View，都需要初始化View
		 */
		void initView(MenuItem selectItemModel);

		/**
		 * 刷新View的内容
		 */
		void refreshView();

		/**
		 * 当前View是菜单对应的View，将该View显示给用户
		 * 
		 * @return View对应视图
		 */
		View getDisplayView();
	}
}
