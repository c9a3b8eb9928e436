/*
 * VIP purchase page: the pay button starts a "vip" payment through BillingStandIn. A successful
 * result stores the VIP flag, notifies CzVipManager and closes the page. An unpaid result only
 * updates tv_pay_status, so the user can try again.
 */
package com.lz.localgamecbzjc.activity.Vip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.BaseActivity;
import com.lz.localgamecbzjc.billing.BillingStandIn;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamecbzjc.utils.CzVipManager;

/**
 * VIP充值页：支付交给计费服务，支付成功后保存VIP状态
 */
public class CzVipActivity extends BaseActivity {
    private TextView tv_pay_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cz_vip);
        tv_pay_status = findViewById(R.id.tv_pay_status);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.tv_pay).setOnClickListener(mClickListener);
    }

    /**
     * After a successful payment the manager's callback is already cleared, so this call does
     * nothing; otherwise it drops the waiting callback unrun.
     */
    @Override
    protected void onDestroy() {
        // 未支付关闭时清除回调
        CzVipManager.getInstance().onPayResult(false);
        super.onDestroy();
    }

    @Override
    protected void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_pay) {
            BillingStandIn.pay(this, "vip", new BillingStandIn.IPayResult() {
                @Override
                public void onPayResult(boolean paid) {
                    if (!paid) {
                        tv_pay_status.setText("支付未完成，未开通VIP");
                        return;
                    }
                    // Saved before notifying, so the callback already sees the VIP flag set.
                    SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip(true);
                    tv_pay_status.setText("已开通VIP");
                    CzVipManager.getInstance().onPayResult(true);
                    finish();
                }
            });
        }
    }
}
