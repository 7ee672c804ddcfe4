/*
 * A dialog titled "服务协议" whose content is the view built by a RegisterAgreementPage, created in
 * onCreate.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;

public class AgreementDialog extends BaseDialog {

    private RegisterAgreementPage agreementPage = new RegisterAgreementPage();

    public AgreementDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentLayout(this.agreementPage.createView(this.getContext()));
        this.setTitle("服务协议");
    }

}
