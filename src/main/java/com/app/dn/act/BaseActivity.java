/*
 * Hosts one Fragment picked by class name. onCreate sets up the action bar and lets the subclass's
 * create set the layout. It then reads the className extra, falling back to FrgLoading, builds
 * that class by reflection and shows it in R.id.container. showFragment swaps the held mFragment
 * for the new one. The home item finishes the activity.
 */
package com.app.dn.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;

import com.app.dn.R;
import com.app.dn.frg.FrgLoading;
import com.mdx.framework.activity.MActivityActionbar;
import com.mdx.framework.widget.ActionBar;

import java.lang.reflect.Method;

public abstract class BaseActivity extends MActivityActionbar {
    /**
     * Intent extra key holding the fully qualified class name of the fragment to show.
     */
    public static final String EXTRA_CLASSNAME = "className";
    public String classname;
    protected Fragment mFragment;

    @SuppressLint({"InlinedApi", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarInit();
        // create must run before showFragment, because the subclass layout has to supply
        // R.id.container for the transaction.
        create(savedInstanceState);

        classname = this.getIntent().getStringExtra(EXTRA_CLASSNAME);
        if (TextUtils.isEmpty(classname)) {
            classname = FrgLoading.class.getName();
        }
        // A missing class or a class without an accessible no-arg constructor is caught here, and
        // the activity is left without a fragment.
        try {
            Class<?> clazz = Class.forName(classname);
            Object fobj = clazz.newInstance();
            // The fragment is added only on a fresh start, since with saved state the
            // FragmentManager restores earlier fragments. A non-Fragment object is dropped.
            if (fobj instanceof Fragment && savedInstanceState == null) {
                Fragment fragment = (Fragment) fobj;
                try {
                    // getDeclaredMethod finds only a setActionBar declared on the fragment's own
                    // class, not an inherited one; if it is absent, the error is swallowed.
                    Method method = fragment.getClass().getDeclaredMethod("setActionBar",
                            ActionBar.class, Context.class);
                    method.invoke(fragment, getActionBar(), this);
                } catch (Exception ex) {
                }
                showFragment(fragment);
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    protected void actionBarInit() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
     }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showFragment(Fragment fragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager
                .beginTransaction();
        // Removing the old fragment in the same transaction keeps at most one fragment added by
        // this class in the container.
        if (mFragment != null) {
            fragmentTransaction.remove(mFragment);
        }
        fragmentTransaction.add(R.id.container, fragment);
        mFragment = fragment;
        fragmentTransaction.commit();
    }

    @Override
    public abstract void create(Bundle savedInstanceState);

}
