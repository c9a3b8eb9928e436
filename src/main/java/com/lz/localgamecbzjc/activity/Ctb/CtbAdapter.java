/*
 * Binds each CtSumBean row to item_ctb, choosing the label text from mtype and, for dc, xc and yc,
 * from whether ftype is 2, and showing tmcnt as the row's count.
 */
package com.lz.localgamecbzjc.activity.Ctb;

import android.content.Context;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.bean.CtSumBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class CtbAdapter extends CommonAdapter<CtSumBean> {
    public CtbAdapter(Context context, int layoutId, List<CtSumBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, CtSumBean bean, int pos) {
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_cnt = holder.getView(R.id.tv_cnt);

        String mtype = bean.getMtype();
        int ftype = bean.getFtype();

        // These are separate if blocks rather than else-ifs, but each compares mtype with a
        // different literal, so at most one sets the label.
        if(mtype.equals("dc")){
            // For dc, xc and yc, ftype 2 selects the longer fixed-list label, and any other ftype
            // value selects the short label.
            if(ftype==2){
                tv_name.setText("104个常见读错字");
            }else{
                tv_name.setText("读错");
            }
        }
        if(mtype.equals("xc")){
            if(ftype==2){
                tv_name.setText("95个常见易错字");
            }else{
                tv_name.setText("写错");
            }
        }
        if(mtype.equals("yc")){
            if(ftype==2){
                tv_name.setText("197个高频易混词语");
            }else{
                tv_name.setText("用错");
            }
        }
        if(mtype.equals("yhcy")){
            tv_name.setText("91个高频易混成语");
        }
        if(mtype.equals("sc")){
            tv_name.setText("诗词错字");
        }
        tv_cnt.setText(""+bean.getTmcnt());
    }
}
