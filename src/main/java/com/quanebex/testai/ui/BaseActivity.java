/*
 * Base activity that prepares a view-lookup helper over the window's content container and a
 * progress dialog in onCreate, tracks whether the activity is in the foreground, and switches
 * fragments inside a container view. Subclasses such as ImageActivity call super.onCreate first,
 * then set their layout and look views up through mHolder. changeFragment and getFragment share
 * fragment tags: the tag given when a fragment is first added is what getFragment later finds, and
 * curFragTag records the last one switched to.
 */
package com.quanebex.testai.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.quanebex.testai.tool.ViewHolder;

/**
 * Activity基类 <br>
 */
public abstract class BaseActivity extends AppCompatActivity{

    public ViewHolder mHolder;
    public String curFragTag;

    public ProgressDialog dProgress;

    protected BaseActivity mThis = this;

    /**
     * Starts true at construction, is false from onPause until the next onResume.
     */
    protected boolean resumed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = findViewById(android.R.id.content);
        mHolder = ViewHolder.get(mThis, rootView);
        dProgress = new BellaliaProgressDialog(this);
    }

    protected void showToast(String msg) {
        // Posted to the UI thread so that callbacks running on background threads, such as network
        // or image-load results, can call it directly.
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_LONG).show());
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    // ——————————————————————————————————————Fragment切换—————————————————————————————————————————————

    public void changeFragment(int holder, Fragment from, Fragment to, String tag) {
        // Passing the same instance twice, or null for both, does nothing and leaves curFragTag
        // unchanged.
        if (from == to) return;
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // The old fragment is hidden rather than removed, and the new one is added with its tag
        // only once. Later switches just show it again, so its view and state survive.
        if (from != null && from.isAdded()) {
            trans.hide(from);
        }
        if (to != null) {
            if (!to.isAdded()) {
                trans.add(holder, to, tag);
            }
            trans.show(to);
        }
        // Committing allowing state loss keeps a switch made after the state is saved from
        // throwing, at the cost that such a switch may not survive a restore.
        trans.commitAllowingStateLoss();

        // Recorded even when to is null, so it can name a tag with no visible fragment.
        curFragTag = tag;
    }

    public Fragment getFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }


}
