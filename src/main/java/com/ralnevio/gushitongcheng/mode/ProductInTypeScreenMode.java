/*
 * Drives a product filter panel with a primary and a secondary grid of
 * ProductConditionScreenEntity items, plus all, reset, confirm and close buttons. The primary
 * choice lives in primaryAdapter's selected position. The secondary choice lives in
 * selectedSecondaryType as a type value, with 0 standing for all. Confirm sends both values to the
 * ModeSureListener, and close calls its onCancel. setSelection and the constructor take type
 * values and turn them into grid positions by matching getType.
 */
package com.ralnevio.gushitongcheng.mode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.ProductConditinScreenItemAdapter;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.find.ProductConditionScreenEntity;
import com.ralnevio.gushitongcheng.view.MyGridView;

import java.util.List;

public class ProductInTypeScreenMode {
    private TextView confirmButton, allButton;
    private MyGridView secondaryGridView, primaryGridView;
    private TextView resetButton;
    private TextView titleView;
    private TextView closeButton;
    private ProductConditinScreenItemAdapter primaryAdapter;
    private ProductConditinScreenItemAdapter secondaryAdapter;
    private List<ProductConditionScreenEntity> primaryList;
    private List<ProductConditionScreenEntity> secondaryList;
    private ModeSureListener sureListener;
    /**
     * Holds a type value, not a grid position. Primary grid taps change only the adapter, so this
     * field does not follow them.
     */
    private int selectedPrimaryType;
    /**
     * 0 means all. It is set by secondary taps, the all and reset buttons, setSelection and the
     * constructor.
     */
    private int selectedSecondaryType;
    private int screenWidth;
    private Context context;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.screen_confirm_button:

                    if (sureListener != null) {
                        // The first argument is the primary grid position and the second is the
                        // secondary type value.
                        sureListener.onSure(primaryAdapter.getSelectedPosition(), selectedSecondaryType);
                    }
                    break;
                case R.id.screen_reset:
                    // Clearing the type first makes resetSelection's secondary search look for
                    // type 0, and leaves the all button shown as selected.
                    selectedSecondaryType = 0;
                    resetSelection();
                    break;
                case R.id.screen_all_button:
                    selectedSecondaryType = 0;
                    updateAllButtonState();
                    break;
                case R.id.home_container_cancel:
                    if (sureListener != null) {
                        sureListener.onCancel();
                    }
                    break;

                default:
                    break;
            }

        }
    };


    /**
     * Both arguments are type values: f_index for the primary grid and s_index for the secondary.
     * Example: with primary types 3, 5 and 9, f_index 5 selects position 1. An unmatched type
     * clears that grid's highlight with -1.
     */
    public void setSelection(int s_index, int f_index) {
        boolean findPosition = false;
        selectedPrimaryType = f_index;
        for (int i = 0; i < primaryList.size(); i++) {
            if (selectedPrimaryType == primaryList.get(i).getType()) {
                primaryAdapter.setSelectedPosition(i);
                findPosition = true;
                break;
            }
        }
        if (!findPosition) {
            primaryAdapter.setSelectedPosition(-1);
        }
        selectedSecondaryType = s_index;
        findPosition = false;
        for (int i = 0; secondaryList != null && i < secondaryList.size(); i++) {
            if (selectedSecondaryType == secondaryList.get(i).getType()) {
                secondaryAdapter.setSelectedPosition(i);
                // A matched secondary entry puts the all button in its unselected style.
                allButton.setBackgroundResource(R.drawable.home_container_dropdown_background);
                allButton.setTextColor(context.getResources().getColor(R.color.text_dark));
                findPosition = true;
                break;
            }
        }
        if (!findPosition) {
            secondaryAdapter.setSelectedPosition(-1);
            // With no secondary match, the all button shows as selected only when s_index is 0;
            // otherwise neither it nor any grid cell is highlighted.
            updateAllButtonState();
        }
    }

    /**
     * Always clears the secondary grid highlight, so it must run before setting a secondary
     * position, never after.
     */
    private void updateAllButtonState() {
        if (selectedSecondaryType == 0) {
            allButton.setBackgroundResource(R.drawable.single_red_background);
            allButton.setTextColor(context.getResources().getColor(android.R.color.white));
        } else {
            allButton.setBackgroundResource(R.drawable.home_container_dropdown_background);
            allButton.setTextColor(context.getResources().getColor(R.color.text_dark));
        }
        secondaryAdapter.setSelectedPosition(-1);
    }

    /**
     * primaryIndex and secondaryIndex are type values matched against getType. The container must
     * hold every view id that initViews looks up.
     */
    public ProductInTypeScreenMode(RelativeLayout screenContainer, List<ProductConditionScreenEntity> primaryList, List<ProductConditionScreenEntity> secondaryList,
                                   int primaryIndex, int secondaryIndex, int screenWidth) {
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.screenWidth = screenWidth;
        context = screenContainer.getContext();
        selectedPrimaryType = primaryIndex;
        selectedSecondaryType = secondaryIndex;
        initViews(screenContainer);
    }

    private void initViews(RelativeLayout screenContainer) {
        confirmButton = (TextView) screenContainer.findViewById(R.id.screen_confirm_button);
        allButton = (TextView) screenContainer.findViewById(R.id.screen_all_button);
        secondaryGridView = (MyGridView) screenContainer.findViewById(R.id.screen_secondary);
        primaryGridView = (MyGridView) screenContainer.findViewById(R.id.screen_primary);
        resetButton = (TextView) screenContainer.findViewById(R.id.screen_reset);
        titleView = (TextView) screenContainer.findViewById(R.id.home_container_title);
        closeButton = (TextView) screenContainer.findViewById(R.id.home_container_cancel);
        confirmButton.setOnClickListener(clickListener);
        allButton.setOnClickListener(clickListener);
        resetButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        ViewGroup.LayoutParams layoutParams = allButton.getLayoutParams();
        // The all button takes a third of the screen width minus 40dp; a 1080px screen with 40dp =
        // 120px gives 240px.
        int width = screenWidth / 3 - DensityUtils.dip2px(context, 40);
        layoutParams.width = width;

        secondaryAdapter = new ProductConditinScreenItemAdapter(secondaryList);
        secondaryGridView.setAdapter(secondaryAdapter);

        primaryAdapter = new ProductConditinScreenItemAdapter(primaryList);
        primaryGridView.setAdapter(primaryAdapter);

        // Runs only after both adapters exist, because it sets their selected positions.
        restoreSelection();

        primaryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the highlight moves; selectedPrimaryType keeps its previous value.
                primaryAdapter.setSelectedPosition(position);
            }
        });

        secondaryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                secondaryAdapter.setSelectedPosition(position);
                allButton.setBackgroundResource(R.drawable.home_container_dropdown_background);
                allButton.setTextColor(context.getResources().getColor(R.color.text_dark));
                // The chosen entry's type, not its position, is what confirm later reports.
                selectedSecondaryType = secondaryList.get(position).getType();
            }
        });

    }

    /**
     * A secondary type of 0, or a null secondary list, shows all as selected. An unmatched primary
     * or secondary type leaves that grid's highlight untouched.
     */
    private void restoreSelection() {
        for (int i = 0; i < primaryList.size(); i++) {
            if (selectedPrimaryType == primaryList.get(i).getType()) {
                primaryAdapter.setSelectedPosition(i);
                break;
            }

        }
        if (selectedSecondaryType == 0 || secondaryList == null) {
            updateAllButtonState();
        } else {
            for (int i = 0; i < secondaryList.size(); i++) {
                if (selectedSecondaryType == secondaryList.get(i).getType()) {
                    secondaryAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }

    }

    private void resetSelection() {
        if (primaryList.size() > 0) {
            // Reset picks the first primary entry; an empty primary list leaves the primary choice
            // as it was.
            selectedPrimaryType = primaryList.get(0).getType();
            primaryAdapter.setSelectedPosition(0);
        }
        // A null secondary list skips the search, and updateAllButtonState then clears any
        // secondary highlight.
        if (secondaryList != null) {
            for (int i = 0; i < secondaryList.size(); i++) {
                if (selectedSecondaryType == secondaryList.get(i).getType()) {
                    secondaryAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }
        updateAllButtonState();

    }

    public void setSureListener(ModeSureListener listener) {
        this.sureListener = listener;
    }

    /**
     * Implemented by the panel's owner: onSure receives the confirm values and onCancel the close
     * tap.
     */
    public interface ModeSureListener {
        void onSure(int primaryIndex, int secondeIndex);

        void onCancel();
    }
}
