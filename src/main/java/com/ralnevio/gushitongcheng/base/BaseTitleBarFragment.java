/*
 * Fragment counterpart of the title-bar base. setContentView(inflater, container, id) builds a
 * frame holding a LoadDataView overlay and the subclass layout, and returns it for the caller to
 * hand back from onCreateView. The load-state methods drive that overlay, and a tap on its failure
 * state calls LoadingFarlureClickCallBack. dispatchNetResponse is empty here, so network results
 * do nothing unless a subclass overrides it.
 */
package com.ralnevio.gushitongcheng.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;

public abstract class BaseTitleBarFragment extends BaseFragment {
    private FrameLayout baseContentLayout;
    private LoadDataView loadDataView;


    public abstract void LoadingFarlureClickCallBack();

    private void initView(View view) {
        loadDataView = (LoadDataView) view.findViewById(R.id.include_loading_progress);
        // The overlay stays hidden until a load-state method is called.
        loadDataView.setVisibility(View.GONE);
        loadDataView.setmFarlureClickCallBack(new LoadDataView.FarlureClickCallBack() {
            @Override
            public void onFailureClick() {
                LoadingFarlureClickCallBack();
            }
        });
    }

    @Override
    protected void dispatchNetResponse(String jsonBeanName, int reponseTag, String json, Object object) {

    }

    public LoadDataView getloadDataView() {
        return loadDataView;
    }

    public void loadFailure() {
        loadDataView.showFailure();
    }

    /**
     * Only postType 0 shows the failure state. Other values are ignored.
     */
    public void loadFailure(int postType) {
        if (postType == 0) {
            loadDataView.showFailure();
        }
    }

    public void loadFailure(String exception) {
        loadDataView.showFailureMessage(exception);
    }

    public void loadNodata() {
        loadDataView.showNoData();
    }

    public void loadNodata(int postType) {
        if (postType == 0) {
            loadNodata();
        }
    }

    public void loadNodata(String noData) {
        loadDataView.showNoDataMessage(noData);
    }

    public void loadNodata(String noData, String button) {
        loadDataView.showNoDataWithButton(noData, button);
    }

    public void loadSuccess() {
        loadDataView.showSuccess();
    }

    public void loading() {
        loadDataView.showLoading();
    }

    public View setContentView(LayoutInflater inflater, ViewGroup container, int layoutResID) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        // Passing container still gives the root its layout params.
        View mainView = inflater.inflate(R.layout.activity_base_fragment, container, false);
        loadDataView = (LoadDataView) mainView.findViewById(R.id.include_loading_progress);
        baseContentLayout = (FrameLayout) mainView.findViewById(R.id.contentFarmeLayout);
        View contentView = LayoutInflater.from(mContext).inflate(layoutResID, null);
        baseContentLayout.addView(contentView, 0);
        // initView hides the overlay and hooks its failure tap, so it must run before the view is
        // returned.
        initView(mainView);
        return mainView;
    }


}
