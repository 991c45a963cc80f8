/*
 * Drives a two-level expandable shopping cart in which each group is a shop (CartOrderBean) and
 * its children are goods (CartOrderDetailBean). Selection state lives on the beans themselves.
 * Tapping a goods row toggles it and works out again whether its shop is fully checked. Tapping a
 * shop header copies the shop's new state to all its goods. In both cases the whole list is then
 * redrawn and the owner is notified. groupCheckListener and childrenListener are called without
 * null checks, so setListeners must run before any tap, while childItemClickListener is optional.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.CartOrderBean;
import com.ralnevio.gushitongcheng.data.CartOrderDetailBean;
import com.ralnevio.gushitongcheng.data.find.FindProdShopCarAttrNodeEntity;

import java.util.List;

/**
 * 购物车adapter
 */
public class CartAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<CartOrderBean> groups;
	private LayoutInflater inflater;
	/**
	 * One image loader serves every child row of this adapter.
	 */
	private final BitmapManager bitmapManager = new BitmapManager();
	// ---------Listener----------//
	public OnGroupCheckListener groupCheckListener;
	public OnChildrenListener childrenListener;
	// ----------ItemClickListener---------
	public GroupChildItemClickListener childItemClickListener;

	public void setChildItemClickListener(
			GroupChildItemClickListener childItemClickListener) {
		this.childItemClickListener = childItemClickListener;
	}

	/**
	 * Sets both selection callbacks together; the click handlers need them.
	 */
	public void setListeners(OnGroupCheckListener groupCheckListener,
			OnChildrenListener childrenListener) {
		this.groupCheckListener = groupCheckListener;
		this.childrenListener = childrenListener;
	}

	public CartAdapter(Context context, List<CartOrderBean> groups) {
		this.context = context;
		this.groups = groups;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// 返回每个分组的成员
		return groups.get(groupPosition).getCartlist().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// 返回每个分组成员的id
		return childPosition;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {
		// 返回每个分组的成员视图
		final CartOrderDetailBean detail = groups.get(
				groupPosition).getCartlist().get(childPosition);
		childViewHolder holder;
		if (convertView == null) {
			holder = new childViewHolder();
			convertView = inflater.inflate(R.layout.layout_cart_children, null);
			// 名字
			holder.goodsNameView = (TextView) convertView
					.findViewById(R.id.tv_pw_type_name);
			// 筛选属性
			holder.attrsView = (TextView) convertView
					.findViewById(R.id.tv_goods_attrs);
			// 价格
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_goods_price);
			// 数量
			holder.quantityView = (TextView) convertView
					.findViewById(R.id.tv_product_num);
			// 图片
			holder.pictureView = (ImageView) convertView
					.findViewById(R.id.iv_goods_photo);
			// 多选
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_select_type);
			// 送货类型
			holder.sendTypeView = (TextView) convertView
					.findViewById(R.id.tv_card_send_type);
			// 容器
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.rl_carts_children_container);
			convertView.setTag(holder);
		} else {
			holder = (childViewHolder) convertView.getTag();
		}
		// 名字
		holder.goodsNameView.setText(detail.getGoods_name());
		// 属性
		StringBuffer sbAttr = new StringBuffer();
		// Each attribute becomes "name: value" followed by two spaces. For example, colour red and
		// size L give "colour: red  size: L  ".
		List<FindProdShopCarAttrNodeEntity> goodsAttrList = detail
				.getGoods_attr();
		if (goodsAttrList != null) {
			for (FindProdShopCarAttrNodeEntity node : goodsAttrList) {
				sbAttr.append(node.getName()).append(": ")
						.append(node.getValue()).append("  ");
			}
		}
		// Goods without attributes hide the text as INVISIBLE, which keeps its space in the
		// layout.
		if (!StringUtils.isEmpty(sbAttr)) {
			holder.attrsView.setVisibility(View.VISIBLE);
			holder.attrsView.setText(sbAttr);
		} else {
			holder.attrsView.setVisibility(View.INVISIBLE);
		}
		// 价格
		holder.priceView.setText(context.getString(R.string.price)
				+ detail.getGoods_price());
		// 数量
		holder.quantityView.setText(detail.getGoods_number() + "");
		// 送货txt
		GradientDrawable sendTypeGD = (GradientDrawable) holder.sendTypeView
				.getBackground().mutate();
		// The background was mutated above, so recolouring this row's badge leaves the drawable
		// shared with other rows untouched. Send type 1 is in-store experience, shown orange;
		// every other value is home delivery, shown green.
		if (detail.getSend_type() == 1) {
			holder.sendTypeView.setText("到店体验");
			sendTypeGD.setColor(Color.parseColor("#FD9509"));
		} else {
			holder.sendTypeView.setText("送货上门");
			sendTypeGD.setColor(Color.parseColor("#32B16C"));
		}
		// 加载图片
		bitmapManager.display(holder.pictureView, detail.getPicture());
		// 选中
		holder.checkBox.setChecked(detail.isCheck());
		// -------------监听-----------//
		// CheckBox
		holder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// This toggles the bean, not the CheckBox; the box is redrawn from
				// detail.isCheck() on the next bind.
				detail.setCheck(!detail.isCheck());
				CartOrderBean group = groups.get(groupPosition);
				// A group counts as checked only if every child is. For example, two of three
				// checked gives false, and a null cart list leaves it true.
				boolean result = true;
				List<CartOrderDetailBean> cartlist = group.getCartlist();
				if (cartlist != null) {
					for (CartOrderDetailBean item : cartlist) {
						if (!item.isCheck()) {
							result = false;
							break;
						}
					}
				}
				group.setCheck(result);
				notifyDataSetChanged();// 重新刷新列表
				// The owner is told after the redraw and gets the shop along with the toggled
				// goods.
				childrenListener.onChildChecked(group, detail);
			}
		});
		// 点击
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the row itself is forwarded only if a listener was set.
				if (childItemClickListener != null) {
					childItemClickListener.onChildClick(
							groups.get(groupPosition), detail);
				}
			}
		});
		return convertView;
	}

	/**
	 * A group with no cart list reports zero children instead of failing.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// 返回每个分组元素的个数
		return groups.get(groupPosition).getCartlist() == null ? 0 : groups
				.get(groupPosition).getCartlist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// 返回指定的分组数据
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// 返回总的分组数
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// 返回分组的ID
		return groupPosition;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// 返回每个分组头部的视图
		final CartOrderBean group = groups.get(groupPosition);
		ParentViewHolder holder;
		if (convertView == null) {
			holder = new ParentViewHolder();
			convertView = inflater.inflate(R.layout.layout_cart_parent, null);
			// 容器
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.rl_carts_children_container);
			// 店铺名字
			holder.shopNameView = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			// checkbox
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_select_type);
			convertView.setTag(holder);
		} else {
			holder = (ParentViewHolder) convertView.getTag();
		}
		// 店铺名字
		holder.shopNameView.setText(group.getShopName());
		// 是否全选
		holder.checkBox.setChecked(group.isCheck());
		// The click handler reads its group from this tag, which is rebound on every call.
		convertView.setTag(R.id.tag_child_checkbox, group);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CartOrderBean group = (CartOrderBean) view
						.getTag(R.id.tag_child_checkbox);
				// The group flips first and its new state is then copied onto every child. A
				// checked shop therefore unchecks all its goods, and an unchecked one checks them
				// all.
				group.setCheck(!group.isCheck());
				List<CartOrderDetailBean> cartlist = group.getCartlist();
				if (cartlist != null) {
					for (CartOrderDetailBean detail : cartlist) {
						detail.setCheck(group.isCheck());
					}
				}
				notifyDataSetChanged();
				// The owner is told after the redraw and gets the toggled shop.
				groupCheckListener.onGroupChecked(group);
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// 是否恒定不变的ID,所有子项或分类项的ID必须是唯一的。
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// 返回指定位置是否可以选择
		return true;
	}

	private static class ParentViewHolder {
		RelativeLayout container;
		TextView shopNameView;
		CheckBox checkBox;
	}

	private static class childViewHolder {
		RelativeLayout container;
		TextView goodsNameView;
		TextView attrsView;
		TextView priceView;
		TextView quantityView;
		TextView sendTypeView;
		ImageView pictureView;
		CheckBox checkBox;
	}

	// =============Listener==================//
	public interface OnGroupCheckListener {
		public void onGroupChecked(CartOrderBean group);
	}

	/**
	 * Receives the shop and the goods whose selection changed after a goods-row tap.
	 */
	public interface OnChildrenListener {
		public void onChildChecked(CartOrderBean group,
				CartOrderDetailBean child);
	}

	// ========================ItemCallback========================
	public interface GroupChildItemClickListener {
		/**
		 * Receives taps on a whole goods row, with its shop and goods.
		 */
		public void onChildClick(CartOrderBean group, CartOrderDetailBean child);
	}
}
