// Stand-in for the app's backend: coupons, wallet records, refunds to a bank card, banks, redeem codes and the
// enterprise ("big customer") invitation and membership.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stub.backend.BackendStub.ApiError;
import stub.backend.Store.Coupon;
import stub.backend.Store.User;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.Routes.m2;
import static stub.backend.Routes.o;

final class WalletApi {

    private final Routes rt;
    private final Store st;

    WalletApi(Routes rt) {
        this.rt = rt;
        this.st = rt.st;
        wallet();
        enterprise();
    }

    private void wallet() {
        rt.on("/v26/coupons/get-user-coupons-list", q -> {
            User u = rt.user(q);
            double money = q.d(0, "money", "amount");
            int type = q.i(1, "type"); // 1 usable now, else all
            List<JSONObject> l = new ArrayList<>();
            for (Coupon c : u.coupons)
                if (type != 1 || c.usedBy == null && c.end >= st.now()) l.add(rt.coupon(c, money));
            return o("list", Routes.page(l, q));
        });
        rt.on("/v26/coupons/get-user-coupons-count", q -> {
            int n = 0;
            for (Coupon c : rt.user(q).coupons) if (c.usedBy == null && c.end >= st.now()) n++;
            return o("validCount", n);
        });
        rt.on("/v26/common/get-user-pay-privilege", q -> {
            User u = rt.user(q);
            return o("wallet", 1, "alipay", 1, "weixin", 1, "userMoney", u.balance, "walletEnough", u.balance > 0 ? 1 : 0);
        });
        rt.on("/v26/common/get-bank-list", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (Object b : st.cfg.getJSONArray("banks")) l.add(o("id", ((JSONObject) b).getString("id"), "text", ((JSONObject) b).getString("text")));
            return o("list", l);
        });
        rt.on("/v26/user-money/get-user-account-record", q -> o("list", Routes.page(rt.user(q).records, q)));
        rt.on("/v26/user-money/refund-total-list-details", q -> {
            User u = rt.user(q);
            JSONArray a = new JSONArray();
            if (u.balance > 0)
                a.add(o("payment_type", q.i(4, "payment_type"), "cash_type", q.s0("2", "cash_type"), "cash_amount", m2(u.balance),
                        "money", m2(u.balance), "text", "钱包余额"));
            return a;
        });
        rt.on("/v26/user-money/apply-refund-money", q -> {
            User u = rt.user(q);
            double amount = q.d(u.balance, "cash_amount", "amount");
            if (amount <= 0) throw new ApiError(-1, "没有可退还的金额");
            String bank = q.need("银行", "bank_id");
            boolean known = false;
            for (Object b : st.cfg.getJSONArray("banks")) known |= bank.equals(((JSONObject) b).getString("id"));
            if (!known) throw new ApiError(-1, "银行不存在");
            q.need("持卡人姓名", "bank_card_user_name");
            if (!q.need("银行卡号", "bank_card_number").matches("\\d{12,19}")) throw new ApiError(-1, "银行卡号格式错误");
            if (amount > u.balance + 1e-9) throw new ApiError(-1, "退款金额超过可退余额");
            u.balance = Store.r2(u.balance - amount);
            st.record(u, 2, amount, "退款至银行卡");
            return "";
        });
        rt.on("/v26/user-money/redeem-electronic-coupons", q -> {
            User u = rt.user(q);
            String code = q.need("兑换码", "redeem_code").trim().toUpperCase();
            Integer tplId = st.redeemCodes.getInteger(code);
            if (tplId == null) throw new ApiError(-1, "兑换码无效");
            if (!u.redeemed.add(code)) throw new ApiError(-1, "该兑换码已使用");
            JSONObject t = null;
            for (JSONObject x : st.couponTemplates) if (x.getIntValue("id") == tplId) t = x;
            if (t == null) throw new ApiError(-1, "兑换码无效");
            Coupon c = st.giveCoupon(u, t);
            // coupons_discount in percent of the price (90: "9.0折"), as ShowDHQActivity reads it
            return o("coupons_type", t.getIntValue("type"), "coupons_money", m2(t.getDoubleValue("money")), "coupons_discount", Math.round(t.getDoubleValue("discount") * 100),
                    "is_restrict_time", 1, "start_date", Store.fmt(c.start), "end_date", Store.fmt(c.end), "couponsName", t.getString("name"));
        });
    }

    // ------------------------------------------------------------------ enterprise: bigJoin 0 none, -1 invited, 1 member

    private void enterprise() {
        JSONObject e = st.enterprise;
        rt.on("/v26/big-customer/get-big-customer-invite-info", q -> {
            User u = rt.user(q);
            // no invitation: a code BaseModel does not toast, so the side bar takes its error path (CompanyUserActivity)
            if (e == null || u.bigJoin == 0) throw new ApiError(1, "暂无企业邀请");
            return o("big_customer_id", e.getIntValue("id"), "big_customer_name", e.getString("name"), "join_big_customer", u.bigJoin);
        });
        rt.on("/v26/big-customer/get-big-customer-info", q -> {
            rt.user(q);
            if (e == null || q.i(-1, "big_customer_id") != e.getIntValue("id")) throw new ApiError(-1, "企业不存在");
            return o("big_customer_name", e.getString("name"), "big_customer_number", e.getString("number"), "big_customer_address", e.getString("address"));
        });
        rt.on("/v26/big-customer/confirm-join", q -> {
            User u = rt.user(q);
            if (e == null || q.i(-1, "big_customer_id") != e.getIntValue("id")) throw new ApiError(-1, "企业不存在");
            if (u.bigJoin != -1) throw new ApiError(-1, u.bigJoin == 1 ? "您已是企业用户" : "暂无企业邀请");
            u.bigJoin = q.i(1, "type") == 1 ? 1 : 0;
            return "";
        });
        rt.on("/v26/big-customer/confirm-quit", q -> {
            User u = rt.user(q);
            if (u.bigJoin != 1) throw new ApiError(-1, "您不是企业用户");
            u.bigJoin = 0;
            return "";
        });
    }
}
