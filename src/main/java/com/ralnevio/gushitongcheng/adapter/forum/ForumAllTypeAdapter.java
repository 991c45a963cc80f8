/*
 * Binds each forum category entity to one row of the adapter_allforum_item layout. The base
 * adapter supplies the holder and calls convert, which sets the title and description text. It
 * then hands the picture URL to a BitmapManager that is created once per adapter and shared by all
 * rows.
 */
package com.ralnevio.gushitongcheng.adapter.forum;

import android.widget.AbsListView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;

import java.util.List;

public class ForumAllTypeAdapter extends OAdapter<AppForumCategoryEntity> {
	
	private  BitmapManager bitmapManager;

    public ForumAllTypeAdapter(AbsListView listView, List<AppForumCategoryEntity> list) {
        super(listView, list, R.layout.adapter_allforum_item);
        bitmapManager=new BitmapManager();
    }

	@Override
	public void convert(AdapterHolder holder, AppForumCategoryEntity entity, boolean withDefault) {
		RoundedImageView pic=holder.getView(R.id.item_icon_riv);
		TextView title=  holder.getView(R.id.item_title);
		TextView desc=  holder.getView(R.id.item_desc);
		title.setText(entity.title);
		desc.setText(entity.desc);
		// When the base adapter passes withDefault, icon_default is given as the fallback
		// drawable; otherwise display is called with no fallback.
		if(withDefault){
			bitmapManager.displayWithDefault(pic, entity.picture,R.drawable.icon_default);
		}else {
			bitmapManager.display(pic, entity.picture);
		}
		
	}


}
