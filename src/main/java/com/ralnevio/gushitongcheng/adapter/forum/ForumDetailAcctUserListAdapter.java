/*
 * Shows the users who joined a forum item as fixed-size cells, each holding a round head image and
 * a formatted nickname. The BitmapParam given to the constructor sets every cell's width and
 * height through one shared LayoutParams object. A single BitmapManager loads head images for all
 * rows, and getView re-applies size, placeholder, image and name on every bind.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.Utils;
import com.ralnevio.gushitongcheng.data.forum.ForumJoinUserEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;
import com.ralnevio.gushitongcheng.view.CircleImageView;

import java.util.List;

public class ForumDetailAcctUserListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private BitmapParam bitmapParam;
    private ViewGroup.LayoutParams itemLayoutParams;

    private BitmapManager bitmapManager;

    private List<ForumJoinUserEntity> joinUsers;

    public ForumDetailAcctUserListAdapter(Context context, List<ForumJoinUserEntity> joinUsers, BitmapParam bitmapParam) {
        super();
        bitmapManager = new BitmapManager();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.bitmapParam = bitmapParam;
        this.joinUsers = joinUsers;
        // Built once and reused for every cell; for example, a param of 120 by 120 makes each cell
        // 120 by 120 pixels.
        this.itemLayoutParams = new ViewGroup.LayoutParams(bitmapParam.getWidth(), bitmapParam.getHeight());
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView, which reads joinUsers without a check, is not
        // reached.
        return joinUsers == null ? 0 : joinUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return joinUsers == null ? null : joinUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumJoinUserEntity user = joinUsers.get(position);
        if (convertView == null) {
            // The row is inflated with no parent, so its size comes only from itemLayoutParams
            // applied next.
            convertView = inflater.inflate(R.layout.adapter_forum_detail_join_user_item, null);
        }
        // Set on every bind, whether the view is new or recycled, so all cells stay the same size.
        convertView.setLayoutParams(itemLayoutParams);

        final TextView nicknameView = ViewHolder.get(convertView, R.id.item_textview);
        final CircleImageView itemImageView = ViewHolder.get(convertView, R.id.item_imageview);
        // Resets the image to icon_default first, so a recycled cell does not keep the previous
        // user's picture before display sets the new one.
        itemImageView.setImageResource(R.drawable.icon_default);
        bitmapManager.display(itemImageView, user.getHeadimage());
        nicknameView.setText(Utils.formatNickname(user.getNickname()));
        return convertView;
    }
}
