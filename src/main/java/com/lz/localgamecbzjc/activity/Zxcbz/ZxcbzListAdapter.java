/*
 * Binds WordsBean rows for a special-topic list, choosing by mtype which second line to fill:
 * pinyin for "dc", word2 for any other value.
 */
package com.lz.localgamecbzjc.activity.Zxcbz;

import android.content.Context;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.bean.WordsBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 专项列表的一项：读错显示词语与拼音，写错、用错、易混成语显示两个词语
 */
public class ZxcbzListAdapter extends CommonAdapter<WordsBean> {
    private String mtype;

    public ZxcbzListAdapter(Context context, int layoutId, List<WordsBean> datas, String mtype) {
        super(context, layoutId, datas);
        this.mtype = mtype;
    }

    /**
     * The caller's layoutId must hold tv_word plus tv_pinyin for "dc" or tv_word2 otherwise; each
     * bind rewrites these texts, so recycled rows show no stale data.
     */
    @Override
    protected void convert(ViewHolder holder, WordsBean bean, int position) {
        TextView tv_word = holder.getView(R.id.tv_word);
        tv_word.setText(bean.getWord());
        if ("dc".equals(mtype)) {
            TextView tv_pinyin = holder.getView(R.id.tv_pinyin);
            tv_pinyin.setText(bean.getPinyin());
        } else {
            TextView tv_word2 = holder.getView(R.id.tv_word2);
            tv_word2.setText(bean.getWord2());
        }
    }
}
