/*
 * Shows the material audit screen: it sets its layout and a title with a back label, then calls
 * initView, which is empty.
 */
package com.quanotix.activity;

import android.os.Bundle;

import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

/**
 * 资料审核
 *
 */
public class MaterialAuditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_audit);
        TitleManager.showTitle(this, null, R.string.material_audit_title, true, 0, R.string.tv_back, 0);


        initView();
    }

    void initView(){

    }
}
