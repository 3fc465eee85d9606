/*
 * Supplies subclasses with a frame: createContentFrame inflates the toolbar layout through data
 * binding and returns its rootContent view as the container for the subclass content. findToolbar
 * returns the bound toolbar. The binding is set only in createContentFrame, so findToolbar must
 * not be called before it.
 */
package com.fentazo.auctions.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.fentazo.auctions.R;
import com.fentazo.auctions.databinding.ActivityToolbarBinding;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;

/**
 * Screen with a plain toolbar above its content and no drawer (layout activity_toolbar). The
 * toolbar's home button acts as back.
 */
public abstract class ToolbarActivity extends BaseActivity {

    private ActivityToolbarBinding mToolbarBinding;

    @Override
    protected ViewGroup createContentFrame() {
        mToolbarBinding = DataBindingUtil.setContentView(this, R.layout.activity_toolbar);
        // Colours the toolbar layout from the branding ColorManager.
        mToolbarBinding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        return mToolbarBinding.rootContent;
    }

    @Override
    protected Toolbar findToolbar() {
        return mToolbarBinding.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow, which onOptionsItemSelected handles as back.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
