/*
 * Shows a list of link entries, each an image, title and description, in one of two row layouts
 * picked by the constructor's type. The caller supplies entries with setItems and optional counts
 * with setCountInfo. Neither method refreshes the list, so notifyDataSetChanged must follow. When
 * counts are present, the description shows a formatted count chosen by the entry's mapping type
 * in place of the entry's own text. Tapping a row passes its mapping to
 * MappingUtils.handleMapping.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.item.home.MappingUtils;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.PublicLinkEntity;
import com.ralnevio.gushitongcheng.data.PublicMappingEntity;
import com.ralnevio.gushitongcheng.data.find.ProductIndexCountEnitity;
import com.ralnevio.gushitongcheng.utils.StringUtils;

import java.util.List;

/**
 * 商品模式，分类和购物车列表
 */

public class ProductModeShopCartItemAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    private BitmapManager bitmapManager = new BitmapManager();
    /**
     * 0 selects the category-row layout; any other value selects the shopping-cart layout.
     */
    private int type;
    private List<PublicLinkEntity> items;
    /**
     * When null, each description comes from the entry's own descp text.
     */
    private ProductIndexCountEnitity countInfo;

    public void setCountInfo(ProductIndexCountEnitity countInfo) {
        this.countInfo = countInfo;
    }

    public void setItems(List<PublicLinkEntity> items) {
        this.items = items;
    }

    public ProductModeShopCartItemAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Each listed mapping type picks one count field; for example, 19 shows group_cnt. An entry
     * with no mapping or an unlisted type leaves the description at the layout's default text,
     * because the row is freshly inflated.
     */
    private void bindCountText(PublicLinkEntity entity, TextView descTextView) {

        PublicMappingEntity mappingEntity = entity.getMapping();
        if (mappingEntity != null) {
            Integer type = Integer.valueOf(mappingEntity.getType());
            switch (type) {
                case 27: //新品
                    descTextView.setText(StringUtils.formatCount(context, countInfo.getNew_cnt()));
                    break;
                case 6: //积分
                    descTextView.setText(StringUtils.formatCount(context, countInfo.getScore_cnt()));
                    break;
                case 20:
                    descTextView.setText(StringUtils.formatCount(context, countInfo.getTime_cnt()));
                    break;
                case 19: //团购(拼团)
                    descTextView.setText(StringUtils.formatCount(context, countInfo.getGroup_cnt()));
                    break;
                case 28://全球购
                    descTextView.setText(StringUtils.formatCount(context, countInfo.getGlobal_cnt()));
                    break;
                case 26://疯抢
                    descTextView.setText(StringUtils.formatCount(context, countInfo.getPanic_cnt()));
                    break;
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is ignored, so nothing carries over
        // between rows. With a null parent, the layout attributes on the XML root are not applied.
        if (type == 0) {
            view = inflater.inflate(R.layout.fragment_product_all_type_child_item, null);
        } else {
            view = inflater.inflate(R.layout.fragment_product_shop_cart_child_item, null);
        }
        RelativeLayout root_layout = (RelativeLayout) view.findViewById(R.id.root_container);
        ImageView pic = (ImageView) view.findViewById(R.id.item_image);
        TextView title = (TextView) view.findViewById(R.id.item_title);
        TextView desc = (TextView) view.findViewById(R.id.item_desc);
        PublicLinkEntity entity = items.get(position);

        bitmapManager.displayImage(pic, entity.getPic());
        title.setText(entity.getTitle());
        //如果商品数量不为空，则显示
        if (countInfo != null) {
            bindCountText(entity, desc);
        } else {
            desc.setText(entity.getDescp());
        }
        // Colours are stored as hex without '#'; when a colour is empty, the layout's own colour
        // stays.
        if (!com.ralnevio.gushitongcheng.core.utils.StringUtils.isEmpty(entity.gettColor())) {
            title.setTextColor(Color.parseColor("#" + entity.gettColor()));
        }
        if (!com.ralnevio.gushitongcheng.core.utils.StringUtils.isEmpty(entity.getDcolor())) {
            desc.setTextColor(Color.parseColor("#" + entity.getDcolor()));
        }
        // onClick reads this entity tag to find the mapping.
        root_layout.setTag(entity);
        root_layout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The instanceof check skips views whose tag is not an entry.
        if (view.getTag() instanceof PublicLinkEntity) {
            PublicLinkEntity mItem = (PublicLinkEntity) view.getTag();
            MappingUtils.handleMapping(context, mItem.getMapping());
        }
    }
}
