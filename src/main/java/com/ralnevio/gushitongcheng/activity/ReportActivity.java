/*
 * Sends a report on an item: the report source type and target id come from the launching intent,
 * and the source type picks which list of reasons fills a selectable grid. The phone field is
 * prefilled from the LoginBean stored under "APP_USER_KEY". The title bar's right button triggers
 * submit, which needs a checked reason and a valid phone number before calling
 * SystemRemoteRequestHelper. The 39171 reply in dispatchNetResponse clears the fields and closes
 * the screen on "500", or shows a failure toast otherwise.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.ReportTypeGirdAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.entity.ReportTypeEntity;
import com.ralnevio.gushitongcheng.data.helper.SystemRemoteRequestHelper;
import com.ralnevio.gushitongcheng.enums.ReportFromType;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {
    /**
     * Intent extra keys written by launcher and read in initData.
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_REPORT_ID = "KEY_REPORT_ID";

    @BindView(id = R.id.edittext)
    private EditText mEditText;

    @BindView(id = R.id.phone_edittext)
    private EditText mPhoneEditText;

    @BindView(id = R.id.grid_view)
    private IGridView igridView;

    private ReportTypeGirdAdapter adapter;

    private LoginBean mLoginBean;
    private String reportId;
    /**
     * A ReportFromType value; it selects the reason list and is sent with the report.
     */
    private int type;

    /**
     * @param context 上下文
     * @param reportId  主题id
     * @param type    类型 ReportFromType
     */
    public static void launcher(Context context, String reportId, int type) {
        // Started without a result; the outcome is shown only as a toast.
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_REPORT_ID, reportId);
        context.startActivity(intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_report);
    }

    @Override
    public void initData() {
        super.initData();
        // May be null when nothing is stored, in which case the phone field starts empty.
        mLoginBean = (LoginBean) mUserPreference.readObject("APP_USER_KEY");
        // Defaults to FORUM when the extra is absent.
        type=getIntent().getIntExtra(KEY_TYPE, ReportFromType.FORUM.getValue());
        reportId=getIntent().getStringExtra(KEY_REPORT_ID);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        // initGrid reads type, so it relies on initData having read the intent already.
        initGrid();
        if (mLoginBean != null) {
            mPhoneEditText.setText(mLoginBean.mobile);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
    }

    private void initGrid() {
        List<ReportTypeEntity> list = new ArrayList<>();
        String[] strings;
        // FORUM uses report_list; any other type uses report_info_list.
        if (type == ReportFromType.FORUM.getValue()) {
            strings = getResources().getStringArray(R.array.report_list);
        } else {
            strings = getResources().getStringArray(R.array.report_info_list);
        }
        for (int i = 0; i < strings.length; i++) {
            // Each entry is "id,title", e.g. "3,Spam" yields type 3 and title "Spam"; an entry
            // without a comma or with a non-numeric id throws here.
            String[] typestrings = strings[i].split(",");

            ReportTypeEntity typeEntity = new ReportTypeEntity();
            typeEntity.setTitle(typestrings[1]);
            typeEntity.setType(Integer.parseInt(typestrings[0]));
            list.add(typeEntity);
        }

        adapter = new ReportTypeGirdAdapter(igridView, list);
        igridView.setAdapter(adapter);
    }

    private void initTitleBar() {
        TitleBarUtils.createReportTitleBar(mActivity).setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
            @Override
            public void onRightClick(View v, Object... values) {
                submit();
            }
        });
    }

    private void submit() {
        hideSofeWare();
        // -1 marks that no reason is checked.
        int type_id=-1;
        List<ReportTypeEntity>list=(List<ReportTypeEntity>) adapter.getData();
        // The first checked entry in list order supplies the reason id.
        for (int i = 0; i < list.size(); i++) {
            ReportTypeEntity typeEntity=list.get(i);
            if (typeEntity.isIscheck()){
                type_id=typeEntity.getType();
                break;
            }
        }
        if (type_id==-1){
            ViewInject.toast(getString(R.string.report_type_is_not_null));
            return;
        }
        // The description is optional and is sent even when empty.
        String content=mEditText.getText().toString().trim();
        String phone=mPhoneEditText.getText().toString().trim();
        // Blank and malformed phone numbers are rejected with separate messages.
        if (StringUtils.isBlank(phone)) {
            ViewInject.toast(getString(R.string.please_input_phone_number));
            return;
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            ViewInject.toast(getString(R.string.phone_number_not_verification));
            return;
        }
        // Sends the source type, description, phone, reason id and target id together.
        SystemRemoteRequestHelper.submitReport(this,type,content,phone,type_id,reportId);
    }

    private void hideSofeWare() {
        // Hides the soft keyboard before validation toasts or the request.
        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // The window's token: when no view has focus there is no current focus to ask.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void dispatchNetResponse(String errorCode, int request, String successMsg, Object obj) {
        cancelProgressDialog();
        switch (request){
            // Only the submit reply is handled; other request codes only dismiss the dialog.
            case 39171:
                if (errorCode.equals("500")) {
                    // Inputs are cleared before the screen closes on success.
                    mEditText.setText(null);
                    mPhoneEditText.setText(null);
                    ViewInject.toast(getString(R.string.report_success));
                    finish();
                } else {
                    // Failure shows a fixed message and leaves the inputs so the user can retry.
                    ViewInject.toast(getString(R.string.report_faild));
                }
                break;
        }
    }
}
