/*
 * Draws a row of round merchant logos in which the selected merchant's logo is larger, with a
 * marker shown when that merchant has unread messages. Every cell is sized from the BitmapParam
 * given to the constructor. The logo inside is that size less an inset of 10dp when selected or
 * 20dp otherwise. Calling setSelectedIndex redraws all cells, so the old and new choices swap
 * sizes.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.find.FindGZMerchantBean;
import com.ralnevio.gushitongcheng.utils.ViewHolder;
import com.ralnevio.gushitongcheng.view.CircleImageView;

import java.util.List;

public class FindGzShopListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts at 0, so the first merchant is drawn as selected until setSelectedIndex is called.
     */
    private int selectedIndex;
    private BitmapManager bitmapManager = new BitmapManager();
    private int selectedInset = 0;
    private int normalInset = 0;
    private LayoutInflater inflater;
    private BitmapParam bitmapParam;
    private List<FindGZMerchantBean> merchants;
    /**
     * One instance is shared by every cell and built once from the BitmapParam size.
     */
    private ViewGroup.LayoutParams layoutParams;

    public FindGzShopListAdapter(Context context, List<FindGZMerchantBean> merchants, BitmapParam bitmapParam){
        this.context=context;
        this.inflater= LayoutInflater.from(this.context);
        this.bitmapParam=bitmapParam;
        this.merchants=merchants;
        this.layoutParams=new ViewGroup.LayoutParams(bitmapParam.getWidth(), bitmapParam.getHeight());
        // Needs context already assigned, since the insets are converted from dp with it.
        initInsets();
    }

    private void initInsets(){
        this.selectedInset = DensityUtils.dip2px(context, 10F);
        this.normalInset= DensityUtils.dip2px(context, 20F);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return merchants==null?0:merchants.size();
    }

    @Override
    public Object getItem(int i) {
        return merchants==null?null:merchants.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FindGZMerchantBean merchant= merchants.get(position);
        if(convertView==null){
            // Inflated without a parent, so the cell size comes from the params set just below
            // rather than the layout's root.
            convertView=inflater.inflate(R.layout.list_item_gz_merchant,null);
        }
        convertView.setLayoutParams(layoutParams);
        ImageView msgPrompt= (ImageView) ViewHolder.get(convertView, R.id.iv_icon_prompt);
        if(merchant.getMsgCount()>0){
            msgPrompt.setVisibility(View.VISIBLE);
        }else{
            msgPrompt.setVisibility(View.GONE);
        }
        CircleImageView logo = (CircleImageView) ViewHolder.get(convertView, R.id.iv_header_icon);
        // Example: a 120px cell with insets of 20px and 40px gives a 100px logo for the selected
        // merchant and 80px for the others. Both branches write the size because cells are reused
        // across positions.
        if (selectedIndex == position) {
            logo.getLayoutParams().width = layoutParams.width - selectedInset;
            logo.getLayoutParams().height = layoutParams.height - selectedInset;
        } else {
            logo.getLayoutParams().width = layoutParams.width - normalInset;
            logo.getLayoutParams().height = layoutParams.height - normalInset;
        }
        logo.setImageResource(R.drawable.listpic_default);
        bitmapManager.display(logo,merchant.getLogoImage());
        return convertView;
    }
}
