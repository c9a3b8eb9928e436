// Stand-in for the helper of io.github.everythingme:overscroll-decor-android 1.1.1: the served
// AAR is built on androidx, so its helper takes the androidx RecyclerView, not the support one
// this app uses. The AAR's own helper is excluded from the build and this class replaces it,
// reusing the AAR's bounce decorator and adapters.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;

    private OverScrollDecoratorHelper() {
    }

    /** Vertical bounce for a support RecyclerView; only ORIENTATION_VERTICAL is supported. */
    public static IOverScrollDecor setUpOverScroll(RecyclerView recyclerView, int orientation) {
        if (orientation != ORIENTATION_VERTICAL) {
            throw new IllegalArgumentException("Unsupported orientation: " + orientation);
        }
        return new VerticalOverScrollBounceEffectDecorator(new SupportRecyclerViewAdapter(recyclerView));
    }

    /** Vertical bounce for a ScrollView. */
    public static IOverScrollDecor setUpOverScroll(ScrollView scrollView) {
        return new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(scrollView));
    }

    /** Tells the decorator when a support RecyclerView is at its top or bottom edge. */
    static class SupportRecyclerViewAdapter implements IOverScrollDecoratorAdapter {
        private final RecyclerView mRecyclerView;

        SupportRecyclerViewAdapter(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        @Override
        public View getView() {
            return mRecyclerView;
        }

        @Override
        public boolean isInAbsoluteStart() {
            return !mRecyclerView.canScrollVertically(-1);
        }

        @Override
        public boolean isInAbsoluteEnd() {
            return !mRecyclerView.canScrollVertically(1);
        }
    }
}
