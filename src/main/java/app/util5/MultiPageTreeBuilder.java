/*
 * Draws a tree from a BasicPageCompBean as rows placed at fixed pixel offsets in a RelativeLayout.
 * init must run first: it inflates the container and takes the children of node 0 as the root
 * nodes. refreshTree clears the container and lays out each root with addTreeNode. addTreeNode
 * recurses into expanded children and returns the y offset of the last row it drew. Clicks write
 * the node number and a status (1 to select or load, 2 for help) into the page bean; toggling a
 * node flips its expand flag and redraws the whole tree.
 */
package app.util5;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicMultiPageTreeBean;
import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageCompBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiPageTreeBuilder {

	public View rootView;
	public RelativeLayout treeContainer;
	public LayoutInflater inflater;

	public BasicPageCompBean pageBean;
	public ArrayList<Integer> rootNodeSns;
	/**
	 * Left margin in pixels added for each level of depth.
	 */
	public int indentStep = 60;//缩进
	/**
	 * Vertical distance in pixels from one row to the next.
	 */
	public int rowStep = 70;//每行间隔

	/**
	 * 生成树
	 */
	public final int addTreeNode(final int nodeSn, final BasicPageCompBean page, RelativeLayout parenView, int indentLeft, int rowTop) {
		final HashMap<Integer, ArrayList<Integer>> mapFather2Child = page.getMapFather2Child();
		final HashMap<Integer, BasicMultiPageTreeBean> mapNodeSn2treeBean = page.getMapNodeSn2treeBean();

		String content = mapNodeSn2treeBean.get(nodeSn).getText();

		//初始化节点布局，添加到父布局中
		LinearLayout nodeLayout = (LinearLayout) inflater.inflate(R.layout.layout_multipage_tree_node, null);
		ImageView nodeTag = (ImageView) nodeLayout.findViewById(R.id.tag);
		final TextView nodeContent = (TextView) nodeLayout.findViewById(R.id.content);
		final ImageView nodeIcon = (ImageView) nodeLayout.findViewById(androidx.work.R.id.icon);
		RelativeLayout.LayoutParams nodeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Fixed row height of 60 px, so with rowStep 70 the rows leave a 10 px gap.
		nodeParam.height = 60;
		//绘制的x坐标
		nodeParam.leftMargin = indentLeft;
		//绘制的y坐标
		nodeParam.topMargin = rowTop;//会有竖向间距

		//文本属性
		applyTextStyle(nodeContent, mapNodeSn2treeBean.get(nodeSn).getText(), mapNodeSn2treeBean.get(nodeSn).getTextAttribute());

		parenView.addView(nodeLayout, nodeParam);//txtView添加到父布局

		// The tag is x plus y as text; indent 60 at row 70 gives "130".
		nodeLayout.setTag(String.valueOf(indentLeft + rowTop));

		// 判断当前节点的属性
		// 1.是否禁用
		long ifDisable = mapNodeSn2treeBean.get(nodeSn).getNodeAttribute() & BasicMultiPageTreeBean.STDD_CTREE_DISAB;//是否禁用

		if (ifDisable == 1) {
			nodeLayout.setEnabled(false);
		}


		// 2.是否支持动态加载
		long ifLoading = (mapNodeSn2treeBean.get(nodeSn).getNodeAttribute() & BasicMultiPageTreeBean.STDD_CTREE_DYNM) >> 1;
		if (ifLoading == 1) {
			nodeIcon.setImageResource(R.drawable.treenode_loading);
			nodeIcon.setVisibility(View.VISIBLE);
			nodeTag.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					page.setCurrNodeSn(nodeSn);
					page.setCurrNodeSNStatus(1);
				}
			});
		}

		// 3.是否存在帮助
		long ifHelp = (mapNodeSn2treeBean.get(nodeSn).getNodeAttribute() & BasicMultiPageTreeBean.STDD_CTREE_HELP) >> 2;
		// If the loading and help flags are both set, the help image replaces the loading image in
		// the same icon view.
		if (ifHelp == 1) {
			nodeIcon.setImageResource(R.drawable.multipage_tree_help);
			nodeIcon.setVisibility(View.VISIBLE);
			nodeIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					page.setCurrNodeSn(nodeSn);
					page.setCurrNodeSNStatus(2);
				}
			});
		}
		// 4.是否含子节点
		long ifLeaf = (mapNodeSn2treeBean.get(nodeSn).getNodeAttribute() & BasicMultiPageTreeBean.STDD_CTREE_CHLD) >> 3;
		// A node with the child flag shows the "+" tag while collapsed.
		if (ifLeaf == 1) {
			nodeTag.setImageResource(R.drawable.icon_edit_add);
			nodeTag.setVisibility(View.VISIBLE);
		}

		//5.展开和隐藏
		ArrayList<Integer> childNodeSns = mapFather2Child.get(nodeSn);
		// An expanded node with children shows "-" and draws each child one indent deeper, each
		// one rowStep below the previous last row. A root at y 0 with two leaf children puts them
		// at y 70 and 140, x 60, and returns 140.
		if (mapNodeSn2treeBean.get(nodeSn).isIfExpand() && childNodeSns != null && childNodeSns.size() > 0) {
			nodeTag.setImageResource(R.drawable.icon_edit_del);
			nodeTag.setVisibility(View.VISIBLE);//如有子节点，显示+/-标记
			for (int j = 0; j < childNodeSns.size(); j++) {
				rowTop += rowStep;//每加一行，y坐标+rowStep
				rowTop = addTreeNode(childNodeSns.get(j), page, parenView, indentLeft + indentStep, rowTop);
			}
		}

		nodeTag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read again at click time, and only nodes with the child flag toggle;
				// refreshTree then rebuilds every row.
				long ifLeaf = (mapNodeSn2treeBean.get(nodeSn).getNodeAttribute() & BasicMultiPageTreeBean.STDD_CTREE_CHLD) >> 3;
				if (ifLeaf == 1) {
					boolean ifExpand = mapNodeSn2treeBean.get(nodeSn).isIfExpand();
					mapNodeSn2treeBean.get(nodeSn).setIfExpand(!ifExpand);
					refreshTree();
				}
			}
		});

		// Applies the same text and style a second time to the same view.
		applyTextStyle(nodeContent, content, mapNodeSn2treeBean.get(nodeSn).getTextAttribute());
		nodeContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				page.setCurrNodeSn(nodeSn);
				page.setCurrNodeSNStatus(1);
			}
		});

		// The caller uses this last-row y to place the next sibling or root.
		return rowTop;
	}

	public View getRootView() {
		return rootView;
	}

	public void init(Context ctx, BasicPageCompBean pageBean) {
		inflater = LayoutInflater.from(ctx);
		rootView = inflater.inflate(R.layout.layout_multipage_tree_container, null);
		treeContainer = (RelativeLayout) rootView.findViewById(R.id.trees);

		// Root nodes are the child list under key 0; without that key the list is null.
		ArrayList<Integer> rootNodeSns = pageBean.getMapFather2Child().get(0);

		this.pageBean = pageBean;

		this.rootNodeSns = rootNodeSns;
	}

	public final void applyTextStyle(TextView textView, String text, int mask) {
		textView.setText(text);
		// 粗体
		if (1 == (BasicPageCompBean.STDD_COMPFONT_BOLD & mask)) {
			// Later checks can override earlier ones: italic resets the typeface so bold is lost,
			// left gravity overrides center, and blue overrides red.
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		}
		// 下划线
		if (1 == ((BasicPageCompBean.STDD_COMPFONT_UNDL & mask) >> 1)) {
			// setFlags puts the underline flag in place of the paint's other flags rather than
			// adding to them.
			textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}
		// 斜体
		if (1 == ((BasicPageCompBean.STDD_COMPFONT_ITAL & mask) >> 2)) {
			textView.setTypeface(null, Typeface.ITALIC);
		}
		// 居中
		if (1 == ((BasicPageCompBean.STDD_COMPFONT_CENT & mask) >> 3)) {
			textView.setGravity(Gravity.CENTER | Gravity.CENTER_VERTICAL);
		}
		// 居左
		if (1 == ((BasicPageCompBean.STDD_COMPFONT_LEFT & mask) >> 4)) {
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		// 红色
		if (1 == ((BasicPageCompBean.STDD_COMPFONT_RED & mask) >> 5)) {
			textView.setTextColor(Color.RED);
		}
		// 蓝色
		if (1 == ((BasicPageCompBean.STDD_COMPFONT_BLUE & mask) >> 6)) {
			textView.setTextColor(Color.BLUE);
		}
	}

	public void refreshTree() {
		treeContainer.removeAllViews();
		int lastRowTop = 0;
		for (int i = 0; i < rootNodeSns.size(); i++) {
			// Each root's subtree starts rowStep + 30 = 100 px below the previous root's last row;
			// a lone root at 0 puts the next root at 100.
			lastRowTop = addTreeNode(rootNodeSns.get(i), pageBean, treeContainer, 0, lastRowTop) + (rowStep + 30);
		}
	}
}
