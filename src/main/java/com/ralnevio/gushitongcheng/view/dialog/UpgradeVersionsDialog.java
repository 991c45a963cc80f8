/*
 * Shows an app-update prompt built from an AppVersionEntity and lets the user download, close or
 * exit the app. onCreate fills in the version line and picks the visible buttons from the force
 * flag. onClick sends each button to dismiss, to startUpdate, or to dismiss followed by an app
 * exit through OActivityStack. Neither a back press nor a touch outside closes it, so the visible
 * buttons are the only way out.
 */
package com.ralnevio.gushitongcheng.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.ui.OActivityStack;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.home.AppVersionEntity;
import com.ralnevio.gushitongcheng.service.UpdateService;

/**
 * 更新版本
 */
public class UpgradeVersionsDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private AppVersionEntity versionEntity;
    private TextView versionText,descriptionText,exitButton,updateButton;
    private ImageView closeButton;

    public UpgradeVersionsDialog(Context context,Activity activity, AppVersionEntity versionEntity) {
        super(context, R.style.MyDialogStyle);
        this.context=context;
        this.activity=activity;
        this.versionEntity=versionEntity;
    }

    /**
     * 开始下载
     */
    private void startUpdate(AppVersionEntity entity) {
        // With no entity or an empty download URL, the method returns early and the dialog stays
        // open.
        if (entity == null || StringUtils.isNullOrEmpty(entity.getDownloadurl())) {
            return;
        }
        Intent updateIntent = new Intent(context, UpdateService.class);
        // UpdateService receives the app's display name and the download URL under these two extra
        // keys.
        updateIntent.putExtra("Key_App_Name", context.getResources().getString(R.string.app_name));
        updateIntent.putExtra("Key_Down_Url", entity.getDownloadurl());
        context.startService(updateIntent);
        this.dismiss();
    }

    /**
     * Left empty so the back key does nothing and the dialog cannot be dismissed that way.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_dialog_update_exit:
                this.dismiss();
                // The dialog is dismissed before the app exits.
                OActivityStack.create().AppExit(activity);
                break;
            case R.id.id_dialog_update_update:
                if(versionEntity != null){
                    startUpdate(versionEntity);
                }
                break;
            case R.id.id_dialog_update_close:
                this.dismiss();
                break;
            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_upgrade_versions);
        this.setCanceledOnTouchOutside(false);//禁止取消
        versionText= (TextView)findViewById(R.id.id_dialog_update_version);
        descriptionText= (TextView)findViewById(R.id.id_dialog_update_description);
        exitButton= (TextView)findViewById(R.id.id_dialog_update_exit);
        updateButton= (TextView)findViewById(R.id.id_dialog_update_update);
        closeButton= (ImageView)findViewById(R.id.id_dialog_update_close);
        exitButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // versionEntity must be non-null here, because it is read without a check. A version of
        // "2.1" with a size of 15 shows "最新版本: 2.1/15MB".
        versionText.setText("最新版本: "+versionEntity.getVersion()+"/"+versionEntity.getSize()+"MB");
        // An empty description leaves the text from the layout in place.
        if(!StringUtils.isNullOrEmpty(versionEntity.getDescription())){
            descriptionText.setText(versionEntity.getDescription());
        }
        // A force value of 0 offers the close icon. Any other value hides it and shows the exit
        // button, so the user must update or leave the app.
        if(versionEntity.getForce()==0){
            closeButton.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.GONE);
        }else {
            exitButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }

    }
}
