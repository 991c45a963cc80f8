/*
 * Shows supermarket products in a RecyclerView, each with an image, name, price, sales count,
 * cart-count badge and add and reduce buttons. Each bind stores the product bean under the
 * R.id.on_item_click_id tag on the image, container, add and reduce views. It also attaches one of
 * three listener instances that every row shares. On a click, the listener reads the bean back
 * from the tag and forwards it to the ItemCallBack set with setCallBack, if any. Image size comes
 * from the width and height given at construction and is applied once per holder. getItems returns
 * the backing list itself.
 */
package com.ralnevio.gushitongcheng.adapter.takeaway;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopProdBean;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;

import java.util.List;

public class SuperMarketProListRecyclerAdapter extends
									RecyclerView.Adapter {

	private List<TakeawayShopProdBean> items;

	private LayoutInflater inflater;
	
	/**
	 * A single instance per action serves every row because the clicked product travels in the
	 * view's tag, not in the listener.
	 */
	private AddShopcarClickListen addListener = new AddShopcarClickListen();
	
	private ReduceShopcarClickListen reduceListener = new ReduceShopcarClickListen();
	
	private ItemClickListen itemListener = new ItemClickListen();
	
	private Context context;
	
	private BitmapManager bitmapManager = new BitmapManager();
	
	/**
	 * Pixel width and height written into each product image's layout params when a holder is
	 * created.
	 */
	private int itemWidth;
	
	private int itemHeight;
	
	/**
	 * Null until setCallBack is called. The three listeners check for null, so clicks before then
	 * are ignored.
	 */
	private ItemCallBack callback;
	
	public SuperMarketProListRecyclerAdapter(Context context,List<TakeawayShopProdBean> items,int itemWidth,int itemHeight){
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemHeight = itemHeight;
		this.itemWidth = itemWidth;
	}
	
	/**
	 * Indexes the list directly. It is only called from onBindViewHolder, with positions below
	 * getItemCount.
	 */
	private TakeawayShopProdBean getItem(int position){
		return this.items.get(position);
	}

	@Override
	public int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((ItemViewHolder)holder).bind(getItem(position));
	}
	
	public void setCallBack(ItemCallBack callback){
		this.callback = callback;
	}
	
	/**
	 * Receives row actions. The add and reduce callbacks also get the tapped button as the
	 * indicator view.
	 */
	public interface ItemCallBack{
		void onAddClick(TakeawayShopProdBean bean,View indicator);
		void onReduceClick(TakeawayShopProdBean bean,View indicator);
		void onItemClick(TakeawayShopProdBean bean);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.takeaway_supermarket_pro_list_item, null);
		return new ItemViewHolder(view);
	}
	
	private class ItemViewHolder extends RecyclerView.ViewHolder{
		
		private ImageView image;
		
		private TextView name;
		
		private TextView price;
		
		private TextView sales;
		
		private ImageView addButton;
		
		private EditText countEdit;
		
		private ImageView reduceButton;
		
		private TextView unavailable;
		
		private TextView countBadge;
		
		private View container;

		public ItemViewHolder(View itemView) {
			super(itemView);
			this.bindViews(itemView);
		}
		
		private void bindViews(View view){
			container = view.findViewById(R.id.container);
			image = (ImageView) view.findViewById(R.id.image);
			addButton = (ImageView) view.findViewById(R.id.add_button);
			countEdit = (EditText) view.findViewById(R.id.goods_count);
			reduceButton = (ImageView) view.findViewById(R.id.reduce_button);
			price = (TextView) view.findViewById(R.id.price);
			sales = (TextView) view.findViewById(R.id.sale_count);
			name = (TextView) view.findViewById(R.id.goods_name);
			unavailable = (TextView) view.findViewById(R.id.unenabled);
			countBadge = (TextView) view.findViewById(R.id.shopcart_badge);
			// Set once per holder, so reused holders keep the size from construction.
			image.getLayoutParams().width = itemWidth;
			image.getLayoutParams().height = itemHeight;
		}
		
		private void bind(final TakeawayShopProdBean bean){
			this.price.setText(
					context.getResources().getString(R.string.money_icon)+ MathExtendUtil.formatNumber(bean.getC()));
			this.sales.setText("销量" +bean.getS());
			this.name.setText(bean.getN());
			// The badge is hidden when the cart count is zero or less, or when F equals 1, the
			// same flag that shows the unavailable label below. Otherwise it shows the count, for
			// example 3 becomes "3".
			if(bean.getShopcartCount() <= 0 || bean.getF() == 1){
				countBadge.setVisibility(View.GONE);
			}else{
				countBadge.setVisibility(View.VISIBLE);
				countBadge.setText(String.valueOf(bean.getShopcartCount()));
			}
			// Resets the image to the placeholder before loading, so a reused row does not keep
			// the previous product's picture.
			this.image.setImageResource(R.drawable.goods_bg);
			// The image path is P with ".middle.jpg" appended.
			bitmapManager.loadImage(this.image, bean.getP() + ".middle.jpg");
			
			image.setTag(R.id.on_item_click_id, bean);
			image.setOnClickListener(itemListener);
			
			container.setTag(R.id.on_item_click_id, bean);
			container.setOnClickListener(itemListener);
			
			// An F of 1 replaces the add button with the unavailable label. Any other value shows
			// add and hides the label. Both branches are needed for recycled rows.
			if(bean.getF() == 1){
				unavailable.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
			}else{
				addButton.setVisibility(View.VISIBLE);
				unavailable.setVisibility(View.GONE);
			}
			// Tags are rewritten on every bind, so a click on a reused row reports the product it
			// currently shows.
			this.addButton.setTag(R.id.on_item_click_id,bean);
			this.addButton.setOnClickListener(addListener);
			
			this.reduceButton.setTag(R.id.on_item_click_id,bean);
			this.reduceButton.setOnClickListener(reduceListener);
		}
	}
	
	class AddShopcarClickListen implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The clicked add button itself is passed on as the indicator view.
			TakeawayShopProdBean bean = (TakeawayShopProdBean) v.getTag(R.id.on_item_click_id);
			if(callback != null){
				callback.onAddClick(bean, v);
			}
		}
	}
	
	class ReduceShopcarClickListen implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			TakeawayShopProdBean bean = (TakeawayShopProdBean) v.getTag(R.id.on_item_click_id);
			if(callback != null){
				callback.onReduceClick(bean, v);
			}
		}
	}
	
	class ItemClickListen implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both the image and the container carry the same bean, so either tap reaches
			// onItemClick with that product.
			TakeawayShopProdBean bean = (TakeawayShopProdBean) v.getTag(R.id.on_item_click_id);
			if(callback != null){
				callback.onItemClick(bean);
			}
		}
	}
	
	public List<TakeawayShopProdBean> getItems(){
		return this.items;
	}

}
