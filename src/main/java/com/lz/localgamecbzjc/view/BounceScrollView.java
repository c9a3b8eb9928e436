/*
 * Wraps the children declared inside it in XML in an inflated layout whose ScrollView gets
 * bounce-style overscroll. After inflation the children are taken out, the bounce_scrollview
 * layout is added, and the children are re-added to its ll_con container; a top holder view takes
 * the color from the top_holder_color attribute.
 */
package com.lz.localgamecbzjc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lz.localgamecbzjc.R;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * des:可拖拽的ScrollView
 */
public class BounceScrollView extends FrameLayout {
    public ScrollView scrollview;
    private int top_holder_color;

    public BounceScrollView(Context context) {
        this(context, null);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BounceScrollView);
        // Defaults to transparent when the attribute is not set.
        top_holder_color = typedArray.getColor(R.styleable.BounceScrollView_top_holder_color, getResources().getColor(android.R.color.transparent));
        typedArray.recycle();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children must be detached before they are added to ll_con, because a View can have only
        // one parent.
        List<View> cachedViews = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each removal moves the next child to index 0.
            View childAt = getChildAt(0);
            cachedViews.add(childAt);
            //先把他们从当前布局中移除掉
            removeView(childAt);
        }

        //加载bounce_scrollview布局并添加为子View
        View view = View.inflate(getContext(), R.layout.bounce_scrollview, null);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));



        scrollview = view.findViewById(R.id.scrollview);

        // Attaches the overscroll library's bounce effect to the inner ScrollView.
        OverScrollDecoratorHelper.setUpOverScroll(scrollview);


        //把原来的子View放入ll_con中
        LinearLayout ll_con = view.findViewById(R.id.ll_con);
        for (int i = 0; i < cachedViews.size(); i++) {
            ll_con.addView(cachedViews.get(i));
        }

        view.findViewById(R.id.topholderv).setBackgroundColor(top_holder_color);
    }

    /**
     * scrollview is set in onFinishInflate, so these methods need an inflated view; the scroll is
     * posted so it runs after pending layout, when the content height is known.
     */
    public void ScrollToTop() {
        scrollview.post(new Runnable() {
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        });
    }

    public void ScrollToBottom() {
        scrollview.post(new Runnable() {
            public void run() {
                scrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

}
