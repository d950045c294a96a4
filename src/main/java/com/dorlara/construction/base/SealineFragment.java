/*
 * Base fragment that builds a grid of module buttons from global module and button tables held in
 * SealinePublic. initView finds the module row whose name equals moduleName and collects its child
 * modules. It then adds one titled grid per child module, followed by a grid of the module's own
 * buttons, to the fragment's root LinearLayout. Button sizes come from the screen width and
 * density read in afterCreate, and rows that lack permission get a lock overlay and are disabled.
 * The fragment also binds views and registers its presenter with EventBus while its view exists,
 * and forwards dialog calls to the holding activity.
 */
package com.dorlara.construction.base;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorlara.construction.R;
import com.dorlara.construction.model.utils.SealinePublic;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DbNull;
import com.dorlara.framework.widget.control.SealineButton;

import java.util.LinkedHashMap;
import java.util.Map;

import org.afunc.mvp.AfuncFragment;
import org.greenrobot.eventbus.EventBus;

public abstract class SealineFragment<P extends SealinePresenter> extends AfuncFragment<P> {

    /**
     * Column in module rows that gives the grid's column count; a null value falls back to 3
     * columns.
     */
    private static final String COLUMN_COUNT = "columnCount";

    protected SealineBaseActivity activity;
    /**
     * Defaults used until afterCreate calls setScreenInfo with the real display metrics.
     */
    protected int screenWidth = 800;
    protected float density = 1.0f;
    protected int unitHeight = 80;
    /**
     * Found by getSubModule; stays null when no module row has the name moduleName.
     */
    private DataRow moduleRow = null;
    /**
     * Child module rows keyed by id. Insertion order is kept, so sections appear in the same order
     * as their rows in g_dtModule.
     */
    private Map<Integer, DataRow> subModule = new LinkedHashMap<>();
    /**
     * moduleName must be non-null before initView, because getSubModule calls moduleName.equals.
     * When child modules exist, strSplit must also be set, since initSubView calls isEmpty on it.
     */
    protected String moduleName, strSplit;
    private Unbinder unbinder;


    @Override
    protected void afterCreate() {
        super.afterCreate();
        setScreenInfo(getContext());
    }


    @Override
    protected void beforeAttach(Context context) {
        super.beforeAttach(context);
        if (context instanceof  SealineBaseActivity){
            activity = (SealineBaseActivity)context;
        }
    }

    /**
     * Keeps a 20 px margin off the width and sets one grid unit to 40 dp rounded to pixels. For
     * example, a 1080 px wide screen at density 3.0 gives screenWidth 1060 and unitHeight
     * (int)(120.5) = 120.
     */
    private void setScreenInfo(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels - 20;
        density = dm.density;
        unitHeight = (int) (40.0f *  density + 0.5f);
    }

    @Override
    protected SealineBaseActivity getHoldingActivity() {
        return activity;
    }

    @Override
    protected void afterCreatedView(View mView) {
        super.afterCreatedView(mView);
        unbinder = ButterKnife.bind(this, mView);
        // The isRegistered check is needed because EventBus throws if the same subscriber is
        // registered twice, which would otherwise happen when the view is recreated for the same
        // presenter.
        if (getPresenter() != null && !EventBus.getDefault().isRegistered(getPresenter())){
            EventBus.getDefault().register(getPresenter());
        }
    }

    @CallSuper
    protected void startLoading(){}

    @CallSuper
    protected void endLoading(){}

    @Override
    protected void beforeDestroy() {
        super.beforeDestroy();
        if (unbinder != null){
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with registering in afterCreatedView, so the presenter receives
        // events only while the view exists.
        if (getPresenter() != null && EventBus.getDefault().isRegistered(getPresenter())){
            EventBus.getDefault().unregister(getPresenter());
        }
        super.onDestroyView();
    }


    /**
     * The order matters: getSubModule fills moduleRow and subModule, which both builders read.
     * Child module sections are added before the module's own buttons. mView must be a
     * LinearLayout, because both builders cast it to add their sections.
     */
    protected void initView(View mView, View.OnClickListener listener){
        getSubModule();
        initSubView(mView, listener);
        initModuleButtonUI(mView, listener);
    }

    private void initModuleButtonUI(View view, View.OnClickListener listener){
        // Nothing is built unless the module row exists and has at least one child module, so a
        // module with no children shows none of its own buttons here.
        if (subModule.size() != 0 && moduleRow!= null){

            int colCount = 3;
            if (!DbNull.isDbNull(moduleRow.getValue(COLUMN_COUNT))){
                colCount = Integer.parseInt(moduleRow.getValue(COLUMN_COUNT).toString());
            }
            LinearLayout linearLayout1 = new LinearLayout(view.getContext());
            linearLayout1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams linearLayout1LParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout1.setLayoutParams(linearLayout1LParam);
            linearLayout1.setBackgroundResource(R.drawable.block_bg);

            GridLayout gridLayout = new GridLayout(view.getContext());
            LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParam.setMargins(10, 5, 10, 5);
            gridLayout.setLayoutParams(linearLayoutParam);
            gridLayout.setOrientation(LinearLayout.VERTICAL);
            gridLayout.setColumnCount(colCount);
            linearLayout1.addView(gridLayout);
            ((LinearLayout)view).addView(linearLayout1);

            // Only button rows whose mId matches the module row's id are used, compared as
            // strings. Rows with isHide true are skipped.
            for (DataRow dr1 :  SealinePublic.g_dtButton.getRows()){
                int moduleID = Integer.parseInt(dr1.getValue("mId").toString());
                if (moduleRow.getValue("id").toString().equals(String.valueOf(moduleID))){
                    if (!Boolean.parseBoolean(dr1.getValue("isHide").toString())){
                        String name = dr1.getValue("name").toString();
                        String caption = name;
                        if (!(DbNull.isDbNull(dr1.getValue("caption")))){
                            if (!dr1.getValue("caption").toString().isEmpty()){
                                caption = dr1.getValue("caption").toString();
                            }
                        }

                        int rowNumber = Integer.parseInt(dr1.getValue("rowNumber").toString());
                        int colNumber = Integer.parseInt(dr1.getValue("columnNumber").toString());
                        int rowSpan = Integer.parseInt(dr1.getValue("rowSpan").toString());
                        int colSpan = Integer.parseInt(dr1.getValue("columnSpan").toString());
                        boolean isPower = Boolean.parseBoolean(dr1.getValue("hasPower").toString());
                        String picName = dr1.getValue("imageName").toString();
                        String dayStart = dr1.getValue("dayStart").toString();//开始查询天数
                        String monthStart = dr1.getValue("monthStart").toString();//从现在过去几个月月的数据
                        String queryCycle= dr1.getValue("queryCycle").toString();//查询周期类型


                        // Spans below 1 are raised to 1. Both checks have the same effect for 0
                        // and negative values.
                        if (rowSpan <= 1){
                            rowSpan = 1;
                        }
                        if (colSpan <= 0){
                            colSpan = 1;
                        }
                        // Division happens before multiplication. With screenWidth 1060, colCount
                        // 3, colSpan 2, rowSpan 2 and unitHeight 120, the button is 1060/3 = 353 *
                        // 2 - 10 = 696 px wide and 120 * 2 - 10 = 230 px high.
                        int curWidth1 = screenWidth / colCount * colSpan - 10;
                        int curHeight1 = unitHeight * rowSpan - 10;

                        FrameLayout frameLayout = new FrameLayout(view.getContext());
                        frameLayout.setPadding(5,5,5,5);
                        SealineButton tbnSubModule = new SealineButton(view.getContext());
                        tbnSubModule.setLayoutParams(new LinearLayout.LayoutParams(curWidth1, curHeight1));
                        tbnSubModule.setTextColor(0xFFffffff);
                        tbnSubModule.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                        tbnSubModule.setText(caption);
                        tbnSubModule.setTag(name);
                        tbnSubModule.setGravity(Gravity.CENTER);
                        tbnSubModule.setQueryCycle(queryCycle);//设置查询周期类型
                        tbnSubModule.setDayStart(dayStart);
                        tbnSubModule.setMonthStart(monthStart);
                        // When no drawable matches the image name, getDrawableIdByName returns -1
                        // and the default approval background is used instead.
                        int imgID = getDrawableIdByName(SealinePublic.getButtonPic(picName));
                        if (imgID != -1){
                            tbnSubModule.setBackgroundResource(imgID);
                        }else {
                            tbnSubModule.setBackgroundResource(R.drawable.button_approval_bg);
                        }
                        tbnSubModule.setOnClickListener(listener);
                        frameLayout.addView(tbnSubModule);

                        // Without permission, a TextView of the same size with the lock drawable
                        // is stacked over the button in the FrameLayout, and the button is
                        // disabled.
                        if (!isPower){
                            TextView tv = new TextView(view.getContext());
                            tv.setBackgroundResource(R.drawable.lock);
                            tv.setLayoutParams(new ViewGroup.LayoutParams(curWidth1,curHeight1));
                            tbnSubModule.setEnabled(false);
                            frameLayout.addView(tv);
                        }
                        GridLayout.Spec rowSpec1 = GridLayout.spec(rowNumber,rowSpan);
                        GridLayout.Spec columnSpec1;
                        // Column numbers past the last column are moved into the last column. For
                        // example, with colCount 3, columnNumber 5 is placed at column 2.
                        if (colNumber < colCount){
                            columnSpec1 = GridLayout.spec(colNumber,colSpan);
                        }else {
                            columnSpec1 = GridLayout.spec((colCount-1),colSpan);
                        }
                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec1,columnSpec1);
                        layoutParams.setGravity(Gravity.FILL);
                        gridLayout.addView(frameLayout,layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Works in two passes. The first pass creates a titled section with its own grid for each
     * child module. The second pass places each visible button row into the grid of the child
     * module its mId names.
     */
    private void initSubView(View mView, View.OnClickListener listener){
        if (subModule.size() > 0){
            SparseArray<GridLayout> subViews = new SparseArray<>();
            // the column count carries over from one submodule to the next
            int colCount = 3;
            for (Integer subModuleId : subModule.keySet()){
                DataRow drSubModule = subModule.get(subModuleId);
                String caption = drSubModule.getValue("name").toString();
                if (!(DbNull.isDbNull(drSubModule.getValue("caption")))){
                    if (!drSubModule.getValue("caption").toString().isEmpty()){
                        caption = drSubModule.getValue("caption").toString();
                    }
                }
                if (!DbNull.isDbNull(drSubModule.getValue(COLUMN_COUNT))){
                    colCount = Integer.parseInt(drSubModule.getValue(COLUMN_COUNT).toString());
                }

                LinearLayout linearLayout = new LinearLayout(mView.getContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams linearLayoutLParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(linearLayoutLParam);
                linearLayout.setBackgroundResource(R.drawable.block_bg);

                TextView textView = new TextView(mView.getContext());
                LinearLayout.LayoutParams textViewLParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                textViewLParam.setMargins(15, 15, 5, 5);
                textView.setLayoutParams(textViewLParam);
                textView.setText(caption);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                textView.setTextColor(0xff333333);
                linearLayout.addView(textView);

                GridLayout gridLayout = new GridLayout(mView.getContext());
                LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParam.setMargins(10, 5, 10, 5);
                gridLayout.setLayoutParams(linearLayoutParam);
                gridLayout.setOrientation(LinearLayout.VERTICAL);
                gridLayout.setColumnCount(colCount);

                // The grid is keyed by the row's id column, the same value used as the key in
                // subModule, so later lookups by a button's mId find both.
                subViews.put(Integer.parseInt(drSubModule.getValue("id").toString()), gridLayout);
                linearLayout.addView(gridLayout);
                ((LinearLayout)mView).addView(linearLayout);
            }

            // Button rows whose mId is not one of the child module ids are ignored in this pass.
            for (DataRow dr : SealinePublic.g_dtButton.getRows()){
                int id = Integer.parseInt(dr.getValue("mId").toString());
                if (subViews.indexOfKey(id) >= 0){
                    DataRow drSubModule = subModule.get(id);
                    String pName = drSubModule.getValue("name").toString();
                    if (!Boolean.parseBoolean(dr.getValue("isHide").toString())){
                        String name = dr.getValue("name").toString();
                        String caption = name;
                        if (!(DbNull.isDbNull(dr.getValue("caption")))){
                            if (!dr.getValue("caption").toString().isEmpty()){
                                caption = dr.getValue("caption").toString();
                            }
                        }

                        int rowNumber = Integer.parseInt(dr.getValue("rowNumber").toString());
                        int colNumber = Integer.parseInt(dr.getValue("columnNumber").toString());
                        int rowSpan = Integer.parseInt(dr.getValue("rowSpan").toString());
                        int colSpan = Integer.parseInt(dr.getValue("columnSpan").toString());
                        boolean isPower = Boolean.parseBoolean(dr.getValue("hasPower").toString());
                        String picName = dr.getValue("imageName").toString();
                        String dayStart = dr.getValue("dayStart").toString();
                        String monthStart = dr.getValue("monthStart").toString();
                        String queryCycle= dr.getValue("queryCycle").toString();

                        if (rowSpan <= 1){
                            rowSpan = 1;
                        }
                        if (colSpan <= 0){
                            colSpan = 1;
                        }
                        // Width uses the column count of the target section's own grid, so
                        // sections with different column counts size their buttons independently.
                        int curWidth1 = screenWidth / subViews.get(id).getColumnCount() * colSpan - 10;
                        int curHeight1 = unitHeight * rowSpan - 10;

                        SealineButton tbnSubModule = new SealineButton(mView.getContext());
                        tbnSubModule.setLayoutParams(new LinearLayout.LayoutParams(curWidth1, curHeight1));
                        tbnSubModule.setTextColor(0xFFffffff);
                        tbnSubModule.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                        tbnSubModule.setText(caption);
                        tbnSubModule.setTag(name);
                        tbnSubModule.setGravity(Gravity.CENTER);
                        tbnSubModule.setQueryCycle(queryCycle);
                        tbnSubModule.setMonthStart(monthStart);
                        tbnSubModule.setDayStart(dayStart);
                        // The parent section's name travels with the button as its order type.
                        tbnSubModule.setOrderType(pName); //设置ordertype 直接保存父项
                        int imgID = getDrawableIdByName(SealinePublic.getButtonPic(picName));
                        // Unlike the module's own buttons, a button with no matching drawable
                        // keeps its default background.
                        if (imgID != -1){
                            tbnSubModule.setBackgroundResource(imgID);
                        }
                        tbnSubModule.setOnClickListener(listener);
                        // This tag replaces the one set above. With parent name "P", strSplit "/"
                        // and button name "B", the tag becomes "P/B"; an empty strSplit leaves
                        // just "B".
                        if (strSplit.isEmpty()){
                            tbnSubModule.setTag(name);
                        }else {
                            tbnSubModule.setTag(pName + strSplit + name);
                        }

                        FrameLayout frameLayout = new FrameLayout(mView.getContext());
                        frameLayout.setPadding(5,5,5,5);
                        frameLayout.addView(tbnSubModule);

                        if (!isPower){
                            TextView tv = new TextView(mView.getContext());
                            tv.setBackgroundResource(R.drawable.lock);
                            tv.setLayoutParams(new ViewGroup.LayoutParams(curWidth1,curHeight1));
                            tbnSubModule.setEnabled(false);
                            frameLayout.addView(tv);
                        }

                        GridLayout.Spec rowSpec1 = GridLayout.spec(rowNumber,rowSpan);
                        GridLayout.Spec columnSpec1 = GridLayout.spec(colNumber,colSpan);
                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec1,columnSpec1);
                        layoutParams.setGravity(Gravity.FILL);
                        subViews.get(id).addView(frameLayout, layoutParams);
                    }

                }
            }
        }
    }

    /**
     * The first row named moduleName wins. Its children are the rows whose parentID equals its id.
     * If g_dtModule is null, moduleRow stays null and nothing is collected.
     */
    private void getSubModule(){
        if (SealinePublic.g_dtModule != null){
            for (DataRow dr : SealinePublic.g_dtModule.getRows()){
                if (!(DbNull.isDbNull(dr.getValue("name")))){
                    if (moduleName.equals(dr.getValue("name").toString())){
                        moduleRow = dr;
                        break;
                    }
                }
            }
        }

        if (moduleRow != null){
            int pID = Integer.parseInt(moduleRow.getValue("id").toString());
            for (DataRow dr : SealinePublic.g_dtModule.getRows()){
                if (!(DbNull.isDbNull(dr.getValue("parentID")))){
                    if (Integer.parseInt(dr.getValue("parentID").toString()) == pID){
                        int id = Integer.parseInt(dr.getValue("id").toString());
                        subModule.put(id, dr);
                    }
                }
            }
        }
    }

    /**
     * Reads the static int field with the given name from the generated drawable class by
     * reflection. Any failure, such as no such field or a null name, gives -1.
     */
    protected int getDrawableIdByName(String name){
        int imageId = -1;
        try {
            Class drawable = com.dorlara.construction.mobile.R.drawable.class;
            java.lang.reflect.Field field = drawable.getField(name);
            imageId = field.getInt(null);
        }
        catch (Exception ex){

        }
        return imageId;
    }

    public void dismissDialog(){
        if (getHoldingActivity() != null){
            getHoldingActivity().dismissDialog();
        }
    }

    public void showLoadingDialog(String message){
        if (getHoldingActivity() != null){
            getHoldingActivity().showLoadingDialog(message);
        }
    }
}
