/*
 * Defines the contract for a selection view and the tree model behind it. Each SelectItemModel
 * node keeps a list of its chosen children, a link to its parent model and an optional attached
 * view. Adding or removing a selection in one node is pushed up through addSelectNode and
 * removeSelectNode on each ancestor, and each node with a view asks it to refresh. Children are
 * either set directly or loaded lazily through a SelectListener keyed by level and node.
 * getSelectedValues flattens the selected paths into a string, and setSelectedValues parses such a
 * string back into selections, recursing one level per comma.
 */
package net.draberex.component;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.draberex.components.utils.StringUtil;

public interface IExiuSelectView<SelectItemModel> {

    /**
     * Ends each selected path in the value string; for example, two leaf paths A,x and A,y give
     * "A,x;A,y" once the trailing separator is dropped.
     */
    public static final String PARENT_SEP = ";";// 树父节点分隔符
    /**
     * Separates the nodes of one path from root to leaf; setSelectedValues splits only at the
     * first one, so "A,x,p" means child A with the remaining path "x,p".
     */
    public static final String CHILD_SEP = ",";// 树子节点之间的分隔符

    void initView(SelectItemModel itemModel);

    void refreshView(SelectItemModel itemModel);

    SelectItemModel getSelectItemModel();

    String getSelectedValues();

    void setSelectedValues(String values);

    void displayView();

    void setSelectCallback(ISelectDone callback);

    interface ISelectDone {
        public void selectDone(boolean hasSelect);
    }

    /**
     * Node of the selection tree; a node counts as selected in its parent while it sits in the
     * parent's selectList.
     */
    static class SelectItemModel {
        private boolean isMulti = false;
        private boolean isHot = false;
        private String firstLetter;
        private String groupName;
        private String headTitle;
        private Integer headerColor;
        private String confimBtText;

        public Integer getHeaderColor() {
            return headerColor;
        }

        public void setHeaderColor(Integer headerColor) {
            this.headerColor = headerColor;
        }

        @Deprecated
        private Bitmap bitmap;

        /**
         * Returns the view attached to this node, which every selection change on this node
         * refreshes with a null argument.
         */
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

        private Object node;
        private int nodeLevel = -1;
        private IExiuSelectView<SelectItemModel> previousView;
        /**
         * Chosen children of this node, in the order they were added; the getter returns this live
         * list, so changes made through it skip parent propagation and view refresh.
         */
        private List<SelectItemModel> selectList = new ArrayList<>();

        public List<SelectItemModel> getSelectList() {
            return selectList;
        }

        /**
         * 选中全部子节点
         */
        public void checkAll() {
            // Uses getChildList so that children that only the listener supplies are loaded first.
            // A node without children selects nothing below it.
            selectList.clear();
            List<SelectItemModel> children = getChildList();
            if (children != null) {
                selectList.addAll(children);
            }
            // Registers this node in its parent so the path above stays selected; only this node's
            // own list is rebuilt, and the children keep their own selections.
            if (getParentModel() != null) {
                getParentModel().addSelectNode(this);
            }
            if (getSelectView() != null) {
                getSelectView().refreshView(null);
            }
        }

        /**
         * 清空所有选择的数据
         */
        public void clearSelectList() {
            // Clears the descendants first, then detaches this node from its parent however many
            // siblings stay selected.
            resetSelect();
            if (getParentModel() != null)
                getParentModel().removeSelectNode(this);
            if (getSelectView() != null)
                getSelectView().refreshView(null);
        }

        /**
         * 清空所有选择
         */
        private void resetSelect() {
            // Recurses through the whole selected subtree before clearing this level, so a reset
            // leaves no selection in any descendant.
            for (SelectItemModel model : selectList) {
                model.resetSelect();
            }
            selectList.clear();
        }

        /**
         * 添加节点 单选清空原来选择
         */
        public void addSelectNode(SelectItemModel node) {
            // In multi mode a node is appended once and duplicates are ignored.
            if (isMulti) {
                if (!selectList.contains(node)) {
                    selectList.add(node);
                }
            } else {
                // In single mode a new node replaces the previous choice, and resetSelect also
                // clears everything selected beneath that choice; re-adding the current choice
                // changes nothing.
                if (!selectList.contains(node)) {
                    resetSelect();
                    selectList.add(node);
                }
            }
            // Propagates upward even when the list did not change, so each ancestor and its view
            // see this node as selected; in a single-select parent this replaces a sibling.
            if (getParentModel() != null) {
                getParentModel().addSelectNode(this);
            }
            if (getSelectView() != null)
                getSelectView().refreshView(null);
        }

        public void removeSelectNode(SelectItemModel node) {
            selectList.remove(node);
            // The parent drops this node only once its last child selection is gone; for example,
            // removing x from [x, y] keeps this node selected in the parent.
            if (getParentModel() != null && selectList.isEmpty())
                getParentModel().removeSelectNode(this);
            if (getSelectView() != null)
                getSelectView().refreshView(null);
        }

        public boolean isNodeSelected(SelectItemModel node) {
            return selectList.contains(node);
        }

        /**
         * Checks only whether children could exist, without loading them, so it is true for a
         * listener that later returns an empty or null list.
         */
        public boolean hasNextLevel() {
            return childList != null || listener != null;
        }

        private int slideLeftPadding = 200;

        /**
         * @return the slideLeftPadding
         */
        public int getSlideLeftPadding() {
            return slideLeftPadding;
        }

        /**
         * 设置弹出框左侧留白大小
         * @param slideLeftPadding the slideLeftPadding to set
         */
        public void setSlideLeftPadding(int slideLeftPadding) {
            this.slideLeftPadding = slideLeftPadding;
        }

        private List<SelectItemModel> childList;

        public List<SelectItemModel> getChildList() {
            // Asks the listener only while no list is cached, passing this node's level (default
            // -1) and its node object.
            if (childList == null && listener != null) {
                childList = listener.getChildList(getNodeLevel(), getNode());
            }

            // An empty list becomes null, so callers test only for null, and the listener is asked
            // again on the next call.
            if (childList != null && childList.isEmpty()) {
                childList = null;
            }
            return childList;
        }

        public void setChildList(List<SelectItemModel> childList) {
            this.childList = childList;
        }

        private ExiuSelectDialog displayDialog;

        /**
         * @return the displayDialog
         */
        public ExiuSelectDialog getDisplayDialog() {
            return displayDialog;
        }

        /**
         * @param displayDialog the displayDialog to set
         */
        public void setDisplayDialog(ExiuSelectDialog displayDialog) {
            this.displayDialog = displayDialog;
        }

        public String getFirstLetter() {
            return firstLetter;
        }

        public void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getHeadTitle() {
            return headTitle;
        }

        public void setHeadTitle(String headTitle) {
            this.headTitle = headTitle;
        }

        private Class iExiuSelectViewClass;

        public Class getiExiuSelectViewClass() {
            return iExiuSelectViewClass;
        }

        public void setiExiuSelectViewClass(Class iExiuSelectViewClass) {
            this.iExiuSelectViewClass = iExiuSelectViewClass;
        }

        public SelectItemModel() {
        }

        public SelectItemModel(Object node) {
            this.node = node;
        }

        private SelectListener listener;

        public SelectListener getListener() {
            return listener;
        }

        public void setListener(SelectListener listener) {
            this.listener = listener;
        }

        public interface SelectListener {
            public List<SelectItemModel> getChildList(int level, Object parentNode);
        }

        public Object getNode() {
            return node;
        }

        public void setNode(Object node) {
            this.node = node;
        }

        public int getNodeLevel() {
            return nodeLevel;
        }

        public void setNodeLevel(int nodeLevel) {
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

        // 节点显示文案转化接口
        private IConvertForShow convertForShow;

        public IConvertForShow getConvertForShow() {
            return convertForShow;
        }

        public void setConvertForShow(IConvertForShow convertForShow) {
            this.convertForShow = convertForShow;
        }

        private ShowIconListener showIconListener;

        public ShowIconListener getShowIconListener() {
            return showIconListener;
        }

        public void setShowIconListener(ShowIconListener showIconListener) {
            this.showIconListener = showIconListener;
        }

        public interface ShowIconListener {
            public void showIcon(ImageView imgLeftIcon, String iconUrl);
        }

        private String iconUrl;

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        /**
         * Does nothing when no ShowIconListener is set; the url passed on may be null.
         */
        public void showIcon(ImageView imgLeftIcon) {
            if (getShowIconListener() != null) {
                getShowIconListener().showIcon(imgLeftIcon, getIconUrl());
            }
        }

        public interface IConvertForShow {
            // 将选择项展示到入口处
            public String convert(String defaultShow, List<String> selectList);
        }

        private SelectItemModel parentModel; // 父节点

        public SelectItemModel getParentModel() {
            return parentModel;
        }

        public void setParentModel(SelectItemModel parentModel) {
            this.parentModel = parentModel;
        }

        private Integer max; // 多选情况下允许最大选择个数

        public Integer getMax() {
            return max;
        }

        public void setMax(Integer max) {
            this.max = max;
        }

        /**
         * @return the confimBtText
         */
        public String getConfimBtText() {
            return confimBtText;
        }

        /**
         * @param confimBtText the confimBtText to set
         */
        public void setConfimBtText(String confimBtText) {
            this.confimBtText = confimBtText;
        }

        // 获取多级树形结构传回的数据,只能组树形结构数据
        public String getSelectedValues() {
            // Builds one entry per leaf path of the selected subtree. If the root selects A and A
            // selects x and y, iteratorTree yields "A,x;" and "A,y;", which join to "A,x;A,y;" and
            // lose the last separator to give "A,x;A,y". With nothing selected the result is an
            // empty string.
            List<String> treeList = new ArrayList<String>();
            StringBuilder treeValue = new StringBuilder();
            // iteratorTree needs at least one selected level here, because it trims the last
            // character from the path it has built.
            if (!getSelectList().isEmpty()) {
                treeList = iteratorTree(this, treeList, "");
                if (treeList.size() > 0) {
                    for (String tree : treeList) {
                        treeValue.append(tree);
                    }
                    // Every entry ends with PARENT_SEP, so whenever any entry is present the
                    // trailing one is removed.
                    if(treeValue.toString().contains(PARENT_SEP)){
                        treeValue.deleteCharAt(treeValue.length()-1);
                    }
                }
            }
            return treeValue.toString();
        }

        // 展示多级树形结构传回的数据,只能解析树形结构数据
        public void setSelectedValues(String treeValues) {
            // Loads the children first, since values are matched against the toString of each
            // child's node.
            List<SelectItemModel> selectItemModels = getChildList();
            // An empty string or a node without children clears this node's selection and detaches
            // it from its parent.
            if (StringUtil.isEmpty(treeValues) || selectItemModels == null
                    || selectItemModels.isEmpty()) {
                clearSelectList();
                return;
            }
            // Groups the rest of each path by its first node; for example, "A,x;A,y;B" gives A to
            // [x, y] and B to an empty list, since a path with no comma adds no child value.
            String[] treeValuesTmp = treeValues.split(PARENT_SEP);
            Map<String, List<String>> valuesMap = new HashMap<>();
            for (int i = 0; i < treeValuesTmp.length; i++) {
                String[] parentNode =splitToken(treeValuesTmp[i]);
                List<String> childValues = valuesMap.get(parentNode[0]);
                if(childValues == null){
                    childValues = new ArrayList<>();
                    valuesMap.put(parentNode[0], childValues);
                }
                if(parentNode[1] != null){
                    childValues.add(parentNode[1]);
                }
            }
            Set<String> selectedKeys = valuesMap.keySet();
            // Clears before re-selecting, so the string replaces the current selection rather than
            // extending it.
            clearSelectList();
            for (SelectItemModel selectItemModel : selectItemModels) {
                // Child order decides selection order; in single mode each later match replaces
                // the earlier one, so only the last matching child stays selected.
                if(selectedKeys.contains(selectItemModel.getNode().toString())){
                    addSelectNode(selectItemModel);
                    List<String> childValues = valuesMap.get(selectItemModel.getNode().toString());
                    // Rejoins the remaining paths with PARENT_SEP, so [x, y] gives "x;y" and
                    // ["x,p"] gives "x,p", which the child parses the same way one level down; an
                    // empty list gives an empty string and skips the recursion.
                    String buildToken = buildToken(childValues);
                    if(!StringUtil.isEmpty(buildToken)){//该节点下有子节点选择
                        selectItemModel.setSelectedValues(buildToken);
                        // The child's setSelectedValues starts with clearSelectList, which removes
                        // the child from its parent model; when that parent is this node and no
                        // grandchild matched, this call adds the child back.
                        addSelectNode(selectItemModel);
                    }
                }
            }
        }


        // 递归遍历多级树结构未节点
        private List<String> iteratorTree(SelectItemModel selectItemModel,
                List<String> treeList, String partTree) {
            // Walks the tree depth-first, extending partTree with the node and CHILD_SEP at each
            // selected child. A node with no selections ends the path, and its trailing comma is
            // swapped for PARENT_SEP, so "A,x," becomes "A,x;".
            List<SelectItemModel> selectList = selectItemModel.getSelectList();
            if(selectList != null && !selectList.isEmpty()){
                for (SelectItemModel selectMode : selectList) {
                    iteratorTree(selectMode, treeList, partTree + selectMode.getNode().toString() + CHILD_SEP);
                }
            }else{
                treeList.add(partTree.substring(0,
                        partTree.length() - 1) + PARENT_SEP);
            }
            return treeList;
        }

        // 打包孩子节点树结构的值
        private String buildToken(List<String> childValues){
            if(childValues.size() < 0){
                return null;
            }
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < childValues.size(); i++) {
                buffer.append(childValues.get(i));
                if(i!= childValues.size()-1){
                    buffer.append(PARENT_SEP);
                }
            }
            return buffer.toString();
        }
        
        // 按树结构分割值
        private String[] splitToken(String treeValuesTmp){
            // Splits at the first comma only: "A" gives [A, null] and "A,x,p" gives [A, "x,p"].
            int part = treeValuesTmp.indexOf(CHILD_SEP);
            String[] values = new String[2];
            if(part < 0){//无子节点
                values[0] = treeValuesTmp;
                values[1] = null;
            }else{//有子节点
                values[0] = treeValuesTmp.substring(0,part);
                values[1] = treeValuesTmp.substring(part+1);
            }
            return values;
        }
    }

}
