/*
 * Shows a grid of shop categories from a serialized list passed in the fragment arguments, and
 * opens the category's merchant list when a cell is tapped. onAttach reads the arguments.
 * onCreateView inflates the layout and calls init, which works out cell sizes from the screen
 * width and attaches the adapter. The inner adapter draws each category in one of two ways: as a
 * network icon when a picture URL is present, or as the first letter of the title on a plain
 * background. Both ways use the icon size computed in init, so init must run before any row is
 * drawn.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.home.AppShopCategoryEntity;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.MyGridView;

import java.util.List;

public class MerchantTypeFragment extends Fragment{
    /**
     * Argument key for the serialized category list read in onAttach.
     */
    public static final String MERCHANT_TYPE_LIST = "merchant_type";
    /**
     * Argument key for the int stored in height.
     */
    public static final String MERCHANT_TYPE_HEIGHT = "type_height";
    private List<AppShopCategoryEntity> categoryEntityList;
    private MyGridView merchantTypeGv;
    private Context mContext;
    private int height;
    /**
     * One fifth of the screen width. getView derives the title font size from it.
     */
    private int txtCalcutaWidth;
    private BitmapManager mImageLoader = new BitmapManager();
    /**
     * Side length in pixels of each icon and letter background, set in init.
     */
    private int iconWH;

    /**
     * Computes sizes from the screen width. For a 1080 px screen, txtCalcutaWidth is 216 and the
     * spacing is (int)(1080/5/4) = 54. If dip2px(20) returns 60, iconWH is (int)((1080 - 216 -
     * 60)/5) = 160. The four spacings fit the gaps of a five-column row.
     */
    private void init(View root){
        mContext = root.getContext();
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        txtCalcutaWidth = screenWidth / 5;
        merchantTypeGv = (MyGridView) root.findViewById(R.id.fragment_merchant_type_list);
        TypeAdapter adapter = new TypeAdapter();
        merchantTypeGv.setAdapter(adapter);
        int spcaingValue = (int)( screenWidth / 5.0d / 4.0d);
        merchantTypeGv.setHorizontalSpacing(spcaingValue);
        iconWH = (int) ((screenWidth - spcaingValue*4 - DensityUtils.dip2px(mContext,20.0F))/5d);
        // The clicked position indexes categoryEntityList directly, and that entry's id goes to
        // the next activity under "TYPE_ID".
        merchantTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE_ID",categoryEntityList.get(position).getId());
                IntentUtils.startActivity(mContext,MerchantInTypeMerchantActivity.class,bundle);
            }
        });
    }

    /**
     * The arguments are read here, before the view exists, so categoryEntityList is set by the
     * time the adapter first counts it. With no arguments, the list stays null and the grid is
     * empty.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getArguments()!=null){
            categoryEntityList = (List<AppShopCategoryEntity>) getArguments().getSerializable(MERCHANT_TYPE_LIST);
            height = getArguments().getInt(MERCHANT_TYPE_HEIGHT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_merchant_type,container,false);
        init(root);
        return root;
    }

    /**
     * Adapter over categoryEntityList that reuses row views through a TypeHolder stored as the
     * view tag.
     */
    private class TypeAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list is treated as empty, so the grid shows no cells rather than failing.
            return categoryEntityList == null?0:categoryEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the entity. Callers look up the entity in
            // categoryEntityList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TypeHolder typeHolder;
            // Sizing and font setup happen only when a row is first inflated. Recycled rows keep
            // them through the holder.
            if(convertView==null){
                typeHolder = new TypeHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant_type,parent,false);
                typeHolder.iconView = (ImageView) convertView.findViewById(R.id.item_merchant_type_icon);
                typeHolder.titleText = (TextView) convertView.findViewById(R.id.item_merchant_type_title);
                typeHolder.iconView.getLayoutParams().width = iconWH;
                typeHolder.iconView.getLayoutParams().height = iconWH;

                typeHolder.letterText = (TextView) convertView.findViewById(R.id.item_merchant_type_title_letter);
                typeHolder.letterBackground = convertView.findViewById(R.id.item_merchant_type_letter_bg);
                typeHolder.letterBackground.getLayoutParams().width = iconWH;
                typeHolder.letterBackground.getLayoutParams().height = iconWH;
                // The letter's font is two fifths of the icon side: with iconWH 160, that is
                // (int)(64.0) = 64 px.
                typeHolder.letterText.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(iconWH*2d/5d) );
                //根据宽度计算出字号的大小
                float typeTextSize = (int)(txtCalcutaWidth/3f)*0.42f;
                // With txtCalcutaWidth 216, the size is (int)(216/3f) * 0.42 = 72 * 0.42 = 30.24
                // px.
                typeHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,typeTextSize);
                convertView.setTag(typeHolder);
            }else{
                typeHolder = (TypeHolder) convertView.getTag();
            }
            AppShopCategoryEntity categoryEntity = categoryEntityList.get(position);
            typeHolder.titleText.setText(categoryEntity.getTitle());
            if(!StringUtils.isNullOrEmpty(categoryEntity.getColor())){
                // The entity's colour string gets a "#" prefix for Color.parseColor, which throws
                // IllegalArgumentException if the result is not a colour it recognises.
                typeHolder.titleText.setTextColor(Color.parseColor("#"+categoryEntity.getColor()));
            }else{
                typeHolder.titleText.setTextColor(mContext.getResources().getColor(R.color.gray6));
            }
            // Clears the bitmap and hides both icon forms first, because a recycled row may still
            // show the previous category's image or letter.
            typeHolder.iconView.setImageBitmap(null);
            typeHolder.iconView.setVisibility(View.GONE);
            typeHolder.letterBackground.setVisibility(View.GONE);
            if(!StringUtils.isNullOrEmpty(categoryEntity.getPicture())){//网络图片
                typeHolder.iconView.setVisibility(View.VISIBLE);
                mImageLoader.loadImage(typeHolder.iconView,categoryEntity.getPicture());
            }else{ //系统显示头字
                typeHolder.letterBackground.setVisibility(View.VISIBLE);
                if(categoryEntity.getTitle()!=null && categoryEntity.getTitle().length()>0){
                    // Only the first character of the title is shown. A null or empty title leaves
                    // the letter blank.
                    typeHolder.letterText.setText(categoryEntity.getTitle().substring(0,1));
                }else{
                    typeHolder.letterText.setText("");
                }
            }
            return convertView;
        }

        private class TypeHolder{
            ImageView iconView;
            View letterBackground;
            TextView letterText;
            TextView titleText;
        }
    }


}
