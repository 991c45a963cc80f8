/*
 * Shows the sub-categories of one product type as a four-column grid. onAttach reads the list, a
 * height and the parent type id from the arguments. init sizes the icons and text from the screen
 * width and sets the adapter. A tap opens FindShopListActivity with the parent id and the tapped
 * sub-type id. TypeAdapter draws each entry as an icon loaded from its picture URL, or, with no
 * picture, as a placeholder showing the title's first character.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.ProdTypeEntity;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.MyGridView;

import java.util.List;

/**
 * 商家分类
 */
public class ProductTypeFragment extends Fragment {

	/**
	 * Image loading for the grid icons goes through this shared loader for every row.
	 */
	private BitmapManager mImageLoader = new BitmapManager();
	private List<ProdTypeEntity> categoryEntityList;
	private int height;
	private Context mContext;
	public static final String PRODUCT_TYPE_LIST = "PRODUCT_TYPE_LIST";
	public static final String PRODUCT_TYPE_ID = "PRODUCT_TYPE_ID";
	public static final String PRODUCT_TYPE_HEIGHT = "type_height";
	private int typeId;

	private GridView merchantTypeGv;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// With no arguments the list stays null, so the grid shows nothing, and typeId stays 0.
		if (getArguments() != null) {
			// Unchecked cast: the Bundle value must be a List of ProdTypeEntity put under
			// PRODUCT_TYPE_LIST.
			categoryEntityList = (List<ProdTypeEntity>) (getArguments().getSerializable(PRODUCT_TYPE_LIST));
			// getInt returns 0 when the key is absent.
			height = getArguments().getInt(PRODUCT_TYPE_HEIGHT);
			typeId = getArguments().getInt(PRODUCT_TYPE_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_prod_specific_type_screen, container, false);
		init(view);

		return view;
	}

	/**
	 * Icon side in pixels, shared by the icon and the placeholder in every row.
	 */
	private int iconWH;
	/**
	 * One fifth of the screen width, used only to derive the title text size.
	 */
	private int txtCalcutaWidth;

	private void init(View mRootView) {
		mContext = mRootView.getContext();
		// The layout's grid_business_type must be a MyGridView, or this cast throws.
		merchantTypeGv = (MyGridView) mRootView.findViewById(R.id.grid_business_type);
		int width = DensityUtils.getScreenWidth(mContext);
		// For a 1080 px wide screen this gives 216.
		txtCalcutaWidth = width / 5;
		// A sixteenth of the width, for example 1080 / 16 = 67 px after truncation.
		int mHorizontalSpacing = (int) (width / 4d / 4d);
		merchantTypeGv.setHorizontalSpacing(mHorizontalSpacing);
		// Four columns share the width left after three gaps and 20 dp of margin: at 1080 px, with
		// dip2px giving 60, (1080 - 201 - 60) / 4 = 204 px.
		iconWH = (int) ((width - mHorizontalSpacing * 3 - (DensityUtils.dip2px(mContext, 20))) / 4d);
		merchantTypeGv.setNumColumns(4);
		DensityUtils.dip2px(mContext, 10);
		TypeAdapter typeAdapter = new TypeAdapter();
		merchantTypeGv.setAdapter(typeAdapter);
		merchantTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// The position maps straight into categoryEntityList, since GridView adds no header
				// rows.
				bundle.putInt(ProductTypeFragment.PRODUCT_TYPE_ID, typeId);
				// Both ids go to the shop list: the parent type from the arguments and the tapped
				// entry's own id.
				bundle.putInt("PRODUCT_SUB_TYPE_ID",
						categoryEntityList.get(position).getId());
				IntentUtils.startActivity(mContext, FindShopListActivity.class, bundle);
			}
		});
	}

	private class TypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so getView is never asked for a row.
			return categoryEntityList == null ? 0 : categoryEntityList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the entity; getView reads the list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The entity is read before the view is reused, so each row reflects the current list.
			ProdTypeEntity entity = categoryEntityList.get(position);
			TypeHolder holder = null;
			// New rows are inflated and sized once, and recycled rows reuse the holder kept in the
			// view tag.
			if (convertView == null) {
				holder = new TypeHolder();
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.find_prod_specific_type_screen_item, parent, false);
				holder.icon = (ImageView) convertView.findViewById(R.id.cv_geek_operator_logo);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_business_type_title);
				holder.initialView = (TextView) convertView.findViewById(R.id.tv_initial);
				holder.placeholderView = convertView.findViewById(R.id.initial_bg);
				// Sizing happens only at creation because iconWH is fixed for the fragment's
				// lifetime.
				LayoutParams params = holder.icon.getLayoutParams();
				params.width = iconWH;
				params.height = iconWH;
				LayoutParams placeholderViewParams = holder.placeholderView.getLayoutParams();
				placeholderViewParams.width = iconWH;
				placeholderViewParams.height = iconWH;
				// The initial letter is two fifths of the icon side: 204 * 2 / 5 gives 81 px.
				holder.initialView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (iconWH * 2 / 5d));
				int txtSize = (int) (txtCalcutaWidth / 3f);
				// With txtCalcutaWidth 216, txtSize is 72 and the title is 72 * 0.42 = 30.24 px.
				holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize * 0.42f);
				convertView.setTag(holder);
			} else {
				holder = (TypeHolder) convertView.getTag();
			}
			holder.titleView.setText(entity.getTitle());
			// A recycled row may still show the previous entry's bitmap, so it is cleared and both
			// views hidden before one is chosen.
			holder.icon.setImageBitmap(null);
			holder.icon.setVisibility(View.GONE);
			holder.placeholderView.setVisibility(View.GONE);
			// A non-blank picture URL shows the loaded icon; otherwise the placeholder with the
			// title's first character is shown.
			if (!StringUtils.isBlank(entity.getPic())) {
				holder.icon.setVisibility(View.VISIBLE);
				mImageLoader.display(holder.icon, entity.getPic());
			} else {
				holder.placeholderView.setVisibility(View.VISIBLE);
				// An empty title gives an empty initial, since substring(0, 1) needs at least one
				// character.
				if (entity.getTitle().length() > 0)
					holder.initialView.setText((entity.getTitle()).substring(0, 1));
				else
					holder.initialView.setText("");
			}
			return convertView;
		}

		/**
		 * Caches the row's child views so findViewById runs only when a row is first inflated.
		 */
		private class TypeHolder {
			ImageView icon;
			TextView titleView;
			TextView initialView;
			View placeholderView;
		}
	}
}
