/*
 * Backs a ListView of contacts, each with an avatar, a nickname and a contact button. The
 * constructor takes no Context; one is captured from the parent the first time a row is inflated.
 * Each contact button carries its KeFuBean as a tag, so the single click listener given through
 * setOnClickListener can tell which contact was chosen. Avatars are loaded at the square imageSize
 * passed in.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.KeFuBean;
import com.ralnevio.gushitongcheng.view.CircleImageView;

import java.util.List;

//客服列表
public class KeFuAdapter extends BaseAdapter {
  private Context context;
  private List<KeFuBean> kefuList;
  private BitmapManager bitmapManager=null;
  private View.OnClickListener clickListener=null;
  /**
   * The avatar is requested at imageSize by imageSize.
   */
  private int imageSize;
  public KeFuAdapter(List<KeFuBean> kefuList, int imageSize) {
    this.kefuList=kefuList;
    bitmapManager= new BitmapManager();
    this.imageSize=imageSize;
  }

  /**
   * The listener is attached during each bind, so a new one reaches rows only as they are rebound.
   */
  public void setOnClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public int getCount() {
    return kefuList == null ? 0 : kefuList.size();
  }

  @Override
  public Object getItem(int position) {
    // There is no null check here, although getCount treats a null list as empty.
    return kefuList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      // The context is set only when a new row is inflated, so it stays null until the first
      // getView.
      context = parent.getContext();
      holder = new ViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);
      holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
      holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
      holder.contactButton= (TextView) convertView.findViewById(R.id.contact_btn);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    KeFuBean kefu=kefuList.get(position);
    holder.nickname.setText(kefu.nickname);
    // Every avatar is requested as a square, with width and height both set to imageSize.
    bitmapManager.displaySized(holder.avatar, kefu.headimg, imageSize, imageSize);
    // The bean tag is how the shared listener tells which contact's button was pressed.
    holder.contactButton.setTag(kefu);
    holder.contactButton.setOnClickListener(clickListener);

    return convertView;
  }

  private class ViewHolder {
    CircleImageView avatar;
    TextView nickname;
    TextView contactButton;
  }
}
