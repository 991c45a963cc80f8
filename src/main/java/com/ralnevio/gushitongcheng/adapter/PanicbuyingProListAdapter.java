package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.AppPaincProductEntity;
import com.ralnevio.gushitongcheng.enums.PaincProductStatu;
import com.ralnevio.gushitongcheng.utils.ResourceFormat;

import java.util.List;

/**
 * 限时抢购商品列表。按钮文字和可用状态随当前场次的状态（即将开始、抢购中、已结束）变化；行的 tag 是位置。
 */
public class PanicbuyingProListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AppPaincProductEntity> proList;
    private BitmapManager bitmapManager = new BitmapManager();
    private View.OnClickListener onItemClickListener;
    private PaincProductStatu statu = PaincProductStatu.STARTING;

    public PanicbuyingProListAdapter(Context context, List<AppPaincProductEntity> proList) {
        this.context = context;
        this.proList = proList;
    }

    /**
     * A null status keeps the previous one.
     */
    public void setStatu(PaincProductStatu statu) {
        if (statu != null) {
            this.statu = statu;
        }
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return proList == null ? 0 : proList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_panicbuying_pro_list, parent, false);
        return new ProHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProHolder holder = (ProHolder) viewHolder;
        AppPaincProductEntity entity = proList.get(position);
        bitmapManager.displayImage(holder.image, entity.getMiddle_image());
        holder.name.setText(entity.getName());
        holder.price.setText(ResourceFormat.formatPrice(context, new Object[]{entity.getPanic_price()}));
        holder.oldPrice.setText(ResourceFormat.formatPrice(context, new Object[]{entity.getPrice()}));
        holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.saleCount.setText(ResourceFormat.formatSaleCount(context, entity.getSale_count()));
        switch (statu) {
            case WILL_BEGIN:
                holder.button.setText(statu.getLabel());
                holder.button.setEnabled(false);
                break;
            case ENDED:
                holder.button.setText(statu.getLabel());
                holder.button.setEnabled(false);
                break;
            default:
                if (entity.getStock() <= 0) {
                    holder.button.setText("已抢光");
                    holder.button.setEnabled(false);
                } else {
                    holder.button.setText("马上抢");
                    holder.button.setEnabled(true);
                }
                break;
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    class ProHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
        TextView oldPrice;
        TextView saleCount;
        TextView button;

        public ProHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.panic_pro_image);
            name = (TextView) itemView.findViewById(R.id.panic_pro_name);
            price = (TextView) itemView.findViewById(R.id.panic_pro_price);
            oldPrice = (TextView) itemView.findViewById(R.id.panic_pro_old_price);
            saleCount = (TextView) itemView.findViewById(R.id.panic_pro_sale_count);
            button = (TextView) itemView.findViewById(R.id.panic_pro_btn);
        }
    }
}
