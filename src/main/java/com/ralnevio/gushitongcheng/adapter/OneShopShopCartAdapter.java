/*
 * Binds each cart entry to a row where the user chooses how many times to buy, keeping the entry's
 * myCount within left_count and, when set, max_count. getView recycles rows through ViewHolder. It
 * re-targets the row's single text watcher to the current bean before filling the count field,
 * then attaches fresh plus, minus, fill and select listeners. Count changes flow through the
 * watcher or the step listeners, which write bean.myCount and call
 * CartNumberChangeFace.onNumberChanged. Selection toggles bean.isCheck and reports through
 * OnCheckInterface. Filling the count field during binding already notifies numberChangeFace
 * without a null check, so setNumberChangeFace has to be called before the list first draws.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShopMyCartListBean;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class OneShopShopCartAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private OnCheckInterface checkListener;
	private CartNumberChangeFace numberChangeFace;
	/**
	 * The caller's list is kept by reference, and the adapter writes myCount and isCheck straight
	 * into its beans, so the caller reads cart state from that same list.
	 */
	private List<OneShopMyCartListBean> beans;
	private BitmapManager bitmapManager = new BitmapManager();
	/**
	 * When true, rows show their select icon and can be toggled.
	 */
	private boolean editMode;

	public OneShopShopCartAdapter(Context context, List<OneShopMyCartListBean> beans) {
		this.context = context;
		this.beans = beans;
		inflater = LayoutInflater.from(context);
	}

	public void setNumberChangeFace(CartNumberChangeFace numberChangeFace) {
		this.numberChangeFace = numberChangeFace;
	}

	public void setCheckListener(OnCheckInterface checkListener) {
		this.checkListener = checkListener;
	}

	/**
	 * Redraws the rows so select icons appear or hide at once.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// A new row gets exactly one text watcher, stored in the count field's tag so later
		// bindings re-target it instead of stacking more watchers.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_listview_shopping_cart_child1, parent, false);
			holder.productImage = (ImageView) view.findViewById(R.id.iv_prod);
			holder.nameText = (TextView) view.findViewById(R.id.tv_prod_name);
			holder.boughtText = (TextView) view.findViewById(R.id.tv_shop_count);
			holder.leftCountText = (TextView) view.findViewById(R.id.tv_max_count);
			holder.minusButton = (ImageView) view.findViewById(R.id.iv_buy_jian);
			holder.countEdit = (EditText) view.findViewById(R.id.et_buy_count);
			holder.plusButton = (ImageView) view.findViewById(R.id.iv_buy_jia);
			holder.maxText = (TextView) view.findViewById(R.id.tv_buy_max);
			holder.hintText = (TextView) view.findViewById(R.id.tv_hint);
			holder.fillButton = (CheckBox) view.findViewById(R.id.cb_max);
			holder.selectView = (ImageView) view.findViewById(R.id.iv_check);
			UpdateEditextWatcher watcher = new UpdateEditextWatcher();
			holder.countEdit.addTextChangedListener(watcher);
			holder.countEdit.setTag(watcher);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		final OneShopMyCartListBean bean = beans.get(position);
		
		// The watcher must point at this position's bean before the setText below, because setText
		// fires it; in the other order, the new text would be written into the bean the recycled
		// view showed before.
		UpdateEditextWatcher editWatcher = (UpdateEditextWatcher) holder.countEdit.getTag();
		editWatcher.setBean(bean);
		editWatcher.setLeftCount(bean.left_count);
		editWatcher.setCountEdit(holder.countEdit);
		
		bitmapManager.display(holder.productImage, bean.prod_picture);
		holder.nameText.setText(bean.prod_name);
		// Example: total_count 100 and left_count 30 show 70 bought.
		holder.boughtText.setText("已购买" + (bean.total_count - bean.left_count) + "人次");
		holder.leftCountText.setText(String.valueOf(bean.left_count));
		// This fires afterTextChanged, which may clamp the value and calls onNumberChanged for any
		// non-empty text.
		holder.countEdit.setText(String.valueOf(bean.myCount));
		
		// The hint appears when buy_count differs from planned_count, quoting buy_count as what is
		// left.
		if (bean.buy_count != bean.planned_count) {
			holder.hintText.setText("本期仅剩"+bean.buy_count+"人次可参与,已自动为您调整");
			holder.hintText.setVisibility(View.VISIBLE);
		} else {
			holder.hintText.setVisibility(View.GONE);
		}
		
		// Returning false leaves the long press unconsumed by this row.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		
		// The cap line is hidden when there is no cap (max_count 0) or when the chosen count
		// already equals left_count.
		if (bean.max_count > 0
				&& bean.left_count != bean.myCount) {
			holder.maxText.setVisibility(View.VISIBLE);
			holder.maxText.setText("最多购买"+bean.max_count+"人次");
		} else {
			holder.maxText.setVisibility(View.GONE);
		}
		
		// Outside edit mode the icon is only hidden; a listener from an earlier binding stays
		// attached but cannot be tapped.
		if(editMode){
			holder.selectView.setVisibility(View.VISIBLE);
			holder.selectView.setOnClickListener(new OnSelectItemListener(position, bean, holder.selectView));
		}else{
			holder.selectView.setVisibility(View.GONE);
		}
		
		// The icon follows isCheck in both modes, so it is already right when edit mode turns on.
		if(bean.isCheck){
			holder.selectView.setImageResource(R.drawable.ic_dataicon01);
		}else{
			holder.selectView.setImageResource(R.drawable.ic_dataicon04);
		}
		
		// These listeners are rebuilt on each bind with the current bean and left_count, so a
		// recycled row never acts on an earlier entry.
		holder.fillButton.setOnClickListener(new BaoWeiListener(bean.left_count, holder.countEdit));
		holder.minusButton.setOnClickListener(new UpdateNumberListener(false, bean.left_count, holder.countEdit, bean, position));
		holder.plusButton.setOnClickListener(new UpdateNumberListener(true,  bean.left_count, holder.countEdit, bean, position));
		return view;
	}

	
	/**
	 * Flips isCheck on the bound bean, swaps the icon to match, and reports the row position and
	 * new state if a check listener is set.
	 */
	private class OnSelectItemListener implements android.view.View.OnClickListener{

		private int position;
		private ImageView checkView;
		private OneShopMyCartListBean bean;
		
		public OnSelectItemListener(int position, OneShopMyCartListBean bean, ImageView checkView) {
			this.position = position;
			this.bean = bean;
			this.checkView = checkView;
		}
		
		@Override
		public void onClick(View v) {
			if (bean.isCheck) {
				bean.isCheck = false;
				checkView.setImageResource(R.drawable.ic_dataicon04);
				if(checkListener!=null){
					checkListener.onCheckChanged(position, false);
				}
			} else{
				bean.isCheck = true;
				checkView.setImageResource(R.drawable.ic_dataicon01);
				if(checkListener!=null){
					checkListener.onCheckChanged(position, true);
				}
			}
		}
		
	}
	
	private static class ViewHolder {
		ImageView productImage;
		TextView nameText;
		TextView boughtText;
		TextView leftCountText;
		ImageView minusButton;
		EditText countEdit;
		ImageView plusButton;
		TextView maxText;
		CheckBox fillButton;
		TextView hintText;
		ImageView selectView;
	}

	/**
	 * Steps the count by one. The upper cap is left_count when max_count is 0 or above left_count,
	 * otherwise max_count; e.g. max_count 5 and left_count 8 stop at 5. Decreasing stops at 0.
	 */
	private class UpdateNumberListener implements View.OnClickListener {

		private boolean increase;
		private int leftCount;
		private EditText countEdit;
		private OneShopMyCartListBean bean;
		
		public UpdateNumberListener(boolean increase, int leftCount, EditText countEdit, OneShopMyCartListBean bean, int position) {
			this.increase = increase;
			this.leftCount = leftCount;
			this.countEdit = countEdit;
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			// An empty field counts as 0; parseInt throws on non-numeric text.
			String text = countEdit.getText().toString().trim();
			int count = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
			if (increase) { //增加
				if (bean.max_count == 0) {
					if (count < leftCount) {
						bean.myCount = ++count;
					}
				} else if (bean.max_count > leftCount) {
					if (count < leftCount) {
						bean.myCount = ++count;
					}
				} else {
					if (count < bean.max_count) {
						bean.myCount = ++count;
					}
				} 
			} else { //减少
				if (count > 0){
					bean.myCount = --count;
				}
			}
			// The listener is told before setText, which also fires the watcher; the watcher turns
			// 0 into 1 whenever left_count is above 0, so pressing minus at 1 ends showing 1.
			numberChangeFace.onNumberChanged();
			countEdit.setText(String.valueOf(count));
		}
	}

	/**
	 * Fills the field with the left_count captured at bind; the watcher then lowers it to
	 * max_count if that cap is smaller.
	 */
	private class BaoWeiListener implements View.OnClickListener {
		
		private int count;
		private EditText countEdit;

		private BaoWeiListener(int count, EditText countEdit) {
			this.count = count;
			this.countEdit = countEdit;
		}

		@Override
		public void onClick(View v) {
			countEdit.setText(""+count);
		}
		
	}
	
	/**
	 * One per row view, re-targeted on every bind through its setters; it checks typed counts
	 * against the caps, writes myCount and notifies.
	 */
	private class UpdateEditextWatcher implements TextWatcher {
		
		private int leftCount;
		private EditText countEdit;
		private OneShopMyCartListBean bean;
		
		public UpdateEditextWatcher() {}
		
		public void setLeftCount(int leftCount) {
			this.leftCount = leftCount;
		}
		
		public void setCountEdit(EditText countEdit) {
			this.countEdit = countEdit;
		}

		public void setBean(OneShopMyCartListBean bean) {
			this.bean = bean;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is ignored here, so clearing the field does not change myCount or notify.
			if (s.length() > 0 && bean != null) {
				if (TextUtils.isEmpty(s.toString())) {
					bean.myCount = 1;
				} else {
					int count;
					try {
						count = Integer.valueOf(s.toString());
					} catch (NumberFormatException e) {
						// Text that does not parse as an int, such as an oversized number, becomes
						// MAX_VALUE, so it lands in the clamping branch below and is cut to the
						// cap.
						count = Integer.MAX_VALUE;
					}
					if (count == 0 && leftCount > 0) {
						bean.myCount = 1;
						// Re-enters this watcher with "1", which is within bounds, so the
						// recursion ends.
						countEdit.setText("1"); // 回调
					} else {
						// With no cap, any count up to left_count is kept; with a cap it must also
						// not exceed max_count.
						if (bean.max_count == 0 && count <= leftCount) {
							bean.myCount = count;
						} else {
							if (bean.max_count > 0 && count <= bean.max_count && count <= leftCount) {
								bean.myCount = count;
							} else {
								// Out-of-range counts are replaced by the same cap the plus button
								// uses, and setText re-enters this watcher with a value that now
								// passes. Example: max_count 10, left_count 4, typing 7 gives 4.
								if (bean.max_count == 0) {
									bean.myCount = leftCount;
									countEdit.setText(""+leftCount);
								} else if (bean.max_count > leftCount) {
									bean.myCount = leftCount;
									countEdit.setText(""+leftCount);
								} else {
									bean.myCount = bean.max_count;
									countEdit.setText(""+bean.max_count);
								}
							}
						}
					}
				}
				// Runs for every non-empty text, including the nested calls made by setText above,
				// so one edit can notify more than once.
				numberChangeFace.onNumberChanged();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
	
	public interface CartNumberChangeFace{
		void onNumberChanged();
	}
	
	/**
	 * groupPosition receives the row position of the toggled entry.
	 */
	public interface OnCheckInterface {
		void onCheckChanged(int groupPosition, boolean isChecked);
	}
}
