/*
 * Defines the contract for selection views and the tree node model they display. Each node holds
 * the children picked under it, and a selection change climbs through parent links and refreshes
 * the attached view. Selection is encoded as text: a path's node values are joined with CHILD_SEP,
 * and separate paths are joined with PARENT_SEP. getSelectedValues builds that text by walking
 * selected children depth-first, and setSelectedValues parses it and replays the selections from
 * the top down. Children come from a fixed list or are loaded on demand through SelectListener,
 * and ISelectDone carries the completion callback.
 */
package net.draberex.components;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.draberex.components.utils.StringUtil;

/**
 * 用户选择控件的统一接口
 * 
 */
public interface IExiuSelectView<SelectItemModel> {
	public final static String CHILD_SEP = ",";
	public final static String PARENT_SEP=";";
	/**
	 * 初始化显示组件
	 */
	public void initView(SelectItemModel model);
	
    /**
     * 点击后显示的组件
     */
    public void displayView();
    
    /**
     * 刷新视图
     */
    public void refreshView(SelectItemModel selectModel);
    
    /**
     * 获取选择的值
     * 每条选择路径用;分割
     * 路径内父子节点用,分割
     * @return 选择的值
     */
    public String getSelectedValues();
    
    
    /**
     * 设置初值
     */
    public void setSelectedValues(String str);
    
    /**
     * 获取组件依托的SelectItemModel
     * @return selectItemModel mode
     */
    public SelectItemModel getSelectItemModel();
    
    /**
     * 设置选择完成后的回调
     */
    public void setSelectCallback(ISelectDone doneCallback);
    
    
    /**
     * Tree node behind a selection view. addSelectNode and checkAll put this node into its
     * parent's selection, and removeSelectNode takes it out once its own selection is empty, so a
     * selection climbs toward the root; each change ends by refreshing the view from getSelectView
     * with null.
     */
    static class SelectItemModel {
    	
    	
    	public Integer getHeaderColor() {
    		return headerColor;
    	}

    	public void setHeaderColor(Integer headerColor) {
    		this.headerColor = headerColor;
    	}

    	public IExiuSelectView<SelectItemModel> getSelectView() {
    		return previousView;
    	}
    	public void setSelectView(IExiuSelectView<SelectItemModel> selectView) {
    		this.previousView = selectView;
    	}
		public Bitmap getBitmap() {
    		return bitmap;
    	}
    	public void setBitmap(Bitmap bitmap) {
    		this.bitmap = bitmap;
    	}
    	/**
    	 * 父节点选中的集合,this表示父节点对象
    	 */
		private List<SelectItemModel> selectList = new ArrayList<SelectItemModel>();
		@Deprecated
		private Bitmap bitmap;

		public List<SelectItemModel> getSelectList() {
			return selectList;
		}

		
		/**
		 * Selects every child from getChildList, loading them if needed, then marks this node as selected in
		 * its parent.
		 */
		public void checkAll(){
			 
			// Clearing first keeps the list free of duplicates; the children's own selections are
			// left as they are.
			selectList.clear();
			List<SelectItemModel> children = getChildList();
			if(children!=null){
				selectList.addAll(children);
			}
			if(getParentModel()!=null){
				// Upward propagation: the parent adds this node and repeats the same call on its
				// own parent, refreshing each level's view.
				getParentModel().addSelectNode(this);
			}
			if(getSelectView()!=null){
				getSelectView().refreshView(null);
			}
		}
		
		/**
		 * Empties this node's selection and that of every selected descendant, then withdraws this
		 * node from its parent, which in turn withdraws itself if it is left empty.
		 */
		public void clearSelectList(){
			resetSelect();
			if(getParentModel()!=null){
				getParentModel().removeSelectNode(this);
			}
			if(getSelectView()!=null){
				getSelectView().refreshView(null);
			}
		}
		/**
		 * Recursively clears the descendants first, without touching parents or views; callers
		 * handle notification.
		 */
		private void resetSelect(){
			for(SelectItemModel item:selectList){
				item.resetSelect();
			}
			selectList.clear();
		}
		
		/**
		 * In multi mode the node is appended once. In single mode, picking a new node first clears
		 * the current one and its descendants, while re-adding the same node keeps everything.
		 * Either way the parent is told to select this node, so the chain reaches the root.
		 */
		public void addSelectNode(SelectItemModel node){
			if(isMulti){
				if(!(selectList.contains(node))){
					selectList.add(node);
				}
			}else{
				if(!(selectList.contains(node))){
					resetSelect();//如果不是多选,清空其他的选择,只保留需要选择的那个
					selectList.add(node);
				}
			}
			
			if(getParentModel()!=null){
				getParentModel().addSelectNode(this);
			}
			if(getSelectView()!=null){
				getSelectView().refreshView(null);
			}
		}
		
		public void removeSelectNode(SelectItemModel node){
			selectList.remove(node);
			// The parent drops this node only when nothing under it remains selected; for example,
			// removing B from [A, B] keeps this node selected through A.
			if(getParentModel()!=null && selectList.isEmpty()){
				getParentModel().removeSelectNode(this);
			}
			if(getSelectView()!=null){
				getSelectView().refreshView(null);
			}
		}
		
		public boolean isNodeSelected(SelectItemModel model){
			return selectList.contains(model);
		}
		
		/**
		 * 子节点列表的获取接口
		 *
		 */
		public static interface SelectListener {
			public List<SelectItemModel> getChildList(int nextLevelIndex,
					Object parentModel);
		}
		
		/**
		 * Only checks that a source exists; a listener that returns an empty list still counts as
		 * a next level.
		 */
		public boolean hasNextLevel(){
			return childList != null || listener != null;
		}
		private ShowIconListener showIconListener;
		public static interface ShowIconListener{
			public void showIcon(ImageView iconView,String iconUrl);
		}
		
		public int getSlideLeftPadding() {
			return slideLeftPadding;
		}
		public void setSlideLeftPadding(int slideLeftPadding) {
			this.slideLeftPadding = slideLeftPadding;
		}
		private int slideLeftPadding = 200;//滑动级别
		private List<SelectItemModel> childList;
		private String headTitle;
		private ExiuSelectDialog displayDialog;
		private String firstLetter;
		private String groupName;
		private Class iExiuSelectViewClass;
		private IExiuSelectView<SelectItemModel> previousView;
        private SelectListener listener;
		private Object node;
		private Integer headerColor;
        /**
         * Passed to SelectListener.getChildList as nextLevelIndex when children are loaded.
         */
        private int nodeLevel =  -1;
        private boolean isHot = false;
        private boolean isMulti = false;
        private String iconUrl;
        private IConvertForShow convertForShow;
        private SelectItemModel parentModel;
        private Integer max;
        private String confimBtText;

        /**
		 * 这个用于显示部分,比如权限是A-模块-子模块,而最终选择的结果只要A-子模块的显示,
		 * 就需要使用这个对象,这个对象在选择对象初始化SelectItemModle的时候,指定<br>
		 * IConvertForShow类,实现convent方法
		 * @param will 显示的内容
		 * @param selectChilds 选择内容的子节点内容集合
		 * @return 真正显示的内容
		 */
		public static interface IConvertForShow{
			public String convert(String will,List<String> selectChilds); 
		}
		/**
         * 获取子节点列表,未设置时通过listener加载并缓存,空列表按null返回
         */
        public List<SelectItemModel> getChildList() {
           if(childList==null && listener!=null){
        	   childList = listener.getChildList(getNodeLevel(),
						getNode());
           }
           // Because an empty result is stored as null, a node with a listener asks it again on
           // every call until it returns a non-empty list.
           if(childList!=null && childList.isEmpty()){
        	   childList = null;
           }
           return childList;
        }
        public void setChildList(List<SelectItemModel> childList) {
            this.childList = childList;
        }

        public ExiuSelectDialog getDisplayDialog()
        {
           return displayDialog;
        }
        public void setDisplayDialog(ExiuSelectDialog displayDialog)
        {
           this.displayDialog = displayDialog;
        }
        public String getFirstLetter()
        {
           return firstLetter;
        }
        public void setFirstLetter(String firstLetter)
        {
           this.firstLetter = firstLetter;
        }
        public String getGroupName()
        {
           return groupName;
        }
        public void setGroupName(String groupName)
        {
           this.groupName = groupName;
        }
        public String getHeadTitle()
        {
           return headTitle;
        }
        public void setHeadTitle(String headTitle)
        {
           this.headTitle = headTitle;
        }
        public Class getiExiuSelectViewClass()
        {
           return iExiuSelectViewClass;
        }
        public void setiExiuSelectViewClass(Class iExiuSelectViewClass)
        {
           this.iExiuSelectViewClass = iExiuSelectViewClass;
        }
		public SelectListener getListener() {
			return listener;
		}
		public void setListener(SelectListener listener) {
			this.listener = listener;
		}
		public Object getNode() {
			return node;
		}
		public void setNode(Object node) {
			this.node = node;
		}
        public int getNodeLevel()
        {
            return nodeLevel;
        }
        public void setNodeLevel(int nodeLevel)
        {
            this.nodeLevel = nodeLevel;
        }
        public boolean isHot() {
			return isHot;
		}
		public void setHot(boolean isHot) {
			this.isHot = isHot;
		}
		public boolean isMulti() {
			return isMulti;
		}
		public void setMulti(boolean isMulti) {
			this.isMulti = isMulti;
		}
		public IConvertForShow getConvertForShow() {
			return convertForShow;
		}
		public void setConvertForShow(IConvertForShow convertForShow) {
			this.convertForShow = convertForShow;
		}
		public ShowIconListener getShowIconListener() {
			return showIconListener;
		}
		public void setShowIconListener(ShowIconListener showIconListener) {
			this.showIconListener = showIconListener;
		}
		public String getIconUrl() {
			return iconUrl;
		}
		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}
		/**
		 * Does nothing when no ShowIconListener is set.
		 */
		public void showIcon(ImageView ivAvatarTmp) {
			if(getShowIconListener()!=null){
				getShowIconListener().showIcon(ivAvatarTmp,getIconUrl());
			}
		}
		public SelectItemModel getParentModel() {
			return parentModel;
		}
		public void setParentModel(SelectItemModel parentModel) {
			this.parentModel = parentModel;
		}
		public Integer getMax() {
			return max;
		}
		public void setMax(Integer max) {
			this.max = max;
		}
		public String getConfimBtText() {
			return confimBtText;
		}
		public void setConfimBtText(String confimBtText) {
			this.confimBtText = confimBtText;
		}
		
		/**
         * 获取选中项
		 * @return 选中的路径,路径之间用;分割
		 */
		public String getSelectedValues() {
			List<String> ls = new ArrayList<String>();
			StringBuilder sb = new StringBuilder();
			// A node with nothing selected yields the empty string, which also keeps iteratorTree
			// from ever reaching a leaf with an empty path.
			if(!this.getSelectList().isEmpty()){
				ls=iteratorTree(this, ls, "");
				
				if(ls.size()>0){
				
					for (String str : ls) {
						sb.append(str);
					}
					// Every collected path ends with PARENT_SEP, so this drops the final one.
					// Example: with A selected, B selected under A, and leaf C also selected, the
					// paths are "a,b;" and "c;", returned as "a,b;c".
					if(sb.toString().contains(PARENT_SEP)) {
						sb.deleteCharAt(sb.length()-1);
					}
				}
				
				
			}
			
			return sb.toString();
		}

		/**
         * 设置初值
		 * @param str
		 */
		public void setSelectedValues(String str) {
			List<SelectItemModel> childList = getChildList();
			//值或子列表为空的时候,清空选择后返回
			if(StringUtil.isEmpty(str) || childList==null || childList.isEmpty()){
				clearSelectList();
				return;
			}
				
			String[] roots = str.split(PARENT_SEP);
			String rootKey;
			//得到的根节点选中的内容以列表显示,KEY是根ID,值是合法的子值集合<br>
			Map<String, List<String>> selectItems = new HashMap<String, List<String>>();
			List<String> selectChild;
			for (int i = 0; i < roots.length; i++) {
			
				// Each path is split only at its first CHILD_SEP into a root key and a remainder,
				// and paths sharing a root are grouped, so "a,b;a,c;d" becomes a -> [b, c] and d
				// -> [].
				String[] splited = splitToken(roots[i]);
				rootKey = splited[0];
				
				selectChild = selectItems.get(rootKey);
				if(selectChild==null){
					selectChild = new ArrayList<String>();
					selectItems.put(rootKey, selectChild);
				}
				if(splited[1]!=null){
					selectChild.add(splited[1]);
				}
				
			}
			Set<String> rootChilds = selectItems.keySet();
			//开始递归初始化
			this.clearSelectList();
			// Matching compares each child's node toString against the keys, and keys with no
			// matching child are ignored. In single-select mode each match replaces the previous
			// one, so only the last matching child stays selected.
			for (SelectItemModel selectItemModel : childList) {
				if(rootChilds.contains(selectItemModel.getNode().toString())){
					//如果有子项,就把自己带上
					this.addSelectNode(selectItemModel);
					List<String> tmp = selectItems.get(selectItemModel.getNode().toString());
					// The remainders are rejoined with PARENT_SEP as this child's own value
					// string, so [b, c] becomes "b;c". An empty list gives "", and recursion stops
					// there.
					String nextChild = buildToken(tmp);
					//如果下级项不为空,递归下级
					if(!StringUtil.isEmpty(nextChild)){
						selectItemModel.setSelectedValues(nextChild);
						// The child's setSelectedValues starts with clearSelectList, which removes
						// the child from its parent's selection when its parent model is this
						// node; adding it again restores it.
						this.addSelectNode(selectItemModel);
					}
				}
			}
			
		}
		
		/**
		 * 递归收集选中路径,每条路径以;结尾
		 */
		private List<String> iteratorTree(SelectItemModel model, List<String> ls, String path){
			// A node with selected children passes the path extended by each child's value plus
			// CHILD_SEP. A node without selected children is a leaf, whose path loses its trailing
			// CHILD_SEP and gains PARENT_SEP.
			List<SelectItemModel> selectlist = model.getSelectList();
			if(selectlist!=null && !selectlist.isEmpty()){
				for (SelectItemModel selectItemModel : selectlist) {
					iteratorTree(selectItemModel, ls, path + selectItemModel.getNode().toString() + CHILD_SEP);
				}
			}else{
				ls.add(path.substring(0, path.length()-1) + PARENT_SEP);
			}
			return ls;
		}
		
		/**
		 * Returns a two-element array: the text before the first CHILD_SEP and the rest, or the
		 * whole text and null when there is no separator.
		 */
		private String[] splitToken(String str){
			int index = str.indexOf(CHILD_SEP);
			String[] ret = new String[2];
			if(index<0){
				ret[0] = str;
				ret[1] = null;
			}else{
				ret[0] = str.substring(0, index);
				ret[1] = str.substring(index+1);
			}
			return ret;
		}
		/**
		 * Joins the items with PARENT_SEP and leaves no trailing separator.
		 */
		private String buildToken(List<String> ls){
			if(ls.size()<0){
				return null;
			}
			StringBuffer sb =new StringBuffer();
			for (int i = 0; i < ls.size(); i++) {
				sb.append(ls.get(i));
				if(i!=ls.size()-1)sb.append(PARENT_SEP);
			}
			return sb.toString();
		}
        
    }
    
    /**
     * Callback set through setSelectCallback; the view passes it a single flag when selection is
     * done.
     */
    static interface ISelectDone{
        public void selectDone(boolean selectDone);
    }
    
}
