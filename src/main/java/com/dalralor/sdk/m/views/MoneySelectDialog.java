/*
 * Collects a recharge amount from the player and reports the outcome to MoneyCallback, either
 * onConfirm with the typed digits or onCancel. Confirm checks the input and, on bad input, shows a
 * toast and keeps the dialog open. The cancel button and the back key both go through cancel(),
 * which the cancel listener turns into onCancel.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalralor.sdk.framework.utils.CommonUtil;

/**
 * 充值金额为 "0" 时让玩家输入金额 (布局 aiyoures_dialog_money_select):
 * 确认回调 onConfirm(金额), 取消回调 onCancel.
 */
public class MoneySelectDialog extends Dialog {

    private MoneyCallback mMoneyCallback;
    /**
     * Set once an outcome has been reported, so a later cancel does not also call onCancel after
     * onConfirm.
     */
    private boolean mAnswered;

    public MoneySelectDialog(Context context) {
        super(context, CommonUtil.getResourcesID("aiyoures_dialog_theme", "style", context));
        setCanceledOnTouchOutside(false);
    }

    public void setMoneyCallback(MoneyCallback callback) {
        mMoneyCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_money_select", "layout", getContext()));
        final EditText money = findViewById(id("money"));
        money.setHint(CommonUtil.getStringByName("aiyoures_tips_pay_input_money", getContext()));
        findViewById(id("confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = money.getText().toString().trim();
                if (!isValidAmount(amount)) {
                    Toast.makeText(getContext(), CommonUtil.getStringByName("aiyoures_tips_pay_money_limit", getContext()),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                mAnswered = true;
                dismiss();
                if (mMoneyCallback != null) {
                    mMoneyCallback.onConfirm(amount);
                }
            }
        });
        findViewById(id("cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss() so that the cancel listener runs and
                // onCancel is reported.
                cancel();
            }
        });
        setOnCancelListener(dialog -> {
            if (!mAnswered && mMoneyCallback != null) {
                mAnswered = true;
                mMoneyCallback.onCancel();
            }
        });
    }

    /** 正整数金额 */
    private static boolean isValidAmount(String amount) {
        // Rejects empty input, non-digit input and input longer than six characters before
        // parsing, so parseInt never sees a sign or a value above 999999. After that, "0" and
        // "000" fail the positive check, while "050" passes as 50.
        if (TextUtils.isEmpty(amount) || !TextUtils.isDigitsOnly(amount) || amount.length() > 6) {
            return false;
        }
        return Integer.parseInt(amount) > 0;
    }

    private int id(String name) {
        return CommonUtil.getResourcesID(name, "id", getContext());
    }

    public interface MoneyCallback {
        void onConfirm(String money);

        void onCancel();
    }
}
