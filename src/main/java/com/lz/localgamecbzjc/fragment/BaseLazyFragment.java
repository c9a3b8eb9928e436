/*
 * Base for fragments hosted by IndexActivity that defers page work until the fragment is both
 * visible and set up. The lifecycle callbacks maintain a readiness flag: onActivityCreated sets it
 * and onDestroyView clears it. Visibility reported through setUserVisibleHint reaches lazyLoad,
 * which calls onPageVisible only while that flag is set. Subclasses supply a layout id and an
 * initView hook. initView runs in onViewCreated after the shared Gson and AntiShake helpers exist.
 * The class also offers screen-fit sizing and rounded background helpers.
 */
package com.lz.localgamecbzjc.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.utils.ScreenUtils;
import com.lz.localgamecbzjc.utils.ShakeUtils.AntiShake;

public abstract class BaseLazyFragment extends Fragment {
    /**
     * True only between onActivityCreated and onDestroyView, so visibility hints arriving outside
     * that window never reach onPageVisible.
     */
    private boolean isPrepared;

    /**
     * Kept after onDestroyView, so a later onCreateView hands back the same inflated tree and
     * subclasses can keep using it from async callbacks.
     */
    View rootView;
    /**
     * 页面可见时回调
     */
    protected abstract void onPageVisible();

    protected abstract int onLayoutRes();
    protected abstract void initView(View rootView);

    public IndexActivity mActivity;
    public Gson mGson;
    public AntiShake mAntiShake;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            lazyLoad();
        }
    }

    /**
     * 防止重复创建展示
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate once; later calls return the cached view.
        if(rootView==null){
            rootView = inflater.inflate(onLayoutRes(),container,false);
        }
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Precondition: the host activity must be an IndexActivity, otherwise this cast throws
        // ClassCastException.
        mActivity = (IndexActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView so subclasses may use mGson and mAntiShake inside initView and
        // any request it starts.
        mGson = new Gson();
        mAntiShake = new AntiShake();
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    /***
     * 某些场景例如ViewpageFragment，要通过setUserVisibleHint去加载page
     */
    @Override
    public void onStart() {
        super.onStart();
        // A hint delivered before onActivityCreated is dropped by lazyLoad, so it is replayed
        // here; as a result onPageVisible runs on every start while the page is visible.
        if(getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }




    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void lazyLoad() {
        if (!isPrepared) {
            return;
        }
        onPageVisible();
    }


    private void resetState() {
        isPrepared = false;
    }



    /**
     * Needs mActivity, so call only after onAttach.
     */
    public int scaleSize(float size){
        return ScreenUtils.getFitScreenSizeDp2Px(mActivity,size);
    }

    /**
     * 设置带有圆角的背景
     * @param background 要改变的背景
     * @param strPinColor 色值 #xxxxxx #xxxxxxxx
     * @param radius 圆角
     */
    public void setDrawable(View background,String strPinColor,float radius){

        if(background == null){
            return ;
        }

        GradientDrawable drawable = new GradientDrawable();

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; only a
        // null view is silently ignored.
        drawable.setColor(Color.parseColor(strPinColor));

        drawable.setCornerRadius(radius);

        background.setBackground(drawable);
    }

    /**
     * 设定带有圆角和边框的背景
     * @param background: 要改变的背景
     * @param strPinColor : 色值  #xxxxxx #xxxxxxxx
     * @param radius : 圆角
     * @param strStrokeColor : 边框色值  #xxxxxx #xxxxxxxx
     * @param strokeWidth : 边框粗细 px
     */
    public void setDrawableWithStroke(View background,String strPinColor,float radius,String strStrokeColor,int strokeWidth){
        if(background == null){
            return ;
        }

        GradientDrawable drawable = new GradientDrawable();

        drawable.setColor(Color.parseColor(strPinColor));

        drawable.setCornerRadius(radius);

        // Stroke width is in raw pixels, unlike sizes passed through scaleSize.
        drawable.setStroke(strokeWidth,Color.parseColor(strStrokeColor));

        background.setBackground(drawable);
    }
}
