/*
 * Shows a list of money amounts as EditText rows. Rows with status 0 display a fixed amount that
 * cannot be typed into. Other rows are empty inputs whose hint is the entity's amount. Typing
 * writes the text back into that row's InputMoneyEntity, so the caller's own list holds the
 * entered amounts. Both typing and gaining focus report the row position through
 * MoneySelectCallBack, so setCallBack must be called before the list is shown.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.data.oneshopping.InputMoneyEntity;
import com.ralnevio.gushitongcheng.utils.ViewHolder;

import java.util.List;

public class SelectInputMoneyAdapter extends BaseAdapter {

    private Context context;
    private List<InputMoneyEntity> moneyList;
    private LayoutInflater inflater;

    private MoneySelectCallBack callBack;

    public void setCallBack(MoneySelectCallBack callback) {
        this.callBack = callback;
    }

    public SelectInputMoneyAdapter(Context context, List<InputMoneyEntity> moneyList) {
        this.context = context;
        this.moneyList = moneyList;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // moneyList must be non-null here.
        return moneyList.size();
    }

    @Override
    public Object getItem(int position) {
        return moneyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_money_select_item, parent, false);
        }
        EditText inputView = (EditText) ViewHolder.get(convertView, R.id.input_text);
        // The watcher added for a row is kept as a tag on the EditText, keyed by the view id. When
        // the view is recycled, that watcher is removed before setText. Otherwise, setting the new
        // row's text would fire the old watcher and write into the previous row's entity.
        TextWatcher oldWatcher = (TextWatcher) inputView.getTag(R.id.input_text);
        if (oldWatcher != null) {
            inputView.removeTextChangedListener(oldWatcher);
            inputView.setTag(R.id.input_text, null);
        }

        final InputMoneyEntity entity = moneyList.get(position);

        if (entity.status == 0) {
            inputView.setText(entity.money);
            // TYPE_NULL gives the field no keyboard input type, so a fixed amount is shown but
            // cannot be edited.
            inputView.setInputType(InputType.TYPE_NULL);
        } else {
            // The text is cleared before the watcher is attached, so this setText reports no
            // change.
            inputView.setText("");
            inputView.setHint(entity.money);
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An emptied field stores "0" rather than an empty string.
                    if (TextUtils.isEmpty(s.toString())) {
                        entity.money = "0";
                    } else {
                        entity.money = s.toString();
                    }
                    callBack.onMoneySelected(position);
                }
            };
            inputView.addTextChangedListener(watcher);
            inputView.setTag(R.id.input_text, watcher);
        }
        // Each bind sets a new focus listener, so the captured position always matches the current
        // row. Gaining focus reports that row as selected.
        inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    callBack.onMoneySelected(position);
                }

                if (position != moneyList.size()) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });


        return convertView;
    }

    public interface MoneySelectCallBack {

        void onMoneySelected(int pos);
    }
}
