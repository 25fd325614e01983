/*
 * Click span for the agreement link in the consent text: a tap opens a fixed page through the
 * owning dialog's showUrlDialog.
 */
package com.dalralor.sdk.confuse.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class AgreeLinkSpan extends ClickableSpan {
    final PrivacyPolicyDialog2 dialog;

    AgreeLinkSpan(PrivacyPolicyDialog2 bhPrivacyPolicyDialog2) {
        super();
        dialog = bhPrivacyPolicyDialog2;
    }

    @Override
    public void onClick(View widget) {
        String tourl = "http://m.gamestudio.example/uagree.html";
        dialog.showUrlDialog(tourl);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Not calling super also drops the default link colour.
        ds.setUnderlineText(false);
    }
}
